/*
 * Binds a list of traffic event beans into a RecyclerView, with one ItemRoadStatusDetailView per
 * row, and forwards row taps to a single optional listener. The list is held by reference and read
 * on every bind and count, so callers that change it must notify the adapter. The listener can be
 * set at any time because each tap looks it up only when it happens.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficChildBean

import com.belrero.gzgst.view.v2.ItemRoadStatusDetailView

class RealTimeTrafficSearchAdapter(private val mContext: Context, private val list: ArrayList<RealTimeTrafficChildBean>) :
    RecyclerView.Adapter<RealTimeTrafficSearchAdapter.ViewHolder>() {

    private var mOnDataCallBackListener: OnDataCallBackListener? = null

    interface OnDataCallBackListener {
        fun onGoToRoadDetail(bean: RealTimeTrafficChildBean, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemRoadStatusDetailView(mContext))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(list[position], position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setOnDataCallBackListener(l: OnDataCallBackListener) {
        this.mOnDataCallBackListener = l
    }

    inner class ViewHolder(itemView: ItemRoadStatusDetailView) : RecyclerView.ViewHolder(itemView) {
        private val item: ItemRoadStatusDetailView = itemView

        /**
         * Fills the row with the event title, type and status, and replaces any earlier click
         * handler so that a recycled view reports only its current bean and its bind-time
         * position.
         */
        fun setData(childItem: RealTimeTrafficChildBean, position: Int) {
            item.setName(childItem.eventTitle)
            item.setReason(childItem.eventType)
            item.setStatus(childItem.eventStatus)
            item.setOnClickListener {
                mOnDataCallBackListener?.onGoToRoadDetail(childItem, position)
            }
        }
    }
}
