/*
 * Lists saved search history entries in a RecyclerView, one ItemHistorySearchView per
 * SearchHistoryBean showing its content text, and reports a tapped entry's text and position to
 * the listener.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.data.bean.test.SearchHistoryBean

import com.belrero.gzgst.view.v2.ItemHistorySearchView

import java.util.ArrayList

/**
 * @description:搜索

 */
class HistorySearchAdapter(private val mContext: Context,
                           private val list: ArrayList<SearchHistoryBean>
)  : RecyclerView.Adapter<HistorySearchAdapter.ViewHolder>() {
    private var listener: OnItemClickListener? = null
    /**
     * setListener and setOnItemClickListener both write this same field, and getListener is what
     * row clicks read.
     */
    fun getListener(): OnItemClickListener? {
        return listener
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Each row view is created in code here, which is what lets setData cast itemView to
        // ItemHistorySearchView.
        return ViewHolder(ItemHistorySearchView(mContext))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.setData(item, position)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(item: String, childPosition: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setData(bean: SearchHistoryBean, position: Int) {
            (itemView as ItemHistorySearchView).setHistory(bean.content)
            // The listener is fetched when the row is tapped, not when it is bound, so a listener
            // set after binding still receives clicks.
            itemView.setOnClickListener { getListener()?.onItemClick(bean.content, position) }
        }

    }
}
