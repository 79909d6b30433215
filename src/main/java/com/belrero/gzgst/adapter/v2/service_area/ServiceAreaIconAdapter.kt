/*
 * Shows each service as a TextView with its icon drawn above the name. The icon is coloured when
 * the service is offered and grey when it is not. Icons come from two typed arrays indexed by the
 * entry's type. A tap forwards the view and a message, built from the name and isCanService, to
 * the optional listener. Callers fill the list directly.
 */
package com.belrero.gzgst.adapter.v2.service_area

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.gzgst.custom.bean.traffic.v2_2.ServiceInfoListBean

import com.belrero.gzgst.R

import java.util.ArrayList

class ServiceAreaIconAdapter(
    private val mContext: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val list = ArrayList<ServiceInfoListBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.layout_service_area_icon_view, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        val bean = list[position]
        // Only the top slot gets a drawable, and the start, end and bottom slots are cleared with
        // 0. Each branch recycles its TypedArray inside also, after the id has been read, so the
        // id is still returned.
        holder.img.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            if (bean.isCanService) {
                mContext.resources.obtainTypedArray(R.array.service_area_color)
                    .let { ta -> ta.getResourceId(bean.type, 0).also { ta.recycle() } }
            } else {
                mContext.resources.obtainTypedArray(R.array.service_area_gray)
                    .let { ta -> ta.getResourceId(bean.type, 0).also { ta.recycle() } }
            },
            0,
            0
        )
        holder.img.run {
            text = bean.name
            setOnClickListener {
                // The message uses the bean captured at bind time, so it always names the same
                // service shown in the text.
                listener?.onClick(
                    it,
                    if (bean.isCanService) {
                        "提供${bean.name}服务"
                    } else {
                        "不提供${bean.name}服务"
                    }
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img = itemView.findViewById<TextView>(R.id.icon)
    }

    var listener: OnIconClickListener? = null

    public interface OnIconClickListener {
        fun onClick(v: View, text: String)
    }

}
