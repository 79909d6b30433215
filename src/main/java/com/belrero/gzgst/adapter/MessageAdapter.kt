/*
 * Shows MessageBean entries as rows of ItemMessageView, each built in code rather than inflated
 * from a layout. The rows come from the base class's entities list. Binding copies the message
 * text and creation date into the row and marks every row as read.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.gzgst.custom.bean.message.MessageBean
import com.belrero.gzgst.view.ItemMessageView

class MessageAdapter(private val mContext: Context):BaseVLayoutAdapter<MessageBean,RecyclerView.ViewHolder>() {
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemMessageView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The nullable holder is cast to this adapter's ViewHolder. A null or foreign holder
        // throws here; after the cast it is smart-cast for the call below.
        holder as ViewHolder
        holder.setData(entities[position],position)
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemCount(): Int {
        return entities.size
    }

    inner class ViewHolder : RecyclerView.ViewHolder {
        private val item: ItemMessageView

        constructor(itemView: ItemMessageView) : super(itemView) {
            this.item = itemView
        }

        fun setData(bean: MessageBean, position: Int) {
            item.setContent(bean.msg)
            item.setTime(bean.createDate)
            // Every row is shown as read; the bean's own fields are not consulted for this.
            item.setIsRead(true)
        }
    }
}
