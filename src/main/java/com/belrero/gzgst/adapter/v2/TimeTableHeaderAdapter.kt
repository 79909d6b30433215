/*
 * Shows a single header row with the current location name in blue, or a red fallback message when
 * no name is known. setLocation stores the name and refreshes the adapter. The base adapter's
 * entity list plays no part in what is shown.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter

import com.belrero.gzgst.R

class TimeTableHeaderAdapter(private val mContext: Context) : BaseVLayoutAdapter<Any, RecyclerView.ViewHolder>() {
    private var locationName = ""

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_time_table_header, parent, false)
        return ViewHolder(view)
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val holder = holder as ViewHolder
        holder.content.setTextColor(Color.parseColor("#0F69C7"))
        // Empty covers both an unset name and a null passed to setLocation. The text then says the
        // current location cannot be obtained.
        if (TextUtils.isEmpty(locationName)) {
            holder.content.setTextColor(Color.RED)
            holder.content.text = "无法获取当前位置"
        } else {
            holder.content.text = locationName
            holder.content.setTextColor(Color.parseColor("#0F69C7"))
        }
    }

    fun setLocation(name: String?) {
        this.locationName = name ?: ""
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Type 1 differs from the 0 that TimeTableAdapter returns.
     */
    override fun getMyItemViewType(position: Int): Int {
        return 1
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var content: TextView = itemView.findViewById(R.id.locationName)
    }
}
