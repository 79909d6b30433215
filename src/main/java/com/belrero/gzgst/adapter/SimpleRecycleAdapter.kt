/*
 * Shows CertificationBean entries as tappable text rows for a bottom dialog, using the
 * bottom_doalog_item_title layout and each entry's name as the row text. Data enters only through
 * setData, which stores the list and triggers a full rebind. Taps report position, name and id to
 * the listener set by setOnItemClickListener.
 */
package com.belrero.gzgst.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belrero.gzgst.CertificationBean
import com.belrero.gzgst.R

class SimpleRecycleAdapter: RecyclerView.Adapter<SimpleRecycleAdapter.ViewHolder>() {

    private var data: List<CertificationBean> = ArrayList()
    private var clickListener: onItemClickListener? = null

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val tv: TextView = itemView.findViewById(R.id.title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //底部弹窗的item布局
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.bottom_doalog_item_title,parent,false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentItem = data[position]
        holder.tv.text = currentItem.name
        // The lambda captures this bind's item, so the name and id it reports are the ones shown
        // on the row; with no listener set the tap is ignored.
        holder.tv.setOnClickListener {
            clickListener?.onItemLick(position, currentItem.name, currentItem.id)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setData(list: List<CertificationBean>) {
        this.data = list
        //刷新数据
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: onItemClickListener) {
        this.clickListener = listener
    }

    interface onItemClickListener {
        fun onItemLick(position: Int, name: String, id: String)
    }
}
