/*
 * Shows a flat list of highway facility beans in a RecyclerView, one ItemHighWayChildView per
 * bean, with each row's straight-line distance from the location given to setLocation. The type
 * set by setType decides at bind time whether the phone button shows, and a tap on a row passes
 * its bean and position to the listener.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceChildBean

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.belrero.gzgst.view.v2.ItemHighWayChildView

import java.util.ArrayList

class HighWayServiceSearchAdapter(private val mContext: Context, private val list: ArrayList<HighWayServiceChildBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var chooseType: Int =0
    private var latLng2: LatLng? = null
    private var listener: OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemHighWayChildView(mContext))
    }

    inner class ViewHolder(itemView: ItemHighWayChildView) : RecyclerView.ViewHolder(itemView) {
        private val item: ItemHighWayChildView = itemView
        fun setData(bean: HighWayServiceChildBean?, position: Int) {
            item.setName(bean?.name)
            val lat = bean?.lat?.toDouble()
            val lng = bean?.lng?.toDouble()
            val f = AMapUtils.calculateLineDistance(LatLng(lat!!, lng!!), latLng2) / 1000
            val dis = String.format("%.2f", f)
            item.setDis("${dis}km")
            item.setLocation(bean?.highway)
            // Only type 3, the value of HighWayServiceAdapter.TYPE_RESCUE_CENTER, shows the phone
            // button here; type 5 does not.
            if (chooseType == 3) {
                item.showPhone(true)
            } else {
                item.showPhone(false)
            }
            item.setOnClickListener {
                listener?.onItemClick(bean, position)
            }

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder.
        val viewHolder = holder as HighWayServiceSearchAdapter.ViewHolder
        val item = list[position]
        viewHolder.setData(item, position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setType(type: Int) {
        chooseType = type
    }
    fun getType():Int {
        return chooseType
    }
    fun setLocation(ll: LatLng) {
        latLng2 = ll
    }
    fun getListener(): OnItemClickListener? {
        return listener
    }
    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }
    fun setOnItemClickListener(l: OnItemClickListener) {
        listener = l
    }
    interface OnItemClickListener {
        fun onItemClick(bean: HighWayServiceChildBean?, position: Int)
    }
}
