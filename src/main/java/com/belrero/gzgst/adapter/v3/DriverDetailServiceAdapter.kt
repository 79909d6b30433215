/*
 * Shows service-area rows in a RecyclerView and opens the area's detail screen when a row is
 * tapped. Each row has a name, a highway and a distance from the location given to setLocation.
 * setDatas replaces the list and sorts it nearest first by that location, so setLocation should be
 * called before it. addDatas appends without sorting. Each row is an ItemDriverDetailView built in
 * code, and the empty ViewHolder only carries it.
 */
package com.belrero.gzgst.adapter.v3

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceChildBean

import com.amap.api.maps.model.LatLng
import com.belrero.gzgst.ui.index.v2.v2_2.ServiceAreaDetailActivity
import com.belrero.gzgst.utils.DistanceUtils
import com.belrero.gzgst.view.v3.ItemDriverDetailView

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

class DriverDetailServiceAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var datas = ArrayList<HighWayServiceChildBean>()
    /**
     * Reference point for distances. While it is null, the text "null" is passed for both
     * coordinates.
     */
    private var latLng2: LatLng? = null
    fun setLocation(ll: LatLng) {
        latLng2 = ll
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return ViewHolder(ItemDriverDetailView(mContext))
    }

    override fun getItemCount(): Int {

        return datas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var itemView = holder.itemView

        itemView as ItemDriverDetailView
        val bean = datas[position]


        itemView.setTitle(bean.name)
        itemView.setHint(bean.highway)

        val lat = bean.lat
        val lng = bean.lng
        // The distance text is computed again on every bind from the bean's coordinates and
        // latLng2, and is not cached.
        val distance = (DistanceUtils.computerHandlerDistance(lat, lng, latLng2?.latitude.toString(), latLng2?.longitude.toString()))
        itemView.setDistance(distance)
        itemView.setOnClickListener {
            ServiceAreaDetailActivity.startServiceArea(mContext, bean)
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Keeps the caller's list itself rather than a copy, so the sort that follows also reorders
     * the caller's list.
     */
    fun setDatas(data: ArrayList<HighWayServiceChildBean>) {
        datas = data
        sortDatas()
        notifyDataSetChanged()
    }

    fun addDatas(data: ArrayList<HighWayServiceChildBean>) {

        datas.addAll(data)
        notifyDataSetChanged()
    }

    fun getDatas(): ArrayList<HighWayServiceChildBean> {
        return datas
    }

    /**
     * Orders rows nearest first by numeric distance. Each comparison computes both distances
     * again.
     */
    fun sortDatas() {
        Collections.sort(datas, object : Comparator<HighWayServiceChildBean> {
            override fun compare(o1: HighWayServiceChildBean?, o2: HighWayServiceChildBean?): Int {
                var o1Distance: Double = DistanceUtils.computerDistance(o1?.lat, o1?.lng, latLng2?.latitude.toString(), latLng2?.longitude.toString())
                var o2Distance: Double = DistanceUtils.computerDistance(o2?.lat, o2?.lng, latLng2?.latitude.toString(), latLng2?.longitude.toString())
                return o1Distance.compareTo(o2Distance)
            }
        })
    }
}
