/*
 * Inflates a two-text key and value row. Both setters turn null into empty text, so reusing the
 * row never leaves old text behind.
 */
package com.belrero.gzgst.view.v2.v2_2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.belrero.gzgst.R

class ItemServiceAreaOther @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_service_area_other_view, this)
    }

    fun setKey(key: String?) {
        findViewById<TextView>(R.id.tv1).text = key ?: ""
    }

    fun setValue(value: String?) {
        findViewById<TextView>(R.id.tv2).text = value ?: ""
    }
}
