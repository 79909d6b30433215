package com.belrero.gzgst.ui.smartTravel

import android.graphics.BitmapFactory

import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceChildBean
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.belrero.gzgst.R

/**
 * The service areas of one highway: a marker each on the fragment's map, carrying its service area
 * so a click opens its detail; the markers are kept for the next refetch to remove.
 */
class ServeListCallback(private val fragment: SmartTravelFragment) : DataListCallBack<HighWayServiceChildBean> {
    override fun onSuccess(data: List<HighWayServiceChildBean>?, meta: MetaBean?) {
        if (data == null || fragment.activity == null) return
        for (bean in data) {
            val options = MarkerOptions()
                .position(LatLng(bean.lat.toDouble(), bean.lng.toDouble()))
                .title((bean.highway ?: "") + (bean.name ?: ""))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(fragment.resources, R.drawable.ic_landmark_service_area)))
            val marker = fragment.mAmap?.addMarker(options) ?: continue
            marker.setObject(bean)
            fragment.serviceAreaMarkers.add(marker)
        }
    }

    override fun onError(response: ApiErrorBean?) {
        ToastHelper.ShowToast(response?.info, fragment.activity)
    }

    override fun onComplete() {
    }
}
