/*
 * Bus-stop row that inflates its layout in init and fills the station name, detail and distance
 * labels on request.
 */
package com.belrero.gzgst.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.belrero.gzgst.R

class ItemInquiryBusQueryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_inquiry_bus_query_view, this)
    }

    fun setStationName(content: String) {
        findViewById<TextView>(R.id.tvStation).text = content
    }

    fun setStationDetail(content: String?) {
        findViewById<TextView>(R.id.tvDetail).text = content
    }

    fun setDis(dis: Double?) {
        // The distance is printed with Double's own string form and no rounding, e.g. 1.5 gives
        // "1.5km".
        findViewById<TextView>(R.id.tvDis).text = "${dis}km"
    }
}
