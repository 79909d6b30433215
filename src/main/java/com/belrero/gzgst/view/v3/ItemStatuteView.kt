/*
 * A RelativeLayout row that inflates item_statute_view into itself when built and shows one text
 * through setContent.
 */
package com.belrero.gzgst.view.v3

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.belrero.gzgst.R

import kotlinx.android.synthetic.main.item_statute_view.view.*

class ItemStatuteView @JvmOverloads constructor(context: Context,
          attrs: AttributeSet? = null,
          defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        initView()
    }
    private fun initView() {
        inflate(context, R.layout.item_statute_view,this)
    }

    fun setContent(content:String?){
        // A null content leaves the text view empty.
        tvContnet.text = content
    }

}
