package com.belrero.gzgst.view.loadingView

import android.animation.ValueAnimator
import android.text.TextPaint
import android.text.style.SuperscriptSpan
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
        }
        start()
    }

    override fun updateDrawState(tp: TextPaint) {
        tp.baselineShift -= (tp.ascent() * animatedRange * -shift).toInt()
    }

    override fun updateMeasureState(tp: TextPaint) {
        tp.baselineShift -= (tp.ascent() * animatedRange * -shift).toInt()
    }
}
