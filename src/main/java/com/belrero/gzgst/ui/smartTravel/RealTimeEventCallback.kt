package com.belrero.gzgst.ui.smartTravel

import android.graphics.BitmapFactory

import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficChildBean
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.belrero.gzgst.R

/**
 * The events of one traffic group: a marker each on the fragment's map, carrying its event so a
 * click opens the event's detail; the markers are kept for the next refetch to remove.
 */
class RealTimeEventCallback(private val fragment: SmartTravelFragment) : DataListCallBack<RealTimeTrafficChildBean> {
    override fun onSuccess(data: List<RealTimeTrafficChildBean>?, meta: MetaBean?) {
        if (data == null || fragment.activity == null) return
        for (bean in data) {
            val options = MarkerOptions()
                .position(LatLng(bean.latitude.toDouble(), bean.longtude.toDouble()))
                .title((bean.eventTitle ?: "") + (bean.driveDirection ?: "") + (bean.eventCause ?: ""))
                .snippet(bean.eventLocation)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(fragment.resources, R.drawable.ic_the_accident_red)))
            val marker = fragment.mAmap?.addMarker(options) ?: continue
            marker.setObject(bean)
            fragment.eventMarkers.add(marker)
        }
    }

    override fun onError(response: ApiErrorBean?) {
    }

    override fun onComplete() {
    }
}
