/*
 * Lists cities from the base adapter's entities, one text row each, showing province, city and
 * county names joined without separators, and reports taps to an optional listener. Rows use view
 * type 0 and are inflated from item_time_table.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.gzgst.rural_travell.bean.ShuttleCityBean

import com.belrero.gzgst.R

class TimeTableAdapter(private val mContext: Context) : BaseVLayoutAdapter<ShuttleCityBean, RecyclerView.ViewHolder>() {
    var listener: OnItemClickListener? = null

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // Inflated with attachToRoot false, which leaves attaching the view to the RecyclerView.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_time_table, parent, false)
        return ViewHolder(view)
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val holder = holder as ViewHolder
        val content = holder.content
        val provinceName = getEntities()[position].provinceName
        val cityName = getEntities()[position].cityName
        val countyName = getEntities()[position].countyName
        // E.g. province "A", city "B" and county "C" show as "ABC".
        content.text = provinceName + cityName + countyName
        holder.content.setOnClickListener {
            // The bean is looked up at tap time using the bind-time position, so it reflects the
            // entity list as it is when tapped, not as it was when bound.
            listener?.onItemClick(getEntities()[position])
        }
    }

    override fun getItemCount(): Int {
        return getEntities().size
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var content: TextView = itemView.findViewById(com.hgsoft.qtt.R.id.name)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(bean: ShuttleCityBean)
    }
}
