/*
 * Service-area row whose layout is inflated in init; each setter looks up its own label and writes
 * a formatted or raw value into it.
 */
package com.belrero.gzgst.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.belrero.gzgst.R

class ItemHighWayAreaServiceAreaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_highway_service_area_view, this)
    }

    fun setServiceAreadName(content: String?) {
        findViewById<TextView>(R.id.tvServiceAreaName).text = content
    }

    fun setParkingCount(count: Int) {
        // A count of 12 shows as "12个停车位".
        findViewById<TextView>(R.id.tvParkingCount).text = "${count}个停车位"
    }

    fun setDis(dis: Double) {
        // Two decimals in the default locale, after a leading space: 3.456 becomes " 距您约3.46km".
        findViewById<TextView>(R.id.tvDis).text = " 距您约" + "%.2f".format(dis) + "km"
    }

    fun setType(content: String?) {
        findViewById<TextView>(R.id.tvType).text = content
    }
}
