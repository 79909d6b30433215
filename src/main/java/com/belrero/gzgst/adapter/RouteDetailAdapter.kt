/*
 * Shows a route as rows of stations, one ItemRouteDetailView per RouteDetailBean from
 * getEntities(). Each bind sets the station name and then picks one of four row styles from the
 * bean's type. This lets start, end and walking rows look different from ordinary stops.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.test.RouteDetailBean

import com.belrero.gzgst.view.ItemRouteDetailView

class RouteDetailAdapter(private val mContext: Context) : BaseVLayoutAdapter<RouteDetailBean, RecyclerView.ViewHolder>() {
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemRouteDetailView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as ViewHolder
        val entity = getEntities()[position]
        viewHolder.setData(entity, position)
    }

    inner class ViewHolder : RecyclerView.ViewHolder {
        private val item: ItemRouteDetailView

        constructor(itemView: ItemRouteDetailView) : super(itemView) {
            this.item = itemView
        }

        fun setData(bean: RouteDetailBean, position: Int) {
            item.setStationName(bean.name)
            // Checks run in the order END, START, Walk, and any other type value, null included,
            // falls through to setNomorlType; for example a bean with type START gets
            // setStartType, while one with an unlisted type gets the default style.
            if (bean.type == RouteDetailBean.Type.END) {
                item.setEndType()
            } else if (bean.type == RouteDetailBean.Type.START) {
                item.setStartType()
            } else if (bean.type == RouteDetailBean.Type.Walk) {
                item.setWalkType()
            } else {
                item.setNomorlType()
            }
        }

    }

    override fun getItemCount(): Int {
        return getEntities().size
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }
}
