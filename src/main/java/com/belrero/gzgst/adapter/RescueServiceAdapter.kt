/*
 * Binds a list of RescueListBean entries to rows built in code as ItemRescueServiceView, one row
 * per entry. Binding takes the entry at the row's position from getEntities(). The holder then
 * pushes the city, the size of the entry's list and the list itself into the row view, along with
 * the RecycledViewPool given to the constructor.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.gzgst.custom.bean.rescue.RescueListBean

import com.belrero.gzgst.view.ItemRescueServiceView

class RescueServiceAdapter(private val mContext: Context, private val recycledViewPool: RecyclerView.RecycledViewPool) : BaseVLayoutAdapter<RescueListBean, RecyclerView.ViewHolder>() {
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemRescueServiceView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as ViewHolder
        val entity = getEntities()[position]
        viewHolder.setData(entity, position)
    }

    inner class ViewHolder : RecyclerView.ViewHolder {
        private val item: ItemRescueServiceView

        constructor(itemView: ItemRescueServiceView) : super(itemView) {
            this.item = itemView
        }

        fun setData(bean: RescueListBean, position: Int) {
            item.setCity(bean.city)
            item.setRescueCount(bean.list.size)
            // The cast requires bean.list to be a java.util.ArrayList at run time; any other List
            // implementation throws ClassCastException here.
            item.setRescueList(bean.list as java.util.ArrayList<RescueListBean.ListBean>, recycledViewPool)
        }
    }

    override fun getItemCount(): Int {
        return getEntities().size
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }
}
