/*
 * Supplies rows of ItemLongHaulShuttleView to a BaseVLayoutAdapter, one row per entry in the base
 * class's entities list, all of a single view type.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter

import com.belrero.gzgst.view.v2.ItemLongHaulShuttleView

class LongHaulShuttleAdapter(private val mContext: Context) : BaseVLayoutAdapter<String, RecyclerView.ViewHolder>() {
    var listener: OnItemClickListener? = null
    interface OnItemClickListener {
        fun onItemClick(bean: Any, position: Int)
    }
    inner class ViewHolder(itemView: ItemLongHaulShuttleView) : RecyclerView.ViewHolder(itemView) {
        private val item: ItemLongHaulShuttleView = itemView
        /**
         * The row is filled with fixed text, a fare of 80.0 and a ticket count of 10, so every row
         * shows the same values whatever bean and position are passed.
         */
        fun setData(bean: String, position: Int) {
            item.setToLocation("雷山自治县")
            item.setFromLocation("贵阳龙洞堡汽车客运站")
            item.setMoney(80.0)
            item.setTicketNo(10)
        }

    }


    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return entities.size
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemLongHaulShuttleView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The cast holds because onMyCreateViewHolder only creates this ViewHolder, and
        // getMyItemViewType always returns 0.
        val viewHolder = holder as ViewHolder
        val item = entities[position]
        viewHolder.setData(item, position)
    }
}
