/*
 * Adapts a list of strings, kept in the inherited entities, into rows. Each row is a new
 * ItemWalkView built from the constructor context, and binding passes the row's string and
 * position to its holder. Every row reports view type 0. A click listener can be stored through
 * either the setter or the public field.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter

import com.belrero.gzgst.view.v2.ItemWalkView

class WalkAdapter(private val mContext: Context):BaseVLayoutAdapter<String,RecyclerView.ViewHolder>(){

    var listener:OnItemClickListener? = null
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val item = ItemWalkView(mContext)
        return ViewHolder(item)
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(entities[position],position)
    }

    /**
     * The row count is read from entities on each call, so a changed list shows only after the
     * adapter is notified.
     */
    override fun getItemCount() = entities.size

    inner class ViewHolder(item: ItemWalkView):RecyclerView.ViewHolder(item){
        private val item:ItemWalkView
        init {
            this.item = item
        }

        fun setData(bean:String,position:Int){

        }
    }
    interface OnItemClickListener{
        fun onItemClick(bean:Any,position: Int)
    }
    fun setOnItemClickListener(listener:OnItemClickListener){
        this.listener = listener
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }
}
