/*
 * Shows one long-haul shuttle row: init inflates its layout into this view, and setters write the
 * departure and arrival names, the fare and the ticket count into child TextViews found by id.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.base.helper.MoneyHelper

import com.belrero.gzgst.R

class ItemLongHaulShuttleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.item_long_haul_shuttle_view, this)
    }

    fun setFromLocation(loc: String?) {
        findViewById<TextView>(R.id.tvFromLocation).text = loc ?: ""
    }

    fun setToLocation(loc: String?) {
        findViewById<TextView>(R.id.tvToLocation).text = loc ?: ""
    }

    fun setTime(time: Long) {

    }

    fun setMoney(m: Double) {
        // The unit character 元 is appended after whatever MoneyHelper returns for the amount.
        findViewById<TextView>(R.id.money).text = MoneyHelper.`formatWith￥`(m) + "元"
    }

    fun setTicketNo(num: Int) {
        // The count is written as given with the 张 suffix, so 2 shows as "2张"; no value is
        // filtered out.
        findViewById<TextView>(R.id.ticketNo).text = "${num}张"
    }
}
