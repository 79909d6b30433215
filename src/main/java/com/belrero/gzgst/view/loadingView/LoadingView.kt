/*
 * Builds a loading indicator from an inflated layout holding an image and a text label, and sets a
 * default logo and the layout's own text at construction. Each character of the label gets its own
 * JumpingSpan, timed by its index, so the label animates character by character.
 */
package com.belrero.gzgst.view.loadingView

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.loading_view.view.*

class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)  : RelativeLayout(context, attrs, defStyle){

    init{
        initView()
    }

    private fun initView(){
        View.inflate(context, R.layout.loading_view,this)
        setLoadImage(R.drawable.img_dynamic_figure_logo)
        // Sets the layout's own text again, so the default label also gets its spans.
        setLoadingText(tvLoading.text.toString())
    }

    fun setLoadImage(resId: Int){
        ivLoading.setImageResource(resId)
    }

    fun setLoadingText(text: String?){
       // The plain text is set first, so null or empty input leaves the label plain without spans.
       tvLoading.text = text
        text?.let {
            if(text.isNotEmpty()){
                val textStr = tvLoading.text
                val spannableText = SpannableStringBuilder(textStr)
                val count = tvLoading.text.length
                val totalDuration = 1300
                // The isNotEmpty check keeps count from being zero here. For example, a
                // 7-character label gives 1300 / 21 = 61 ms by integer division.
                val duration = totalDuration / (count * 3)
                for (i in 0 until count) {
                    spannableText.setSpan(JumpingSpan(tvLoading, totalDuration, i, duration, 0.65f), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                tvLoading.text = spannableText
            }

        }
    }
}
