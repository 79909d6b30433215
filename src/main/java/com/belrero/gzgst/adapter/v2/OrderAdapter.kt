/*
 * Shows a list of orders, one ItemOrderView per entry, filling each view from the OrderBean that
 * the base adapter's entities hold at that position. A tap on a row is passed, with its bean and
 * position, to the OnItemClickListener set either through the public listener property or through
 * setOnItemClickListener.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.gzgst.rural_travell.bean.OrderBean
import com.belrero.gzgst.view.v2.ItemOrderView

class OrderAdapter(private val mContext: Context) :
    BaseVLayoutAdapter<OrderBean, RecyclerView.ViewHolder>() {
    /**
     * Null until a listener is set, and the safe call ignores taps until then.
     */
    var listener: OnItemClickListener? = null

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemOrderView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        holder as ViewHolder
        holder.setData(entities[position], position)
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemCount(): Int {
        return entities.size
    }

    inner class ViewHolder(itemView: ItemOrderView) :
        RecyclerView.ViewHolder(itemView) {
        private val item: ItemOrderView
        fun setData(bean: OrderBean, position: Int) {
            item.setDate(bean.useTime)
            item.setFromLocation(bean.startAdd)
            item.setMoney(bean.orderPrice.toDouble())
            item.setStatus(bean.orderStatus)
            item.setToLocation(bean.endAdd)
            // The tap handler is replaced on every bind, so a recycled view reports the bean and
            // position it was last bound to, not those of an earlier row.
            item.setOnClickListener {
                listener?.onItemClick(bean, position)
            }
        }

        init {
            item = itemView
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(bean: OrderBean, position: Int)
    }
}
