/*
 * Shows one header row with the title fixed at construction, using the item_common_textview
 * layout. Binding paints the text view with the common_background color and writes the title,
 * ignoring position and any entities.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter

import com.belrero.gzgst.R

class ServiceAreaTitleAdapter(private val mContext: Context, private val title: String) : BaseVLayoutAdapter<Any, RecyclerView.ViewHolder>() {
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_common_textview, parent, false)
        return ViewHolder(view)
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as ViewHolder
        viewHolder.content.setBackgroundColor(mContext.resources.getColor(R.color.common_background))
        viewHolder.content.text = title
    }

    inner class ViewHolder : RecyclerView.ViewHolder {
        var content: TextView

        constructor(itemView: View) : super(itemView) {
            // The layout must contain tv_content; without it the !! throws NullPointerException
            // when the holder is created.
            content = itemView.findViewById<View>(R.id.tv_content)!! as TextView
        }
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun getMyItemViewType(position: Int): Int {
        // Type 2 for the single row, apart from the 0, 3 and 4 used by the other adapters here.
        return 2
    }
}
