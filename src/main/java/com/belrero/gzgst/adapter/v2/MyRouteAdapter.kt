/*
 * Lists MyTravellBean routes as one section of a BaseVLayoutAdapter, reading rows from the
 * inherited entities list. Each row is an ItemMyRouteView showing the from and to names joined by
 * an arrow. Taps and long presses are forwarded with the bean and its bound position.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.gzgst.custom.bean.travel.MyTravellBean
import com.belrero.gzgst.view.v2.ItemMyRouteView

class MyRouteAdapter(private val mContext: Context) : BaseVLayoutAdapter<MyTravellBean, RecyclerView.ViewHolder>() {

    var listener: OnItemClickListener? = null
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val holder = ViewHolder(ItemMyRouteView(mContext))
        return holder
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The cast holds because onMyCreateViewHolder only ever creates this adapter's ViewHolder.
        val holder = holder as ViewHolder
        val data = entities[position]
        holder.setData(data, position)
    }

    override fun getItemCount(): Int {
        return entities.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Every row reports type 2, which differs from the 0 that MyRouteTitleAdapter returns.
     */
    override fun getMyItemViewType(position: Int): Int {
        return 2
    }

    inner class ViewHolder(itemView: ItemMyRouteView) : RecyclerView.ViewHolder(itemView) {
        private val item: ItemMyRouteView
        fun setData(bean: MyTravellBean, position: Int) {
            // For example, nameFrom "A" and nameTo "B" display as "A->B".
            item.setRoute(bean.nameFrom + "->" + bean.nameTo)
            item.setOnItemClickListener(object : ItemMyRouteView.OnItemClickListener {
                override fun onItemClick() {
                    if (listener != null) {
                        listener!!.onItemClick(bean, position)
                    }
                }
            })
            // Returning true consumes the long press even when no listener is set.
            item.setOnLongClickListener {
                if(listener!=null){
                    listener!!.onLongClick(bean,position)
                }
                true
            }
        }

        init {
            item = itemView
        }
    }

    interface OnItemClickListener {
        fun onItemClick(bean: MyTravellBean, position: Int)
        fun onLongClick(bean: MyTravellBean, position: Int)
    }
}
