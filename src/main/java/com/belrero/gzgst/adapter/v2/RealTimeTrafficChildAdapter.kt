/*
 * Lists traffic events, one ItemRoadStatusDetailView per RealTimeTrafficChildBean, using a plain
 * RecyclerView adapter that keeps its own list. setDatas replaces that list and refreshes every
 * row. Each bind builds a title line with a colored route code, passes the event type, status and
 * time to the view, and sends a row tap, with its bean and position, to the listener set through
 * setOnDataCallBackListener.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficChildBean
import com.belrero.gzgst.R
import com.belrero.gzgst.view.v2.ItemRoadStatusDetailView

/**
 * 实时交通
 */
class RealTimeTrafficChildAdapter(private val mContext: Context) :
    RecyclerView.Adapter<RealTimeTrafficChildAdapter.ViewHolder>() {

    private var mOnDataCallBackListener: OnDataCallBackListener? = null
    /**
     * The adapter owns this list. setDatas copies into it, so later changes to the caller's list
     * do not show until setDatas is called again.
     */
    private val list: ArrayList<RealTimeTrafficChildBean> = ArrayList()

    fun setOnDataCallBackListener(onDataCallBackListener: OnDataCallBackListener) {
        mOnDataCallBackListener = onDataCallBackListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemRoadStatusDetailView(mContext))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(list[position], position)
    }

    override fun getItemViewType(position: Int): Int {
        // Every row gets the same constant view type.
        return 2
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setDatas(list: List<RealTimeTrafficChildBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: ItemRoadStatusDetailView) :
        RecyclerView.ViewHolder(itemView) {
        private val item: ItemRoadStatusDetailView

        init {
            item = itemView
        }

        fun setData(childItem: RealTimeTrafficChildBean, position: Int) {
            val builder = SpannableStringBuilder()
            // The span is set while the builder holds only the bracketed route code, and
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from taking the blue color.
            builder.append("[" + childItem.routeCode + "]")
            //设置颜色
            builder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.blue1)),
                0,
                builder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Example: routeCode G60, eventTitle 'G60 road works' and eventCause 'rain' give
            // '[G60] road works(rain)', with only '[G60]' in blue. The kept text starts at the
            // space itself, so that space separates the code from the title.
            val i: Int = childItem.eventTitle.indexOf(" ")
            //i为空格位，有空格时只保留空格及其之后的内容
            if (i != -1) {
                builder.append(
                    childItem.eventTitle.substring(
                        i,
                        childItem.eventTitle.length
                    )
                )
            } else {
                builder.append(childItem.eventTitle)
            }
            val reason = String.format("(%s)", childItem.eventCause)
            builder.append(reason)
            item.setName(builder)
            item.setReason(childItem.eventType)
            item.setStatus(childItem.eventStatus)
            item.setDate(childItem.happenedTime)
            item.setOnClickListener {
                // The handler is set again on every bind, so it reports the bean and position from
                // the latest bind.
                mOnDataCallBackListener?.onItemClick(childItem, position)
            }
        }


    }


    interface OnDataCallBackListener {
        fun onItemClick(bean: RealTimeTrafficChildBean, position: Int)
    }

}
