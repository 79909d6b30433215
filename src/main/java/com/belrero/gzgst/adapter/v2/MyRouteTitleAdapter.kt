/*
 * Provides a one-row header for the route list. It has view type 0, and its root view is a
 * TextView that shows a fixed label. It ignores any entities the base class holds.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.base.BaseVLayoutAdapter
import com.belrero.gzgst.R

class MyRouteTitleAdapter(private val mContext: Context) : BaseVLayoutAdapter<Any?, RecyclerView.ViewHolder?>() {
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_route_title, parent, false))
        return holder
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val holder = holder as ViewHolder
        // The label is a constant and does not depend on position or data.
        holder.content.text = "我的行程"
    }

    override fun getItemCount(): Int {
        // Always exactly one row, whatever entities contains.
        return 1
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
       
         var content: TextView

        init {
            // The cast requires the inflated layout's root to be a TextView, otherwise creating
            // the holder throws ClassCastException.
            content = itemView as TextView
        }
    }
}
