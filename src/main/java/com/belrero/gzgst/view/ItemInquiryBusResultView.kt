/*
 * A RelativeLayout that inflates a bus-route result row into itself and formats route data into
 * its text views. Each setter overwrites one text view, so the setters can be called in any order
 * after construction. The list-based setters read the BusBean names: one setter joins the names of
 * all segments, and the other reads the first and last stops of the segments' own stop lists.
 */
package com.belrero.gzgst.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import cn.evmerix.data.data.bean.test.BusBean

import com.belrero.gzgst.R

import kotlinx.android.synthetic.main.item_inquiry_bus_result_view.view.*

class ItemInquiryBusResultView : RelativeLayout {
    constructor(context: Context) : this(context, null) {
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    // Both shorter constructors delegate here, so the layout is inflated exactly once whichever
    // one the system or caller uses.
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_inquiry_bus_result_view, this)
    }

    fun setDis(dis: Double?) {
        tvDis.text = "${dis}km"
    }

    fun setDis(dis: String?) {
        tvDis.text = "${dis}km"
    }

    fun setLine(line: String) {
        tvLine.text = line
    }

    fun setLine(list: ArrayList<BusBean>?) {
        val builder = StringBuilder()
        // The list must not be null, or this throws; an empty list leaves the text empty. For
        // example, segments named A, B and C become "A->B->C", because the arrow is skipped after
        // the last one.
        list!!.forEachIndexed { index, it ->
            if (index != list.size - 1) {
                builder.append(list[index].name).append("->")
            } else {
                builder.append(list[index].name)
            }
        }
        tvLine.text = builder.toString()
    }

    fun setTime(time: String?) {
        tvTime.text = "全程约" + time + "分钟/"
    }

    fun setStationCount(stationCount: Int) {
        tvStationCount.text = "${stationCount}个站"
    }

    //选择的线路
    fun setDetail(list: ArrayList<BusBean>) {
        // Each bean's own stop list must be non-empty. With a single segment, its first and last
        // stops are used.
        if (list.size == 1) {//直达公交
            val bean = list[0]
            tvDetail.text = "${bean.list[0].name}站上车，在${bean.list[bean.list.size - 1].name}站下车"
        } else {
            // With transfers, boarding comes from the first segment's first stop and alighting
            // from the last segment's last stop, so intermediate transfer stops are not shown.
            val start = list[0]
            val end = list[list.size - 1]
            //起点线路的首站上车，在终点线路的末站下车
            tvDetail.text = "${start.list[0].name}站上车，在${end.list[end.list.size - 1].name}站下车"
        }
    }

    fun setDetail(content: String) {
        tvDetail.text = content
    }


}
