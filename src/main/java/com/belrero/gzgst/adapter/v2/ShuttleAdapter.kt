/*
 * Binds shuttle bus items into rows of ItemShuttleView that show origin, vehicle number and
 * terminal, and relays taps to an optional listener. The item list is held by reference, so the
 * caller must notify the adapter when it changes the list. Taps arrive through ItemShuttleView's
 * own click interface rather than through the row's view click listener.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.gzgst.rural_travell.bean.QueryCallBusBean

import com.belrero.gzgst.view.v2.ItemShuttleView

class ShuttleAdapter(private val mContext: Context, private val list: ArrayList<QueryCallBusBean.BusItemBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(bean: QueryCallBusBean.BusItemBean, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemShuttleView(mContext))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ViewHolder
        val bean = list[position]
        holder.setData(bean, position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: ItemShuttleView) : RecyclerView.ViewHolder(itemView) {
        private val item: ItemShuttleView = itemView

        fun setData(bean: QueryCallBusBean.BusItemBean, position: Int) {
            item.setFromLocation(bean.originatingStation)
            item.setCarNumber(bean.carNo)
            item.setToLocation(bean.terminalStation)
            // A new callback is installed on every bind, so a recycled row reports its current
            // bean and the position it was bound at.
            item.setOnItemClickListener(object : ItemShuttleView.OnItemClickListener {
                override fun onItemClick() {
                    listener?.onItemClick(bean, position)
                }
            })
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
