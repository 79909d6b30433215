/*
 * Shows plain strings as text rows inflated from a layout, with an optional click listener.
 * setDataList only appends, so the list grows with each call and nothing here clears it.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrero.gzgst.R

class PathHistoryAdapter(private val context: Context) : RecyclerView.Adapter<PathHistoryAdapter.ViewHolder>()  {
    var listener: OnItemClickListener? = null

    /**
     * Starts empty and owned by the adapter; incoming lists are copied into it.
     */
    private var datas = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_history_view, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(datas[position],position)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setDataList(dataList: ArrayList<String>?) {
        if (dataList != null) {
            // Appends rather than replaces. Two calls with [a, b] give four rows: a, b, a, b. Null
            // is ignored.
            datas.addAll(dataList)
            notifyDataSetChanged()
        }
    }

    interface OnItemClickListener {
        /**
         * 列表Item条目点击事件
         */
        fun onItemClick(bean: String, position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {

        private var content: TextView = itemView.findViewById(R.id.tv_content)


        fun setData(bean: String, position: Int) {
            content.text = bean

            itemView.setOnClickListener {
                // The string and position are captured at bind time and passed to the listener
                // read at click time.
                listener?.onItemClick(bean, position)
            }
        }

    }
}
