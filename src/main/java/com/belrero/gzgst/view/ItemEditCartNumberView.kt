/*
 * Row view that inflates its layout during construction and lets callers put text into its
 * tvContent label.
 */
package com.belrero.gzgst.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.belrero.gzgst.R

class ItemEditCartNumberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_edit_car_number_view, this)
    }

    fun setContent(string: String?) {
        // Looks the label up on every call; a null string leaves the label empty.
        findViewById<TextView>(R.id.tvContent).text = string
    }
}
