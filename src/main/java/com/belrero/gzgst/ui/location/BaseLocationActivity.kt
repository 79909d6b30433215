/*
 * Provides a base map screen built on the AMap SDK. It tracks the device's position, keeps one
 * marker on it, and drives a three-state locate button. onCreate builds the layout, creates and
 * starts the location client, and registers the orientation sensor. Successful fixes go through
 * the location listener into a stored LocationBean and the marker, and the first fix also centers
 * the camera and runs one locate-button step. Each locate step animates center and zoom, then
 * tilt, then bearing, while camera and gesture callbacks keep the zoom level and button state
 * current.
 */
package com.belrero.gzgst.ui.location

import android.content.Context
import android.graphics.BitmapFactory
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.os.Bundle

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.bean.test.LocationBean

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.AMapGestureListener
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.belrero.gzgst.R
import com.belrero.gzgst.utils.SensorEventHelper

abstract class BaseLocationActivity : BaseHeadActivity() {
    companion object {
        /**
         * The three button states form a cycle: NOR moves to LOCATE, LOCATE moves to DIRE, and
         * DIRE goes back to LOCATE. A finger lift on the map returns the state to NOR.
         */
        const val BTN_STATE_NOR = 100 // 正常状态
        const val BTN_STATE_LOCATE = 101 // 点击定位按钮 location
        const val BTN_STATE_DIRE = 102 // 定位并显示角度 direction
    }

    /*地图*/
    @JvmField var mAmap: AMap? = null
    private var mLocMarker: Marker? = null

    /**
     * Stored as a float but truncated to an Int when passed to changeMapLevelAndAngle, so 15.7
     * animates to 15.
     */
    @JvmField var level = 14f // 地图缩放级别
    private var mFirstLocate = true //是否第一次定位

    var mBtnState = BTN_STATE_NOR

    /*指南针相关*/
    private var mDegree = 0f // 手机方向
    private var mSensorManager: SensorManager? = null

