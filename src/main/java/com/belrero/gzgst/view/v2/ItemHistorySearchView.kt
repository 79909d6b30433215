/*
 * Inflates one history-search row into this RelativeLayout at construction and lets callers fill
 * its single text field; setHistory shows an empty string when given null.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import com.belrero.gzgst.R

/**
 * 历史搜索词条
 */
class ItemHistorySearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    init {
        initView()
    }

    private fun initView() {
        inflate(context,R.layout.item_history_search, this)
    }

    fun setHistory(content: String?){
        findViewById<TextView>(R.id.tvLocation).text = content ?: ""
    }
}
