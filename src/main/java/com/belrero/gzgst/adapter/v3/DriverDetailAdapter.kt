/*
 * Lists traffic events, each row showing an icon picked from the event type code, the event type,
 * the route name and the distance from a reference point set by setLocation. setDatas replaces the
 * list as given. addDatas appends and then orders the whole list by ascending distance from that
 * point, so setLocation should come first for the order to follow it. Tapping a row opens the
 * event detail screen for the event's share id.
 */
package com.belrero.gzgst.adapter.v3

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficChildBean
import com.amap.api.maps.model.LatLng
import com.belrero.gzgst.R
import com.belrero.gzgst.ui.index.v2.EventDetailActivity
import com.belrero.gzgst.utils.DistanceUtils
import com.belrero.gzgst.view.v3.ItemDriverDetailView
import java.util.Collections

class DriverDetailAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reference point for all distances; until setLocation is called it is null, and the string
     * templates below then pass the text "null" for both coordinates.
     */
    private var latLng2: LatLng? = null

    /**
     * Neither re-sorts nor refreshes rows; the new point takes effect at the next bind or
     * sortDatas call.
     */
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
        val item = holder.itemView as ItemDriverDetailView
        val bean = datas[position]
        // Stays 0 for any code outside "1" to "8", and that 0 is still passed to setImgSrc.
        var src = 0
        when (bean.eventTypeCode) {
            "1" -> {
                src = R.drawable.ic_landmark_the_traffic_accident_big;
            }
            "2" -> {
                src = R.drawable.ic_landmark_meteorological_disasters_big;
            }
            "3" -> {
                src = R.drawable.ic_landmark_water_breaking_big;
            }
            "4" -> {
                src = R.drawable.ic_landmark_slow_road_big;
            }
            "5" -> {
                src = R.drawable.ic_landmark_congestion_big;
            }
            "6" -> {
                src = R.drawable.ic_landmark_construction_big;
            }
            "7" -> {
                src = R.drawable.ic_landmark_visit_big;
            }
            "8" -> {
                src = R.drawable.ic_the_accident_red;
            }
        }
        item.setImgSrc(src)
        item.setTitle(bean.eventType)
        item.setHint(bean.routeName)
        // Recomputed on every bind from the current reference point, so a row reflects the latest
        // setLocation once it is rebound.
        val distance = DistanceUtils.computerHandlerDistance(bean.latitude, bean.longtude, "${latLng2?.latitude}", "${latLng2?.longitude}");
        item.setDistance(distance)
        item.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                EventDetailActivity.start(mContext, bean.shareId);
            }
        })

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * setDatas keeps the caller's list object rather than copying it, and addDatas then appends
     * into that same object.
     */
    private var datas: ArrayList<RealTimeTrafficChildBean> = ArrayList()
    fun setDatas(data: ArrayList<RealTimeTrafficChildBean>) {
        /**
         * Not sorted here, unlike addDatas.
         */
        datas = data
        notifyDataSetChanged()
    }

    fun addDatas(data: ArrayList<RealTimeTrafficChildBean>) {
        datas.addAll(data)
        sortDatas()
        notifyDataSetChanged()
    }


    /**
     * Returns the live list; changes made to it outside the adapter need a notify call before rows
     * show them.
     */
    fun getDatas(): ArrayList<RealTimeTrafficChildBean> {
        return datas
    }

    /**
     * Public, but does not notify on its own, so callers other than addDatas must refresh the
     * rows. Each comparison computes both distances anew, so sorting n items makes on the order of
     * n log n pairs of distance calls.
     */
    fun sortDatas() {
        Collections.sort(datas, object : Comparator<RealTimeTrafficChildBean> {
            override fun compare(p0: RealTimeTrafficChildBean?, p1: RealTimeTrafficChildBean?): Int {
                val distance1 = DistanceUtils.computerDistance(p0?.latitude, p0?.longtude, "${latLng2?.latitude}", "${latLng2?.longitude}")
                val distance2 = DistanceUtils.computerDistance(p1?.latitude, p1?.longtude, "${latLng2?.latitude}", "${latLng2?.longitude}")
                // Ascending by distance.
                return distance1.compareTo(distance2)
            }
        })
    }
}