    /**
     * For TYPE_ORIENTATION, values[0] is the azimuth in degrees. It is kept only so the next
     * bearing animation can use it.
     */
    private val mSensorListener = object : SensorEventListener { // 传感器事件监听
        override fun onSensorChanged(event: SensorEvent) {
            mDegree = event.values[0]
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }

    /*定位*/
    var mLocationClient: AMapLocationClient? = null
    @JvmField var mCurrentLocation: Location? = null  // 当前的定位信息
    @JvmField var locationMarker: Marker? = null  // 标记--当前位置
    var mSensorHelper: SensorEventHelper? = null //定位控制
    private val mLocationBean = LocationBean()

    private val mLocationListener = AMapLocationListener {
        // Failed or null fixes are dropped entirely, so mLocationBean, the marker and
        // mCurrentLocation all keep their previous values.
        if (it == null || it.errorCode != AMapLocation.LOCATION_SUCCESS) return@AMapLocationListener
        val location = LatLng(it.latitude, it.longitude)
        mLocationBean.latitude = it.latitude
        mLocationBean.longitude = it.longitude
        // On the first fix mLocMarker is still null, so this is skipped and the helper receives
        // null. Later fixes move the marker that addMarker created.
        mLocMarker?.position = LatLng(it.latitude, it.longitude)
        if (mSensorHelper != null) {
            mSensorHelper!!.setCurrentMarker(mLocMarker)
        }

        // localBtnOnclick reads mLocationBean, which was just set above, so the first
        // NOR-to-LOCATE step centers on this fix.
        if (mFirstLocate) { //第一次定位
            mFirstLocate = false
            //定位到自己位置上, 并带方向角 direction ,地图移动动画,添加marker,回调,第一次定位
            mAmap?.moveCamera(CameraUpdateFactory.changeLatLng(location))
            localBtnOnclick()
            mapFirstLocation(it)
            addMarker(location)
        }
        // Assigned after the first-fix block, so mapFirstLocation sees the previous value of
        // mCurrentLocation, which is null on the first fix.
        mCurrentLocation = it
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initHead and initView so that subclasses can look up
        // views. initMap is not called here, and mAmap stays null until initMap runs.
        setContentView(initLayout())
        initHead()
        initView(savedInstanceState)

        // Must run before startLocation; otherwise mLocationClient is null and the start call is
        // skipped.
        initLocation()

        // 定位控制器
        mSensorHelper = SensorEventHelper(this)
        mSensorHelper?.registerSensorListener()
        //启用定位
        startLocation()

        initData()

        initSensor()
    }

    override fun onResume() {
        super.onResume()
        // onPause discards the helper, so it is rebuilt here and given the existing marker again.
        if (mSensorHelper == null) {
            mSensorHelper = SensorEventHelper(this)
            mSensorHelper?.setCurrentMarker(mLocMarker)
        }
        mSensorHelper?.registerSensorListener()
        mSensorManager?.registerListener(
                mSensorListener,
                mSensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI)
        //activity生命周期 --
        findViewById<TextureMapView>(R.id.map)?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mSensorHelper?.unRegisterSensorListener()
        // Clearing the marker and the reference lets onResume create a fresh helper.
        mSensorHelper?.setCurrentMarker(null)
        mSensorHelper = null
        mSensorManager?.unregisterListener(mSensorListener)

        findViewById<TextureMapView>(R.id.map)?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //activity生命周期 --
        findViewById<TextureMapView>(R.id.map)?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()

        //activity生命周期 --
        findViewById<TextureMapView>(R.id.map)?.onDestroy()

        // The marker is destroyed after the map view's onDestroy, and the location client is
        // stopped last.
        if (mLocMarker != null) {
            mLocMarker?.destroy()
        }

        locationDestroy()
    }

    // Subclasses use these both as fields and through accessors (getMAmap(), setLevel(..)), so the
    // fields are @JvmField and the accessors are written out.
    fun getMAmap(): AMap? = mAmap
    fun getLevel(): Float = level
    fun setLevel(level: Float) {
        this.level = level
    }
    fun getMCurrentLocation(): Location? = mCurrentLocation
    fun getLocationMarker(): Marker? = locationMarker
    fun setLocationMarker(marker: Marker?) {
        locationMarker = marker
    }

    abstract fun initLayout(): Int

    open fun initHead() {}
    open fun initView(savedInstanceState: Bundle?) {}
    open fun initData() {}
    open fun eventOnMapSingleTap(v: Float, v1: Float) {}
    open fun eventOnCameraChange(cameraPosition: CameraPosition) {}
    open fun eventOnCameraChangeFinish(cameraPosition: CameraPosition) {}
    open fun eventMarkerClick(marker: Marker) {}
    open fun mapFirstLocation(location: AMapLocation) {}

    abstract fun changeZoomBtnStatus() // 改变缩放按钮的状态
    abstract fun locateBtnUIChange(img: Int) // 改变定位按钮的UI

    /**
     * Configures the map and routes its camera, marker and gesture events into the open event
     * hooks. It sets mAmap, which every camera method in this class needs.
     */
    open fun initMap(map: TextureMapView, savedInstanceState: Bundle?) {
        map.onCreate(savedInstanceState)

        // 设置地图图层
        mAmap = map.map
        mAmap?.setTrafficEnabled(true)
        mAmap?.showIndoorMap(true)
        mAmap?.uiSettings?.isZoomControlsEnabled = false // 屏蔽自带的放大缩小按钮

        mAmap?.isMyLocationEnabled = false  //设置定位的时候，不显示红色点
        mAmap?.animateCamera(CameraUpdateFactory.zoomTo(level)) //地图缩放到当前级别
        mAmap?.setOnPOIClickListener {

        }
        mAmap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {
                eventOnCameraChange(cameraPosition)
            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                //根据地图缩放大小 -- 改变地图级别按钮的状态
                level = cameraPosition.zoom
                changeZoomBtnStatus()
                eventOnCameraChangeFinish(cameraPosition)
            }
        })
        // Returning true marks the marker click as handled after the subclass hook runs.
        mAmap?.setOnMarkerClickListener { eventMarkerClick(it);true }
        mAmap?.setAMapGestureListener(object : AMapGestureListener {  // 地图手势
            override fun onDoubleTap(v: Float, v1: Float) {}
            override fun onSingleTap(v: Float, v1: Float) {
                eventOnMapSingleTap(v, v1)
            }

            override fun onFling(v: Float, v1: Float) {}
            override fun onScroll(v: Float, v1: Float) {}
            override fun onLongPress(v: Float, v1: Float) {}
            override fun onDown(v: Float, v1: Float) {}
            override fun onUp(v: Float, v1: Float) {
                // Any finger lift, even after a simple pan, drops the button back to NOR, so the
                // next tap starts the cycle again.
                mBtnState = BTN_STATE_NOR
                locateBtnUIChange()
            }  // 操作全面后回到 原始状态

            override fun onMapStable() {}
        })
    }

    fun setMapLevel(level: Float) {
        mAmap?.moveCamera(CameraUpdateFactory.zoomTo(level)) //地图缩放
    }

    /**
     * Maps each state to the drawable passed to the subclass. A value outside the three constants
     * changes nothing.
     */
    private fun locateBtnUIChange() {
        when (mBtnState) {
            BTN_STATE_NOR -> locateBtnUIChange(R.drawable.icon_c34)
            BTN_STATE_LOCATE -> locateBtnUIChange(R.drawable.icon_c34_b)
            BTN_STATE_DIRE -> locateBtnUIChange(R.drawable.icon_c34_a)
        }
    }


    //定位按钮点击事件
    fun localBtnOnclick() {
        // For example, in NOR at level 16.4 a tap centers at zoom 16 with tilt 0 and bearing 0,
        // then sets LOCATE. A second tap goes to zoom 14 with tilt 40, rotates to mDegree and sets
        // DIRE. A third tap returns to level.toInt() with tilt 0 and sets LOCATE.
        when (mBtnState) {
            BTN_STATE_NOR -> {
                changeMyLevelAndAngle(level.toInt(), 0)
                mBtnState = BTN_STATE_LOCATE
                locateBtnUIChange()
            }
            BTN_STATE_LOCATE -> {
                changeMyLevelAndAngle(14, 40)
                mBtnState = BTN_STATE_DIRE
                locateBtnUIChange()
            }
            BTN_STATE_DIRE -> {
                changeMyLevelAndAngle(level.toInt(), 0)
                mBtnState = BTN_STATE_LOCATE
                locateBtnUIChange()
            }
        }
    }

    private fun changeMyLevelAndAngle(lv: Int, angle: Int) {
        // Uses the last successful fix stored by the location listener rather than
        // mCurrentLocation.
        val l = LatLng(mLocationBean.latitude, mLocationBean.longitude)
        changeMapLevelAndAngle(l, lv, angle)
    }

    // 改变地图的级别和角度
    fun changeMapLevelAndAngle(l: LatLng, lv: Int, angle: Int) {
        //自定义动画
        val mapStatusUpdate = CameraUpdateFactory.newLatLngZoom(l, lv.toFloat()) // 改变中心点到你的位置
        // The three animations are chained through onFinish callbacks. If one is cancelled, for
        // example by a gesture, the empty onCancel ends the chain, and tilt and bearing are not
        // applied.
        mAmap?.animateCamera(mapStatusUpdate, object : AMap.CancelableCallback {
            override fun onFinish() {
                mAmap?.animateCamera(CameraUpdateFactory.changeTilt(angle.toFloat()), object : AMap.CancelableCallback {//改变倾斜角
                    override fun onFinish() {
                        // The compass bearing is applied above zoom 17 or when the map is tilted
                        // (the DIRE step). For example level 18.2 becomes 18 and turns the map,
                        // while 17.9 untilted becomes 17 and resets the bearing to 0.
                        if (lv > 17 || angle > 0) {
                            mAmap?.animateCamera(CameraUpdateFactory.changeBearing(mDegree)) //改变旋转角
                        } else {
                            mAmap?.animateCamera(CameraUpdateFactory.changeBearing(0f)) //改变旋转角
                        }
                    }

                    override fun onCancel() {}
                })
            }

            override fun onCancel() {}
        })
    }

    private fun initSensor() {
        // The cast is nullable, so the registration calls are skipped when no sensor service is
        // returned.
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        mSensorManager?.registerListener(//注册监听传感器事件
                mSensorListener,
                mSensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI)
    }

    private fun initLocation() {
        //定位参数
        mLocationClient = AMapLocationClient(this)
        // The listener is attached before the options and before startLocation, so no fix is
        // delivered without it.
        mLocationClient?.setLocationListener(mLocationListener)
        val mLocationOption = AMapLocationClientOption()
        //设置定位模式为高精度模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置定位间隔,单位毫秒
        mLocationOption.interval = 15000
        mLocationClient?.setLocationOption(mLocationOption)  //设置定位参数
    }

    private fun addMarker(latlng: LatLng) {
        // Only one position marker is ever created; later fixes move it through the listener
        // instead of adding more.
        if (mLocMarker != null) {
            return
        }
        val options = MarkerOptions()
        options.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(
                        resources, R.drawable.ic_map_indicators)))
        // Centers the icon on the position rather than placing its bottom edge there.
        options.anchor(0.5f, 0.5f)
        options.position(latlng)
        mLocMarker = mAmap?.addMarker(options)
        mLocMarker?.title = "mylocation"
    }

    private fun startLocation() {
        //启用定位
        mLocationClient?.startLocation()
    }

    private fun locationDestroy() {
        //销毁定位
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        // Clearing the reference makes any later startLocation or locationDestroy call a no-op
        // instead of touching a destroyed client.
        mLocationClient = null
    }
}
