/*
 * Shows travel plans in a RecyclerView using two row views chosen by plan type. Lower types get a
 * per-plan row with start, transfer and end stations, time or fare, and a mode badge. Higher types
 * get a summary row with distance, time and route count. getItemViewType and onBindViewHolder
 * apply the same type threshold, so the holder created for a position is the one it is cast to
 * when bound. Both holders number rows from position plus one and forward taps to the shared
 * listener, which stays null until setOnItemClickListener is called.
 */
package com.belrero.gzgst.adapter.v3

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrero.gzgst.R
import com.belrero.gzgst.location.bean.ComplexTravelListBean
import com.belrero.gzgst.ui.index.function_line_selection.ComplexLineActivity
import com.belrero.gzgst.utils.DistanceUtils
import com.belrero.gzgst.utils.TimerUtils
import com.belrero.gzgst.view.v3.ItemComplexLongTravelView2
import com.belrero.gzgst.view.v3.ItemComplexView2

class Complex2Adapter(private val mContext: Context, private var list: ArrayList<ComplexTravelListBean>) : RecyclerView.Adapter<Complex2Adapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // View type 1 comes from getItemViewType only for types below 8; any other value,
        // including 2, builds the summary view.
        return if (viewType == 1) ViewHolder1(ItemComplexLongTravelView2(mContext))
        else ViewHolder2(ItemComplexView2(mContext))

    }

    override fun getItemCount(): Int {
        return list.size
    }

    // Types from 8 up use the summary view, lower types the long-distance plan view
    override fun getItemViewType(position: Int): Int {
        val bean = list[position]
        return if (bean.type >= 8) 2 else 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This threshold must match the one in getItemViewType; if the two differ, a holder of the
        // wrong class is cast and the bind throws ClassCastException.
        if (list[position].type >= 8) {
            (holder as ViewHolder2).setData(list[position], position)
        } else {
            (holder as ViewHolder1).setData(list[position], position)
        }
    }

    /**
     * Binds a row for types below 8; station, time and fare text are set again on each bind
     * because the view may have been bound to another position before.
     */
    inner class ViewHolder1(itemView: ItemComplexLongTravelView2) : ViewHolder(itemView) {
        private var item: ItemComplexLongTravelView2 = itemView

        fun setData(bean: ComplexTravelListBean, position: Int) {
            item.setSolutionNo(position + 1)
            val travelListBean = bean.getmTravelListBean()
            // Entry 1 is read before the size check, so the list needs at least two entries. With
            // size 4, start is entry 1, the transfer leg runs from entry 1 to entry 2, and end is
            // entry 3. With size 2, start and end both point at entry 1, but only the start is
            // shown.
            val startBean = travelListBean.comTraveVOList[1]
            val endBean = travelListBean.comTraveVOList[travelListBean.comTraveVOList.size - 1]
            // Lists of 4 or 2 entries fill the start and end text; other sizes clear them, as a
            // recycled row may hold another plan's.
            if (travelListBean.comTraveVOList.size == 4) {
                item.startLocation("去" + startBean.stationName)
                item.endLocation("去" + endBean.stationName)
                item.middleLine(startBean.stationName, travelListBean.comTraveVOList[2].stationName)
            } else if (travelListBean.comTraveVOList.size == 2) {
                item.startLocation("去" + startBean.stationName)
                item.endLocation(null)
                item.middleLine(null, null)
            } else {
                item.startLocation(null)
                item.endLocation(null)
                item.middleLine(null, null)
            }

            // Null times become empty strings so the range below never prints the text null; price
            // is left as is because TextUtils.isEmpty treats null as empty.
            var startTime = travelListBean.startTime
            if (startTime == null) startTime = ""
            var endTime = travelListBean.endTime
            if (endTime == null) endTime = ""
            val price = travelListBean.ticketPay
            // Fare takes precedence over times. With a price of 35 and both times set, only the
            // fare text shows. With no price and times 08:00 and 10:30, the range shows. With all
            // three empty, the info line is cleared.
            if (TextUtils.isEmpty(startTime).and(TextUtils.isEmpty(endTime)).and(TextUtils.isEmpty(price))) {
                item.middleLineInfo(null)
            } else if (TextUtils.isEmpty(price)) {
                item.middleLineInfo("$startTime - $endTime  ")
            } else {
                item.middleLineInfo("票价：约" + price + "元")
            }
            // Only types 1, 3, 4 and 6 call setType; any other type below 8 makes no setType call
            // on this bind.
            when (bean.type) {
                1 -> {
                    item.setType("火车换乘方案",
                            R.drawable.ic_route_the_train_white,
                            R.drawable.ic_route_train_blue,
                            R.drawable.bg_route_choice_train_blue)
                }
                6 -> {
                    item.setType("班车乘坐方案",
                            R.drawable.ic_route_passenger_white,
                            R.drawable.ic_route_passenger_blue,
                            R.drawable.bg_route_choice_bus_orange)
                }
                3 -> {
                    item.setType("飞机换乘方案",
                            R.drawable.ic_route_the_plane_white,
                            R.drawable.ic_route_plane_blue,
                            R.drawable.bg_route_choice_plane_blue)
                }
                4 -> {
                    item.setType("大巴换乘方案",
                            R.drawable.ic_route_passenger_white,
                            R.drawable.ic_route_passenger_blue,
                            R.drawable.bg_route_choice_bus_orange)
                }
            }
            // The click listener is replaced on each bind and captures this bind's bean and
            // position; taps do nothing while the adapter's listener is null.
            item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    listener?.onItemClick(bean, position)
                }

            })

        }
    }

    /**
     * Binds the summary row for types 8 and up.
     */
    inner class ViewHolder2(itemView: ItemComplexView2) : ViewHolder(itemView) {
        private var item: ItemComplexView2 = itemView
        fun setData(bean: ComplexTravelListBean, position: Int) {
            item.setSolutionNo(position + 1)
            // Formatted before branching, though the TCC_TYPE branch does not use it.
            val distanceFormat = DistanceUtils.handlerDistance(bean.distance)
            // BUS_TYPE (11) and TCC_TYPE (12) always show the route count, and TCC_TYPE also hides
            // distance and time.
            // Other types get the "shortest/least" prefixes only when solutionSize is at least 1.
            // With 0 they show bare values and the route count is cleared.
            if (bean.type == ComplexLineActivity.BUS_TYPE) {
                item.setDistance("最短$distanceFormat")
                item.setTime("最少" + TimerUtils.formatTimeS(bean.time))
                item.setSolutionSize("共" + bean.solutionSize + "个路线")
            } else if (bean.type == ComplexLineActivity.TCC_TYPE) {
                item.setDistance(null)
                item.setTime(null)
                item.setSolutionSize("共" + bean.solutionSize + "个路线")
            } else if (bean.solutionSize >= 1) {
                item.setDistance("最短$distanceFormat")
                item.setTime("最少" + TimerUtils.formatTimeS(bean.time))
                item.setSolutionSize("共" + bean.solutionSize + "个路线")
            } else {
                item.setDistance(distanceFormat)
                item.setTime(TimerUtils.formatTimeS(bean.time))
                item.setSolutionSize("")
            }

            // Unlike ViewHolder1, the raw type is handed to the view rather than mapped to labels
            // and drawables here.
            item.setType(bean.type)
            item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    listener?.onItemClick(bean, position);
                }
            })
        }
    }

    /**
     * Shared base class, so the adapter can be typed on one holder class while onBindViewHolder
     * casts to ViewHolder1 or ViewHolder2.
     */
    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Public and nullable, so it can also be assigned directly or cleared; rows read it when
     * tapped, not when bound.
     */
    var listener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener;
    }

    interface OnItemClickListener {
        fun onItemClick(bean: ComplexTravelListBean, position: Int)
    }

}
