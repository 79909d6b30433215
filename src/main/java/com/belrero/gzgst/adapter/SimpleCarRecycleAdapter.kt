/*
 * Shows a plain list of CarIdColorBean entries in the bottom_doalog_item_title layout, one text
 * row per entry displaying its color. setData swaps in the whole list and redraws every row. A tap
 * on a row's text passes the position, color and id to the listener registered through
 * setOnItemClickListener.
 */
package com.belrero.gzgst.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belrero.gzgst.CarIdColorBean
import com.belrero.gzgst.R

class SimpleCarRecycleAdapter : RecyclerView.Adapter<SimpleCarRecycleAdapter.ViewHolder>() {
    /**
     * Starts as an empty list, so the adapter shows no rows until setData runs; the list passed to
     * setData is stored by reference, not copied.
     */
    private var data: List<CarIdColorBean> = ArrayList()
    private var clickListener: onItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.bottom_doalog_item_title,parent,false)
        return ViewHolder(itemView)
    }
    fun setOnItemClickListener(listener: onItemClickListener) {
        this.clickListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentItem = data[position]
        holder.tv.text = currentItem.color
        holder.tv.setOnClickListener {
            clickListener?.onItemLick(position, currentItem.color, currentItem.id)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setData(list: List<CarIdColorBean>) {
        this.data = list
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val tv: TextView = itemView.findViewById(R.id.title)
    }
    interface onItemClickListener {
        fun onItemLick(position: Int, name: String, id: String)
    }
}
