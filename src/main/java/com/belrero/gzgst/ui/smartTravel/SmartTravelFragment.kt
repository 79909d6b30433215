/*
 * This screen is a map that centres on the device location and shows highway service areas and
 * real-time traffic events around the point at the centre of the screen. Location fixes from
 * AMapLocationClient update mLocationBean. The first fix also seeds mScreenLocationBean, adds the
 * location marker, moves the camera and loads data. Each finished camera move copies its target
 * into mScreenLocationBean and calls updateData. That call removes old markers and ends repository
 * work before asking for fresh data. Group results start per-group detail requests whose results
 * go to ServeListCallback and RealTimeEventCallback, each given this fragment. The map view and
 * sensor helper follow onResume and onPause, and the location client is released in onDestroyView.
 */
package com.belrero.gzgst.ui.smartTravel

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.evmerix.base.base.BaseFragment
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.bean.test.LocationBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceChildBean
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceGroupBean
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficBean
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficChildBean
import cn.evmerix.data.gzgst.custom.repository.HighWayRepository
import cn.evmerix.data.gzgst.custom.repository.RealTimeTrafficRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Poi
import com.belrero.gzgst.R
import com.belrero.gzgst.ui.index.v2.EventDetailActivity
import com.belrero.gzgst.ui.index.v2.HighWayServiceActivity
import com.belrero.gzgst.ui.index.v2.RealTimeTrafficStatusActivity
import com.belrero.gzgst.ui.index.v2.SurroundServiceActivity
import com.belrero.gzgst.ui.index.v2.TrafficHubActivity_V2
import com.belrero.gzgst.ui.index.v2.v2_2.ServiceAreaDetailActivity
import com.belrero.gzgst.ui.location.SearchLocationActivity
import com.belrero.gzgst.utils.MarkerUtils
import com.belrero.gzgst.utils.SensorEventHelper

class SmartTravelFragment : BaseFragment(), View.OnClickListener {
    /**
     * Public so ResetBearingCallback can animate it. It stays null until initMap runs, so every
     * use goes through a safe call.
     */
    var mAmap: AMap? = null
    private val mRealTimeTrafficRepository = RealTimeTrafficRepository()
    private val mHighWayRepository = HighWayRepository()

    /**
     * Marker pinned to the screen centre once the map has loaded. It gets a jump animation after
     * each finished camera move.
     */
    private var locationMarker: Marker? = null // 选择的点
    private var changeLocation: Boolean = false

