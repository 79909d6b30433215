/*
 * Shows one service area's details from a ServiceAreaBean. The bean travels as JSON in the
 * launching intent and is parsed back in onCreate. initHead then sets the title, and initView
 * shows only the facility groups the bean has and pins a map on the area. mMapView must get
 * onCreate before initView reads its map. After that, each activity lifecycle callback is passed
 * on to mMapView.
 */
package com.belrero.gzgst.ui.index.v1

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.GsonUtil
import cn.evmerix.data.data.bean.test.ServiceAreaBean

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.activity_service_area_detail.*

class ServiceAreaDetailActivity : BaseHeadActivity(), View.OnClickListener  {

    // Set in initView from mMapView.map and used only there.
    private lateinit var aMap: AMap
    // Read by initHead and initView, so onCreate must parse it before calling either.
    lateinit var bean: ServiceAreaBean

    companion object {
        /**
         * The "json" extra key must match the key onCreate reads; it is the only way this screen
         * gets its bean.
         */
        fun start(context: Context, bean: ServiceAreaBean) {
            val i = Intent(context, ServiceAreaDetailActivity::class.java)
            i.putExtra("json", GsonUtil.objectToJson(bean))
            context.startActivity(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_area_detail)
        // The !! throws if the extra is missing or cannot be parsed, so opening this activity
        // without start crashes it.
        bean =
            GsonUtil.jsonToBean(this.intent.getStringExtra("json"), ServiceAreaBean::class.java)!!

        // Passes the saved state to the map view before initView reads mMapView.map.
        mMapView.onCreate(savedInstanceState)
        initHead()
        initView()
        initListener()
    }

    private fun initView() {
        // Each facility flag controls one group. GONE rather than INVISIBLE removes the group's
        // space, so the remaining groups close up.
        if (bean.isHasPark) {
            group_Parking_space.visibility = View.VISIBLE
        } else {
            group_Parking_space.visibility = View.GONE
        }
        if (bean.isHasGas) {
            group_Gas.visibility = View.VISIBLE
        } else {
            group_Gas.visibility = View.GONE
        }
        if (bean.isHasStore) {
            group_Store.visibility = View.VISIBLE
        } else {
            group_Store.visibility = View.GONE
        }
        if (bean.isHasRepair) {
            group_Repair.visibility = View.VISIBLE
        } else {
            group_Repair.visibility = View.GONE
        }
        if (bean.isHasToilet) {
            group_Toilet.visibility = View.VISIBLE
        } else {
            group_Toilet.visibility = View.GONE
        }

        aMap = mMapView.map
        // Removes any existing overlays so the map holds only the single marker added below.
        aMap.clear()

        val latLng = LatLng(bean.lat, bean.lng)
        // Centres the camera on the same coordinates as the marker, at close street-level zoom 18.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18F))
        // Anchor (0.5, 0.5) puts the centre of the icon on the coordinate.
        val option = MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
            .fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.point4))).position(LatLng(bean!!.lat, bean!!.lng))
        aMap.addMarker(option)

        val settings = aMap.uiSettings
        settings?.isZoomControlsEnabled = false
        settings?.isScrollGesturesEnabled = false
        // Turns off every gesture, which already covers the scroll flag above, so the map is a
        // fixed picture of the location.
        settings?.setAllGesturesEnabled(false)


    }

    private fun initHead() {
        baseHeadView.showBackButton(View.OnClickListener {
            finish()
        })
        baseHeadView.showTitle(bean.name)
    }

    private fun initListener() {

    }

    override fun onResume() {
        super.onResume()
        // MapView needs each lifecycle call forwarded to it to run and release its rendering.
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

    override fun onClick(v: View?) {
        when(v?.id) {

        }
    }
}
