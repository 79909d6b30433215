/*
 * Shows a map with a live traffic layer and follows the device's location. onCreate sets the
 * layout, hands the saved state to mMapView, then runs initView, initData and initListener in that
 * order: initView fetches the AMap, initData turns on location reporting, and initListener wires
 * the traffic switch and the locate button. Each location fix is stored in lp, clears the map,
 * recenters the camera at zoom 12 and draws one custom marker there. The lifecycle overrides
 * forward each callback to mMapView so the map follows the activity's lifecycle.
 */
package com.belrero.gzgst.ui.index.v1

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton

import cn.evmerix.base.base.BaseHeadActivity

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.activity_road_condition.*

class RoadConditionActivity:BaseHeadActivity(), View.OnClickListener {
    private var aMap: AMap?=null
    private var lp: LatLonPoint?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_road_condition)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // The map view needs this call after setContentView and before initView reads
        // mMapView.map; the saved bundle lets it restore its own state.
        mMapView.onCreate(savedInstanceState)
        initHead()
        initView()
        initData()
        initListener()
    }

    private fun initHead() {
        getBaseHeadView().showBackButton(View.OnClickListener { finish() })
        getBaseHeadView().showTitle("路况")
    }

    private fun initView() {
        // The map is fetched only once, so repeat calls keep the same reference.
        if (aMap==null){
            aMap=mMapView.map
        }
        aMap?.setTrafficEnabled(true) // 显示实时交通状况
        // The change listener is attached later in initListener, so this only syncs the switch
        // with the traffic layer and does not fire the listener.
        iv_traffic.setChecked(true)
    }

    private fun initData() {
        startGetLoc()
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }



    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
    }
    fun initListener() {
        route_plan_loca_btn.setOnClickListener(this)
        // While aMap is null, toggling the switch changes nothing on the map.
        iv_traffic.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (aMap != null) {
                    aMap!!.isTrafficEnabled = isChecked
                }
            }
        })
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                // Only the locate button is handled; clicks on other views fall through the when
                // and do nothing.
                com.hgsoft.qtt.R.id.route_plan_loca_btn -> {
                    // 尚未获取到当前位置时不移动视角
                    val myLocation = aMap?.myLocation ?: return
                    // Zoom 12 matches the zoom the location listener uses, so the button returns
                    // the view to the same framing as an automatic fix.
                    val cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            myLocation.latitude,
                            myLocation.longitude
                        ), 12f
                    )
                    if (aMap != null) {
                        // Three chained animations: move and zoom to the location, then on finish
                        // flatten the tilt to 0, then on finish turn north-up with bearing 0. The
                        // onCancel bodies are empty, so interrupting any step stops the rest of
                        // the chain.
                        aMap!!.animateCamera(cameraUpdate, object : AMap.CancelableCallback {
                            override fun onFinish() {
                                aMap?.animateCamera(
                                    CameraUpdateFactory.changeTilt(0f),
                                    object : AMap.CancelableCallback {
                                        override fun onCancel() {

                                        }

                                        override fun onFinish() {
                                            val update = CameraUpdateFactory.changeBearing(0f)
                                            if (aMap != null) {
                                                aMap!!.animateCamera(update)
                                            }
                                        }
                                    })
                            }

                            override fun onCancel() {

                            }
                        })
                    }

                }
            }
        }
    }
    /**
     * 开始定位
     */
    private fun startGetLoc() {
        // 初始化定位蓝点样式类
        val myLocationStyle = MyLocationStyle()
        // 定位蓝点展现模式
        myLocationStyle.myLocationType(0)
        aMap?.let {
            it.myLocationStyle = myLocationStyle
        }
        aMap?.let {
            it.isMyLocationEnabled = true
        }
        // Location is enabled before the listener is registered; every fix after this reaches
        // mapListener.
        aMap?.setOnMyLocationChangeListener(mapListener)
    }

    // The property is initialised when the activity is built, so it exists before onCreate calls
    // startGetLoc and registers it.
    private var mapListener: AMap.OnMyLocationChangeListener = object : AMap.OnMyLocationChangeListener {
        override fun onMyLocationChange(location: Location?) {
            if (location != null) {
                Log.e("TAG", "定位成功， lat: " + location.latitude + " lon: " + location.longitude)
                // lp has to be set before showLocPoint, which reads it with !!.
                lp = LatLonPoint(location.latitude, location.longitude)
                // Clearing removes the marker from the previous fix along with any other overlay,
                // so one marker is left after each update.
                aMap?.clear()
                // moveCamera jumps without animation on every fix, so any manual panning is undone
                // at the next location update.
                aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        location.latitude,
                        location.longitude
                    ), 12f
                ))
                showLocPoint()
            } else {
                // A null fix is only logged; the camera, the marker and lp keep their previous
                // state.
                Log.e("TAG", "定位失败")
            }
        }
    }

    // Anchor 0.5, 0.5 centers the icon on the position; the drawable is decoded again on every
    // call.
    private fun showLocPoint() {
        aMap?.let {
            it.addMarker(
                MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                resources,
                                R.drawable.point4
                            )
                        )
                    )
                    .position(LatLng(lp!!.latitude, lp!!.longitude))
            )
        }
    }


    companion object{
        /**
         * Launches the screen from any Context without extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, RoadConditionActivity::class.java)
            context.startActivity(intent)
        }
    }
}
