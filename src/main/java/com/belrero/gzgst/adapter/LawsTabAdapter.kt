/*
 * Shows plain strings from BaseVLayoutAdapter as item_laws rows, putting each string into the
 * content TextView, and opens LawDetailActivity when any row is clicked.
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
import com.belrero.gzgst.ui.laws.LawDetailActivity

class LawsTabAdapter(context: Context) :BaseVLayoutAdapter<String, LawsTabAdapter.ViewHolder>() {

    var context = context

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): LawsTabAdapter.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_laws, parent, false)
        return ViewHolder(view)
    }

    override fun onMyBindViewHolder(holder: LawsTabAdapter.ViewHolder?, position: Int) {
        holder?.setData(getEntities()[position], position)
        // The click passes only context to LawDetailActivity.start, not the row's string or
        // position. The handler is set again on each bind, so recycled rows keep one.
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                LawDetailActivity.start(context)
            }
        })
    }

    override fun getItemCount(): Int {
        return getEntities().size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val text: TextView = itemView.findViewById(R.id.content)

        fun setData(bean: String, position: Int) {
            text.text = bean
        }
    }

    override fun getMyItemViewType(position: Int): Int {
        return 1
    }

}