    /**
     * Device-position marker with the ic_map_indicators icon. It is created once on the first fix
     * and handed to the sensor helper on later fixes and on resume.
     */
    private var mLocMarker: Marker? = null
    private var mSensorHelper: SensorEventHelper? = null
    var mLocationClient: AMapLocationClient? = null
    private var mStartPoi: Poi? = null
    /**
     * Guards the one-time data load, marker creation and camera move in mLocationListener.
     */
    private var isFirstLocate = true
    /**
     * Centre point for every data request: the camera target after a move, or the first fix before
     * any move.
     */
    private val mScreenLocationBean = LocationBean()
    /**
     * Latest successful fix, which changeMapLevelAndAngle recentres on. Until the first fix it
     * holds LocationBean's initial values.
     */
    private val mLocationBean = LocationBean()
    val serviceAreaMarkers = ArrayList<Marker>()//高速服务区
    val eventMarkers = ArrayList<Marker>()//实时交通事件

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_smart_travel, container, false)
    }

    /**
     * initMap runs before initData starts location. This lets the first fix find mAmap set and
     * move the camera; with mAmap null that move is skipped while isFirstLocate is already
     * cleared.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initHeader()
        initMap(savedInstanceState)
        initLocation()
        mSensorHelper = SensorEventHelper(activity!!)
        mSensorHelper?.registerSensorListener()
        initView()
        initListener()
        initData()
    }

    private fun initHeader() {
        // Sizes the placeholder status-bar view to full width and to the height returned by
        // getStatusBarHeight.
        val mStatusParams = requireView().findViewById<View>(R.id.statusBar).layoutParams
        mStatusParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        mStatusParams.height = getStatusBarHeight()
        requireView().findViewById<View>(R.id.statusBar).setLayoutParams(mStatusParams)
    }

    /**
     * Relies on initLocation having already built and configured the client; if it is null,
     * nothing starts.
     */
    private fun initData() {
        // 定位
        startLocation()
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            SearchLocationActivity.startActivity(activity!!)
        }
        requireView().findViewById<LinearLayout>(R.id.ll1).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll2).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll3).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll4).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivChangeView).setOnClickListener {
            changeMapLevelAndAngle()
        }
    }

    /**
     * Opens the screen matching the tapped shortcut row. Any other view id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.hgsoft.qtt.R.id.ll1 -> {
                RealTimeTrafficStatusActivity.start(activity!!)
            }
            com.hgsoft.qtt.R.id.ll2 -> {
                HighWayServiceActivity.start(activity!!, 1)
            }
            com.hgsoft.qtt.R.id.ll3 -> {
                TrafficHubActivity_V2.start(activity!!)
            }
            com.hgsoft.qtt.R.id.ll4 -> {
                SurroundServiceActivity.start(activity!!, 1)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // TextureMapView needs each host lifecycle call forwarded to it.
        requireView().findViewById<TextureMapView>(R.id.map).onResume()
        // onPause nulls the helper, so onResume rebuilds it before registering and reattaching the
        // location marker.
        if (mSensorHelper == null) {
            mSensorHelper = SensorEventHelper(activity!!)
        }
        mSensorHelper?.registerSensorListener()
        mSensorHelper?.setCurrentMarker(mLocMarker)
    }

    override fun onPause() {
        super.onPause()
        mSensorHelper?.unRegisterSensorListener()
        mSensorHelper?.setCurrentMarker(null)
        // Dropped here and rebuilt on the next onResume.
        mSensorHelper = null
        requireView().findViewById<TextureMapView>(R.id.map).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        requireView().findViewById<TextureMapView>(R.id.map).onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the highway repository is ended here; the traffic repository is ended only inside
        // updateData.
        mHighWayRepository.onDestroy()
        requireView().findViewById<TextureMapView>(R.id.map)?.onDestroy()
        if (mLocMarker != null) {
            mLocMarker?.destroy()
        }
        // Stops, destroys and nulls the client, so a later startLocation call does nothing.
        locationDestroy()
    }

    private fun initMap(savedInstanceState: Bundle?) {
        // The map view must receive onCreate with the saved state before its map object is read.
        requireView().findViewById<TextureMapView>(R.id.map).onCreate(savedInstanceState)
        mAmap = requireView().findViewById<TextureMapView>(R.id.map).map
        mAmap?.setTrafficEnabled(true)
        mAmap?.showIndoorMap(true)
        // 缩放按钮位置
        mAmap?.uiSettings?.zoomPosition = 2
        mAmap?.isMyLocationEnabled = false // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // Starting zoom level is 11. Later moves keep whatever zoom the user has, since
        // changeMapLevelAndAngle reuses the current one.
        mAmap?.animateCamera(CameraUpdateFactory.zoomTo(11f))

        mAmap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            // Runs after every pan, zoom or programmatic move, including the first-fix move and
            // the recentre, so each one reloads all markers around the new target.
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                mScreenLocationBean.latitude = cameraPosition.target.latitude
                mScreenLocationBean.longitude = cameraPosition.target.longitude
                changeLocation = true
                updateData()
                MarkerUtils.startJumpAnimation(activity!!, mAmap, locationMarker)
            }

            override fun onCameraChange(p0: CameraPosition?) {
            }
        })
        mAmap?.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            // The marker's attached object picks the detail screen: a traffic event opens by its
            // shareId, a service area opens with its bean. Other markers, such as the location or
            // centre marker, do nothing. Returning true marks the click as handled, so the map's
            // default marker handling does not run.
            override fun onMarkerClick(marker: Marker): Boolean {
                if (marker.`object` is RealTimeTrafficChildBean) {
                    EventDetailActivity.start(
                        activity!!,
                        (marker.`object` as RealTimeTrafficChildBean).shareId
                    )
                } else if (marker.`object` is HighWayServiceChildBean) {
                    ServiceAreaDetailActivity.startServiceArea(
                        activity!!,
                        marker.`object` as HighWayServiceChildBean
                    )
                }
                return true
            }
        })
        mAmap?.setOnMapLoadedListener {
            // The centre marker exists only after tiles load, so camera changes before that pass a
            // null locationMarker to startJumpAnimation.
            locationMarker = MarkerUtils.addMarkerInScreenCenter(mAmap)
        }
        mAmap?.setAMapGestureListener(SmartTravelGestureListener())
    }

    /**
     * Builds the location marker once; later calls return early. Position changes go through
     * setPosition in mLocationListener instead.
     */
    private fun addMarker(latlng: LatLng) {
        if (mLocMarker != null) {
            return
        }
        val options = MarkerOptions()
        val bitmapDescriptor = BitmapDescriptorFactory
            .fromBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.ic_map_indicators
                )
            )
        options.icon(bitmapDescriptor)
        // A centre anchor puts the middle of the indicator on the fix.
        options.anchor(0.5f, 0.5f)// 设置锚点
        options.position(latlng)
        mLocMarker = mAmap?.addMarker(options)
        mLocMarker?.setTitle("mylocation")
    }


    // 重置视角（以方向角为中心的地图转动）
    private fun changeMapLevelAndAngle() {
        // Targets the last fix at the current zoom; ResetBearingCallback then turns the map to
        // bearing 0 once the move ends. Example: at zoom 14 and bearing 90, the camera glides to
        // the fix at zoom 14, then rotates to bearing 0.
        val newCameraPosition =
            mAmap?.cameraPosition?.let {
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(mLocationBean.latitude, mLocationBean.longitude),
                    it.zoom
                )
            }
        mAmap?.animateCamera(newCameraPosition, ResetBearingCallback(this))
    }


    private fun initLocation() {
        mLocationClient = AMapLocationClient(activity)
        mLocationClient!!.setLocationListener(mLocationListener)
        val locationOption = AMapLocationClientOption()
        // High-accuracy mode with a fix every 15 * 1000 = 15000 ms, each delivered to
        // mLocationListener.
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        locationOption.interval = 15 * 1000.toLong()
        mLocationClient!!.setLocationOption(locationOption)

    }

    private fun startLocation() {
        mLocationClient?.startLocation()
    }

    private fun locationDestroy() {
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
    }

    //请求定位结果回调
    private val mLocationListener: AMapLocationListener =
        AMapLocationListener { location ->
            if (location == null || location.errorCode != AMapLocation.LOCATION_SUCCESS) {
                return@AMapLocationListener
            }
            // Only successful fixes reach this point; null or failed results leave all state
            // untouched.
            val lng = LatLng(location.latitude, location.longitude)
            mLocationBean.latitude = location.latitude
            mLocationBean.longitude = location.longitude

            // Before addMarker has run, mLocMarker is null, so the first fix only stores
            // coordinates here; every later fix moves the marker.
            mLocMarker?.setPosition(LatLng(location.latitude, location.longitude))
            mSensorHelper?.setCurrentMarker(mLocMarker)
            // First fix only. Data is loaded for the fix and then the camera moves there. That
            // move fires onCameraChangeFinish, whose updateData call ends and replaces the
            // requests just made.
            if (isFirstLocate) {
                isFirstLocate = false
                mScreenLocationBean.latitude = location.latitude
                mScreenLocationBean.longitude = location.longitude
                updateData()
                mStartPoi = Poi(getString(R.string.poi_search_my_location), lng, "")
                addMarker(lng)
                val cameraUpdate = CameraUpdateFactory.changeLatLng(lng)
                mAmap?.moveCamera(cameraUpdate) //显示当前地理位置
            }
        }


    /**
     * 更新地图各种点
     */
    private fun updateData() {
        // Old markers are removed, the lists emptied and pending requests ended before new
        // requests, so results from successive camera moves don't pile up.
        mHighWayRepository.onDestroy()
        mRealTimeTrafficRepository.onDestroy()
        for (marker in serviceAreaMarkers) {
            marker.remove()
        }
        serviceAreaMarkers.clear()
        for (marker in eventMarkers) {
            marker.remove()
        }
        eventMarkers.clear()
        // Both requests read mScreenLocationBean when called, so they share the same centre.
        getGroupByHighWay() //高速服务区
        getRealTimeData()//实时交通事件
    }


    /**
     * 实时交通数据
     */
    private fun getRealTimeData() {
        // Each group in a successful result starts its own detail request. A null or empty list
        // and errors add no event markers, and errors are not shown.
        mRealTimeTrafficRepository.getRealTimeTrafficList(
            50000, mScreenLocationBean.latitude.toString(),
            mScreenLocationBean.longitude.toString(), 1, 100, 24 * 60,
            object : DataListCallBack<RealTimeTrafficBean> {
                override fun onSuccess(data: List<RealTimeTrafficBean>?, meta: MetaBean?) {
                    if (data != null && data!!.size > 0) {
                        for (i in 0 until data!!.size) {
                            getRealTimeEventList(data!![i])
                        }
                    }
                }

                override fun onComplete() {}

                override fun onError(response: ApiErrorBean?) {
                }
            })
    }

    /**
     * 实时交通数据详情
     * @param bean RealTimeTrafficBean
     */
    private fun getRealTimeEventList(bean: RealTimeTrafficBean) {
        // The detail query combines the group's direction, cause and route with the current
        // centre; RealTimeEventCallback takes the result.
        mRealTimeTrafficRepository.getRealTimeTrafficDetailList(
            bean.driveDirection,
            bean.eventCause,
            24 * 60,
            bean.routeName,
            50000,
            mScreenLocationBean.latitude.toString(),
            mScreenLocationBean.longitude.toString(),
            RealTimeEventCallback(this)
        )
    }

    /**
     * 获取高速服务区高速
     */
    private fun getGroupByHighWay() {
        // Unlike the traffic request, an error here shows the server's info text as a toast.
        mHighWayRepository.getServiceNumber(
            mScreenLocationBean.latitude!!,
            mScreenLocationBean.longitude!!,
            100,
            "1",
            object : DataListCallBack<HighWayServiceGroupBean> {
                override fun onSuccess(data: List<HighWayServiceGroupBean>?, meta: MetaBean?) {
                    if (data != null && data!!.size > 0) {
                        for (i in 0 until data!!.size) {
                            // A group with no highway name still triggers a list query, with null
                            // passed on as the highway.
                            if (data.get(i).highway != null) {
                                queryServeListData(data.get(i).highway!!)
                            } else {
                                queryServeListData(null)
                            }
                        }
                    }
                }

                override fun onError(response: ApiErrorBean?) {
                    ToastHelper.ShowToast(response?.info, activity)
                }

                override fun onComplete() {}
            })
    }

    /**
     * 查询该高速服务区列表
     * @param highway String?
     */
    fun queryServeListData(highway: String?) {
        // Public, and ServeListCallback receives this fragment to handle the list for the given
        // highway around the current centre.
        mHighWayRepository.getHighWayServiceList(
            mScreenLocationBean.latitude!!, mScreenLocationBean.longitude!!,
            100,
            highway, "1",
            ServeListCallback(this)
        )
    }

    private fun initView() {
    }

}
