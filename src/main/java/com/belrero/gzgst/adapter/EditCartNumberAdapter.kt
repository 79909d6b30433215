/*
 * Lays out a list of strings as ItemEditCartNumberView cells built in code rather than from a
 * layout file, and reports each tapped cell's position and text to the listener.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belrero.gzgst.view.ItemEditCartNumberView

/**
 * The keys of the plate keyboard (provinces or letters and digits); a tap hands its position and
 * text to the listener.
 */
class EditCartNumberAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: List<String> = ArrayList()
    private var listener: OnItemClickListener? = null

    /**
     * Only replaces the list and makes no notify call, so cells already bound keep their old text
     * until they are bound again.
     */
    fun setData(data: List<String>) {
        this.data = data
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(ItemEditCartNumberView(mContext)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = holder.itemView as ItemEditCartNumberView
        item.setContent(data[position])
        // data[position] is read when the tap happens, from whatever list is set at that moment.
        item.setOnClickListener { listener?.onItemClick(position, data[position]) }
    }

    override fun getItemCount(): Int = data.size

    interface OnItemClickListener {
        fun onItemClick(pos: Int, str: String)
    }
}
