/*
 * Shows live traffic entries, one ItemIndexRoadStatusView for each RealTimeTrafficBean in
 * entities. Binding turns each bean into a route-and-direction label, an icon name, the route code
 * and the event cause. It also makes the whole row call onGoToRoadDetail on the data callback
 * listener when tapped. That listener is read at tap time, so setting it after binding still
 * works. Every row reports view type 4.
 */
package com.belrero.gzgst.adapter.v2.index

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficBean

import com.belrero.gzgst.view.v2.ItemIndexRoadStatusView

/**
 * 实时路况
 */
class IndexRealTimeTrafficAdapter(private val mContext: Context) : BaseVLayoutAdapter<RealTimeTrafficBean, RecyclerView.ViewHolder>() {
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val item = ItemIndexRoadStatusView(mContext)
        return ViewHolder(item)
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(entities[position], position)
    }

    override fun getItemCount() = entities.size


    /**
     * Stays null until setOnDataCallBackListener is called, and until then taps on rows do
     * nothing.
     */
    private var mOnDataCallBackListener: OnDataCallBackListener? = null

    fun setOnDataCallBackListener(onDataCallBackListener: OnDataCallBackListener) {
        this.mOnDataCallBackListener = onDataCallBackListener
    }

    override fun getMyItemViewType(position: Int): Int {
        return 4
    }

    inner class ViewHolder(item: ItemIndexRoadStatusView) : RecyclerView.ViewHolder(item) {
        private val item: ItemIndexRoadStatusView

        init {
            this.item = item
        }

        fun setData(bean: RealTimeTrafficBean, position: Int) {
            // When both fields are null the label is a single space. When only one is null, a
            // space takes its place, e.g. route "G1" with no direction gives "G1- ".
            if (bean.routeName == null && bean.driveDirection == null) {
                item.setLocation(" ")
            } else {
                item.setLocation((bean.routeName ?: " ") + "-" + (bean.driveDirection ?: " "))
            }
            if (bean.routeName != null) {
                // The icon name is the text after the first space, e.g. "A B C" gives "B C". A
                // name with no space is used whole. With a null route the icon name is cleared.
                if (bean.routeName.indexOf(" ") != -1)
                    item.setIconName(bean.routeName.substring(bean.routeName.indexOf(" ") + 1, bean.routeName.length))
                else
                    item.setIconName(bean.routeName)
            } else {
                item.setIconName("")
            }
            item.setIconNo(bean.routeCode)
            item.setName(bean.eventCause)
            // The tap hands over no bean or position, so the receiver only learns that a row was
            // tapped.
            item.setOnClickListener {
                mOnDataCallBackListener?.onGoToRoadDetail()
            }
        }
    }

    interface OnDataCallBackListener {
        fun onGoToRoadDetail()
    }
}
