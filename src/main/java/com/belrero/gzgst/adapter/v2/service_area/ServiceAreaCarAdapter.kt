/*
 * Lists the key/value pairs from ServiceInfoListBean.Other, one per row. Each row is an
 * ItemServiceAreaOther built in code rather than inflated, and binding copies the pair's key and
 * value into it.
 */
package com.belrero.gzgst.adapter.v2.service_area

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.gzgst.custom.bean.traffic.v2_2.ServiceInfoListBean

import com.belrero.gzgst.view.v2.v2_2.ItemServiceAreaOther

import java.util.ArrayList

class ServiceAreaCarAdapter(
    private val mContext: Context,
    private val list: ArrayList<ServiceInfoListBean.Other>,
) : RecyclerView.Adapter<ServiceAreaCarAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The holder's constructor accepts only this view type, so the cast of itemView in setData
        // cannot fail.
        return ViewHolder(ItemServiceAreaOther(mContext))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(list[position], position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: ItemServiceAreaOther) : RecyclerView.ViewHolder(itemView) {
        fun setData(bean: ServiceInfoListBean.Other, position: Int) {
            (itemView as ItemServiceAreaOther).run {
                setKey(bean.key)
                setValue(bean.value)
            }
        }
    }

}
