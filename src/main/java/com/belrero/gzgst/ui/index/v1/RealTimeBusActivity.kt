/*
 * Shows an AMap map that follows the device location, with a dropdown list of buses near a
 * station. onCreate hands the saved state to the MapView, builds the popup, takes the AMap from
 * the view and then turns on location tracking. A listener centers the camera once, on the first
 * fix. The click handler does three things: it recenters the map on request, it opens
 * InquiryBusActivity, and it shows the station popup. The popup's open flag and its arrow icon are
 * set when the popup opens and reset by its dismiss listener, so the two stay in step. The other
 * lifecycle callbacks are passed on to the MapView.
 */
package com.belrero.gzgst.ui.index.v1

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.DensityUtil
import cn.evmerix.base.util.SoftKeyboardFixerForFullscreen
import cn.evmerix.data.data.bean.test.BusNearByBean

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.StationNearbyAdapter

class RealTimeBusActivity : BaseHeadActivity(), View.OnClickListener {


    /**
     * Filled in by initView. Every use checks it for null, so anything that runs before initView
     * does nothing instead of throwing.
     */
    var aMap: AMap? = null
    /**
     * Starts true and is cleared by the first non-null fix, so only that fix moves the camera.
     * Later fixes every 10000 ms leave the user's panning alone.
     */
    private var isFirstLocation = true
    private lateinit var mStationNearbyAdapter: StationNearbyAdapter
    private lateinit var rc: RecyclerView


