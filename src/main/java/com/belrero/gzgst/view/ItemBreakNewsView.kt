/*
 * Custom RelativeLayout that, when constructed, inflates the item_break_news_view layout into
 * itself and offers no further behaviour.
 */
package com.belrero.gzgst.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.belrero.gzgst.R

class ItemBreakNewsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        initView()
    }

    private fun initView() {
        // Attaches the inflated children to this view.
        View.inflate(context, R.layout.item_break_news_view, this)
    }
}
