/*
 * Shows a single row holding a location text inflated from item_service_area_loc_view. The text
 * lives in the loc field and starts empty. setLoc replaces it and asks for a full rebind so the
 * row shows the new value.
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

class ServiceAreaLocAdapter(private val mContext: Context) : BaseVLayoutAdapter<Any, RecyclerView.ViewHolder>() {
    private var loc = ""

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_service_area_loc_view, parent, false)
        return ViewHolder(view)
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as ViewHolder
        viewHolder.itemView.findViewById<TextView>(com.hgsoft.qtt.R.id.tvLoc).text = loc
    }

    inner class ViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)
    }

    fun setLoc(content: String?) {
        // A null content throws NullPointerException here, before the field or the display
        // changes.
        this.loc = content!!
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Always one row, whatever getEntities() holds.
        return 1
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }
}
