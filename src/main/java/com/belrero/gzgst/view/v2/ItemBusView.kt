/*
 * Row view that inflates item_bus_view into itself on construction, so its text children exist
 * before any setter runs; each setter writes straight into one of them.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.item_bus_view.view.*

class ItemBusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_bus_view, this)
    }

    fun setTimeAndDis(time: String?, dis: String?) {
        // A null argument prints as the word null in the template, so ("5 min", null) shows "5
        // min, null".
        tvTimeAndDistance.text = "$time, $dis"
    }

    fun setBuses(content: String?) {
        // Calling toString on a null String? gives "null", so null input shows that text rather
        // than clearing the field.
        tvBuses.text = content.toString()
    }

    fun setInfo(content: String?) {
        tvInfo.text = content.toString()
    }


}
