/*
 * Lists highways as clickable rows, one ItemServiceAreaHighWayView per HighWayBean from
 * getEntities(), showing the name and how many entries its list holds. A caller registers an
 * OnItemClickListener. Each bound row's click then reports its bean and position to whichever
 * listener is set at click time.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.test.HighWayBean

import com.belrero.gzgst.view.ItemServiceAreaHighWayView

class ServiceAreaHighWayAdapter(private val mContext: Context) : BaseVLayoutAdapter<HighWayBean, RecyclerView.ViewHolder>() {
    var listener: OnItemClickListener? = null

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemServiceAreaHighWayView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as ViewHolder
        val entity = getEntities()[position]
        viewHolder.setData(entity, position)
    }

    inner class ViewHolder : RecyclerView.ViewHolder {
        private val item: ItemServiceAreaHighWayView

        constructor(itemView: ItemServiceAreaHighWayView) : super(itemView) {
            this.item = itemView
        }

        fun setData(bean: HighWayBean, position: Int) {
            item.setHighWayName(bean.name)
            item.setCount(bean.list.size)
            // The listener is read when the click happens, not when binding, so a listener set
            // after binding still receives clicks; with none set the click does nothing.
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
        fun onItemClick(bean: HighWayBean, position: Int)
    }

    override fun getMyItemViewType(position: Int): Int {
        // Every position gets type 4, unlike the 3 and 2 returned by the nearby and title
        // adapters.
        return 4
    }
}
