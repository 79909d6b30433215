/*
 * Shows a search result row with a main text and an info line; init inflates the layout into this
 * view and each setter looks up its TextView by id.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import com.belrero.gzgst.R

/**
 * 搜索结果词条
 */
class ItemResultSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    init {
        initView()
    }

    private fun initView() {
        inflate(context,R.layout.item_result_search, this)
    }

    /**
     * This overload keeps any styling spans on the text; a bare null literal matches both
     * overloads, so null must be typed.
     */
    fun setResultContent(content: SpannableString?){
        findViewById<TextView>(R.id.tvContent).text = content ?: ""
    }

    fun setResultContent(content: String?){
        findViewById<TextView>(R.id.tvContent).text = content ?: ""
    }

    fun setResultInfo(content: String?){
        findViewById<TextView>(R.id.tvInfo).text = content ?: ""
    }
}
