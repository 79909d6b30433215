package com.belrero.gzgst.view.loadingView

import android.animation.ValueAnimator
import android.text.Spanned
import android.text.TextPaint
import android.text.style.SuperscriptSpan
import android.view.View
import android.widget.TextView

/**
 * One character of the loading text that jumps in a wave: each character starts delay ms after the
 * one before, rises by animatedRange of its height and falls again, once every loopDuration ms.
 */
class JumpingSpan(private val textView: TextView, loopDuration: Int, position: Int, delay: Int, private val animatedRange: Float) : SuperscriptSpan() {

    private var shift = 0f

    private val animator = ValueAnimator.ofFloat(0f, 1f, 0f).apply {
        duration = loopDuration.toLong()
        startDelay = (position * delay).toLong()
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            shift = it.animatedValue as Float
            textView.invalidate()
            // Stops once the view has left its window or its text no longer holds this span.
            if (!textView.isAttachedToWindow || !isShown()) it.cancel()
        }
        start()
    }

    init {
        // Starts again when the view comes back to a window with this span still shown.
        textView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = if (isShown()) animator.start() else textView.removeOnAttachStateChangeListener(this)
            override fun onViewDetachedFromWindow(v: View) = animator.cancel()
        })
    }

    private fun isShown() = ((textView.text as? Spanned)?.getSpanStart(this) ?: -1) >= 0

    override fun updateDrawState(tp: TextPaint) {
        tp.baselineShift -= (tp.ascent() * animatedRange * -shift).toInt()
    }

    override fun updateMeasureState(tp: TextPaint) {
        tp.baselineShift -= (tp.ascent() * animatedRange * -shift).toInt()
    }
}
