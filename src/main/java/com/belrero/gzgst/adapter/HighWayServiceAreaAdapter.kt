/*
 * Binds the ServiceAreaBean entities held by BaseVLayoutAdapter to ItemHighWayAreaServiceAreaView
 * rows, copying name, parking count, distance and service type into each view, and reports row
 * clicks through an optional listener.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.test.ServiceAreaBean

import com.belrero.gzgst.view.ItemHighWayAreaServiceAreaView

class HighWayServiceAreaAdapter(private val mContext: Context) : BaseVLayoutAdapter<ServiceAreaBean, RecyclerView.ViewHolder>() {

    var listener: OnItemClickListener? = null

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // Each row is a new ItemHighWayAreaServiceAreaView built in code, so parent and viewType
        // are not used.
        return ViewHolder(ItemHighWayAreaServiceAreaView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(getEntities()[position], position)
    }

    override fun getItemCount(): Int {
        return getEntities().size
    }

    inner class ViewHolder(itemView: ItemHighWayAreaServiceAreaView) : RecyclerView.ViewHolder(itemView) {

        private val item = itemView

        fun setData(bean: ServiceAreaBean, position: Int) {
            item.setServiceAreadName(bean.name)
            item.setParkingCount(bean.parkCount)
            item.setDis(bean.dis)
            item.setType(bean.serviceType)
            // The click handler is replaced on every bind, so a recycled view reports the bean it
            // currently shows. With no listener set, a click does nothing.
            item.setOnClickListener {
                listener?.onItemClick(bean)
            }
        }

    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(bean: ServiceAreaBean)
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

}
