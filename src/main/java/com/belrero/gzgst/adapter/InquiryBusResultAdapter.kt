/*
 * Lists BusLineBean entities as ItemInquiryBusResultView rows showing line name, time, distance,
 * station count and detail. It reports zero items until setVisible(true) is called and forwards
 * row clicks, with the bean and position, to an optional listener.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.test.BusLineBean

import com.belrero.gzgst.view.ItemInquiryBusResultView

class InquiryBusResultAdapter(private val mContext: Context) : BaseVLayoutAdapter<BusLineBean, RecyclerView.ViewHolder>() {

    var listener: OnItemClickListener? = null
    private var show: Boolean = false

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemInquiryBusResultView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(getEntities()[position], position)
    }

    override fun getItemCount(): Int {
        // Returns zero while show is false, which is its starting value, so setVisible hides or
        // reveals every line without clearing the entities.
        return if (show) getEntities().size else 0
    }

    inner class ViewHolder(itemView: ItemInquiryBusResultView) : RecyclerView.ViewHolder(itemView) {

        private val item: ItemInquiryBusResultView = itemView

        fun setData(bean: BusLineBean, position: Int) {
            item.setLine(bean.name)
            item.setTime(bean.time)
            item.setDis(bean.dis)
            item.setStationCount(bean.stationCount)
            item.setDetail(bean.detail)
            // The position captured here comes from this bind, and the listener receives it
            // together with the bean.
            item.setOnClickListener {
                listener?.onItemClick(bean, position)
            }
        }

    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(bean: BusLineBean, position: Int)
    }

    override fun getMyItemViewType(position: Int): Int {
        return 1
    }

    fun setVisible(b: Boolean) {
        this.show = b
        notifyDataSetChanged()
    }

}
