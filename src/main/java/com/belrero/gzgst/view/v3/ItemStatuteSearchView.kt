/*
 * A RelativeLayout row that inflates item_statute_search_view into itself when built and shows a
 * title and a content text through two setters.
 */
package com.belrero.gzgst.view.v3

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.belrero.gzgst.R

import kotlinx.android.synthetic.main.item_statute_search_view.view.*

class ItemStatuteSearchView @JvmOverloads constructor(context: Context,
                        attrs: AttributeSet? = null,
                        defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        initView()
    }
    private fun initView() {
        // With this as the root, tvTitle and tvContent become direct children, which the setters
        // then reach.
        inflate(context, R.layout.item_statute_search_view,this)
    }

    fun setTitle(text:CharSequence?) {
        tvTitle.setText(text)
    }

    fun setContent(text: CharSequence?) {
        tvContent.setText(text)
    }

}