    // Centers the map on the first location fix only
    private val mapListener = AMap.OnMyLocationChangeListener { location ->
        if (location == null) {
            // A null location is ignored and does not clear the first-fix flag, so the next real
            // fix still centers the map.
            return@OnMyLocationChangeListener
        }
        if (isFirstLocation) {
            isFirstLocation = false
            if (aMap != null) {
                aMap!!.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            location.latitude,
                            location.longitude
                        ), 16f
                    )
                )
            }
        }
    }

    /**
     * Backs the popup's list and is the set that the item click clears when it enforces single
     * selection.
     */
    private var list = ArrayList<BusNearByBean>()
    private lateinit var mPopWindow: PopupWindow
    /**
     * Stops a second tap on the station row from calling showAsDropDown again while the popup is
     * open. The popup's dismiss listener sets it back to false.
     */
    private var isShowPopupWindow: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        SoftKeyboardFixerForFullscreen.assistActivity(this)
        setContentView(R.layout.activity_realtime_bus)
        // The MapView must get onCreate with the saved bundle before its map is used. The
        // lifecycle overrides below pass the other callbacks on in the same way.
        findViewById<MapView>(R.id.mMapView).onCreate(savedInstanceState)
        initHeader()
        initPopWindow()
        // Must run before initData, because startGetLoc checks aMap for null. If the order were
        // swapped, location tracking would be skipped with no error.
        initView()
        initData()
        initListener()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.route_plan_loca_btn).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlQuery).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlStation).setOnClickListener(this)
    }

    private fun initHeader() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showTitle("实时公交")
    }

    private fun initView() {
        if (aMap == null) {
            aMap = findViewById<MapView>(R.id.mMapView).map
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.hgsoft.qtt.R.id.route_plan_loca_btn -> {
                // If the map has no fix yet, the button does nothing.
                var lat = aMap?.myLocation?.latitude ?: return
                var lon = aMap?.myLocation?.longitude ?: return
                // Zooms to level 12 at the user's position. The next two steps start only when the
                // previous animation finishes, so the result is an upright, north-facing view.
                // Cancelling any step stops the chain there.
                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(lat, lon), 12F)
                aMap?.animateCamera(cameraUpdate, object : AMap.CancelableCallback {
                    override fun onFinish() {
                        if (aMap != null) {
                            aMap!!.animateCamera(
                                CameraUpdateFactory.changeTilt(0F),
                                object : AMap.CancelableCallback {
                                    override fun onFinish() {
                                        val cameraUpdate =
                                            CameraUpdateFactory.changeBearing(0f)
                                        if (aMap != null) {
                                            aMap!!.animateCamera(cameraUpdate)
                                        }
                                    }

                                    override fun onCancel() {
                                    }
                                })
                        }
                    }

                    override fun onCancel() {
                    }
                })
            }
            com.hgsoft.qtt.R.id.rlQuery -> {
                InquiryBusActivity.start(this)
            }
            com.hgsoft.qtt.R.id.rlStation -> {
                // Swaps the row's end arrow to the up icon before showing the popup.
                if (!isShowPopupWindow) {
                    findViewById<TextView>(R.id.tvStation).setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_real_time_bus_the_drop_up_arrow_gray,
                        0
                    )
                    isShowPopupWindow = true
                    mPopWindow.showAsDropDown(findViewById<RelativeLayout>(R.id.rlStation))
                }

            }
        }
    }


    private fun initData() {
        startGetLoc()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mMapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mMapView).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mMapView).onSaveInstanceState(outState)
    }


    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.mMapView).onDestroy()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, RealTimeBusActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Sets up the location marker with a custom icon and a transparent accuracy circle. It sets
     * the style, turns on location and attaches mapListener. Each call is skipped when aMap is
     * null.
     */
    private fun startGetLoc() {
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(5)
            .interval(10000).radiusFillColor(resources.getColor(R.color.transparent))
            .strokeColor(resources.getColor(R.color.transparent))
            .myLocationIcon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(
                        resources,
                        R.drawable.point4
                    )
                )
            )
        if (aMap != null) {
            aMap!!.setMyLocationStyle(myLocationStyle)
        }
        if (aMap != null) {
            aMap!!.isMyLocationEnabled = true
        }

        if (aMap != null) {
            aMap!!.setOnMyLocationChangeListener(mapListener)
        }

    }

    /**
     * Builds the popup once, during onCreate. Its RecyclerView and adapter are then reused every
     * time the popup is shown.
     */
    private fun initPopWindow() {
        val view =
            LayoutInflater.from(this).inflate(R.layout.layout_station_nearby, null, false)
        rc = view.findViewById(com.hgsoft.qtt.R.id.recyclerView)
        rc.layoutManager = LinearLayoutManager(this)
        val decoration = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        decoration.setDrawable(resources.getDrawable(R.drawable.divide_line))
        rc.addItemDecoration(decoration)
        mStationNearbyAdapter = StationNearbyAdapter(this)
        rc.adapter = mStationNearbyAdapter
        // Four fixed entries are built here and are the only data the adapter ever gets.
        val busNearByBean = BusNearByBean()
        busNearByBean.busNo = ("259路")
        busNearByBean.detail = ("距离本站2个站|约4分钟")
        busNearByBean.direction = ("开往金阳客运站")
        val busNearByBean1 = BusNearByBean()
        busNearByBean1.busNo = ("259路")
        busNearByBean1.detail = ("距离本站3个站|约5分钟")
        busNearByBean1.direction = ("开往金阳客运站")
        val busNearByBean2 = BusNearByBean()
        busNearByBean2.busNo = ("282路")
        busNearByBean2.detail = ("距离本站2个站|约4分钟")
        busNearByBean2.direction = ("开往傲凡站")
        val busNearByBean3 = BusNearByBean()
        busNearByBean3.busNo = ("226路")
        busNearByBean3.detail = ("距离本站2个站|约4分钟")
        busNearByBean3.direction = ("开往金阳客运站")
        list.add(busNearByBean)
        list.add(busNearByBean1)
        list.add(busNearByBean2)
        list.add(busNearByBean3)
        mStationNearbyAdapter.setDataList(list)
        mStationNearbyAdapter.notifyDataSetChanged()
        mStationNearbyAdapter.setOnItemClickListener(object :
            StationNearbyAdapter.OnItemClickListener {
            // Clears isChoose on every entry and then sets it on the clicked bean, so at most one
            // entry is marked. The loop's local bean shadows the parameter only inside the loop,
            // so the line after the loop sets the clicked bean.
            override fun onItemClick(bean: BusNearByBean, position: Int) {
                for (i in list.indices) {
                    val bean = list[i]
                    bean.isChoose = false
                }
                bean.isChoose = true
                mStationNearbyAdapter.notifyDataSetChanged()
            }
        })
        // Starts with WRAP_CONTENT, but the width is then replaced by half the screen width. For
        // example, a screen 1080 wide gives 540.
        mPopWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        // Runs however the popup closes, including a touch outside it. It puts the down arrow back
        // and clears the open flag so the row can open the popup again.
        mPopWindow.setOnDismissListener {
            findViewById<TextView>(R.id.tvStation).setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_real_time_bus_the_drop_down_arrow_gray,
                0
            )
            isShowPopupWindow = false
        }
        mPopWindow.width = DensityUtil.getScreenW(this) / 2
        mPopWindow.isFocusable = true
        // The popup is focusable and touchable outside, and it has a background drawable. Together
        // these let a tap outside the popup dismiss it.
        mPopWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ic_popup_white))
        mPopWindow.isOutsideTouchable = true
        mPopWindow.isTouchable = true
    }


}
