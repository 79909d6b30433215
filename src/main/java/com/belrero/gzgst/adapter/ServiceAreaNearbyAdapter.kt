/*
 * Lists nearby service areas as clickable rows, one ItemServiceAreaNearbyView per ServiceAreaBean
 * from getEntities(), each showing the area's name, its highway and its distance. Clicks on a
 * bound row pass the bean and the position it was bound at to the OnItemClickListener held in
 * listener. Callers set that listener through setOnItemClickListener or the public property.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.test.ServiceAreaBean

import com.belrero.gzgst.view.ItemServiceAreaNearbyView

class ServiceAreaNearbyAdapter(private val mContext: Context) : BaseVLayoutAdapter<ServiceAreaBean, RecyclerView.ViewHolder>() {
    var listener: OnItemClickListener? = null

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemServiceAreaNearbyView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as ViewHolder
        val entity = getEntities()[position]
        viewHolder.setData(entity, position)
    }

    inner class ViewHolder : RecyclerView.ViewHolder {
        private val item: ItemServiceAreaNearbyView

        constructor(itemView: ItemServiceAreaNearbyView) : super(itemView) {
            this.item = itemView
        }

        fun setData(bean: ServiceAreaBean, position: Int) {
            item.setServiceArea(bean.name)
            item.setHighway(bean.highway)
            item.setDis(bean.dis)
            // Each bind replaces the row's previous click handler, so a recycled row reports only
            // the bean it was last bound to; a null listener makes the click a no-op.
            item.setOnClickListener {
                listener?.onItemClick(bean, position)
            }
        }

    }

    override fun getItemCount(): Int {
        return getEntities().size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(bean: ServiceAreaBean, position: Int)
    }

    override fun getMyItemViewType(position: Int): Int {
        return 3
    }
}
