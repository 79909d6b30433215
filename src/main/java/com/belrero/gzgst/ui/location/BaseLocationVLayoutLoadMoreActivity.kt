/*
 * A base list screen with load-more support that also hosts an AMap map and a three-state locate
 * button. initView registers an orientation sensor whose heading is kept in mDegree. Subclasses
 * call initMap to set up the map: the first location fix presses the locate button once, and each
 * finished camera move updates level. The button cycles the camera between a flat view and a
 * tilted view that follows the device heading. Lifting a finger from the map resets the button to
 * its normal state, and subclasses draw the button and zoom controls through the two abstract
 * methods.
 */
package com.belrero.gzgst.ui.location

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.os.Bundle
import android.util.Log

import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.AMapGestureListener
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.belrero.gzgst.R

abstract class BaseLocationVLayoutLoadMoreActivity<T> : BaseVLayoutLoadmoreActivity<T>() {
    companion object {
        /**
         * These three values are the only states mBtnState takes; each maps to one icon in
         * locateBtnUIChange().
         */
        const val BTN_STATE_NOR = 100
        const val BTN_STATE_LOCATE = 101
        const val BTN_STATE_DIRE = 102
    }

    var mAmap: AMap? = null
    /**
     * The zoom applied by initMap. It is then overwritten with the camera zoom each time a camera
     * move finishes.
     */
    var level = 11f
    /**
     * The latest azimuth in degrees from the orientation sensor. It is read only when the tilted
     * view sets the map bearing.
     */
    internal var mDegree = 0f
    private var marker: Marker? = null
    //控制地图是否是第一次定位
    private var mFirstLocate = true

    private var mSensorManager: SensorManager? = null
    var mBtnState = BTN_STATE_NOR

    override fun initView() {
        initHead()
        initSensor()
    }

    open fun initHead() {}

    /**
     * Subclasses must call this with their map view. map.onCreate has to run before map.map is
     * read.
     */
    open fun initMap(map: TextureMapView, savedInstanceState: Bundle?) {
        map.onCreate(savedInstanceState)
        mAmap = map.map
        mAmap?.isTrafficEnabled = true //显示实时路况图层
        mAmap?.showIndoorMap(true)//显示室内地图
        mAmap?.uiSettings?.setZoomControlsEnabled(false)//隐藏缩放按钮
        mAmap?.isMyLocationEnabled = true

        //设置地图缩放级别
        mAmap?.animateCamera(CameraUpdateFactory.zoomTo(level))
        // This listener fires on every fix, but the flag lets only the first one press the locate
        // button, moving NOR to LOCATE.
        mAmap?.setOnMyLocationChangeListener(object : AMap.OnMyLocationChangeListener {
            override fun onMyLocationChange(arg0: Location?) {
                if (mFirstLocate) {
                    mFirstLocate = false
                    localBtnOnclick()
                }
            }
        })

        mAmap?.setOnPOIClickListener {

        }

        // The zoom buttons are refreshed only when a move finishes, so intermediate frames do not
        // update level.
        mAmap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                Log.e("zoom", cameraPosition.zoom.toString())
                level = cameraPosition.zoom
                changeZoomBtnStatus()
                eventOnCameraChangeFinish(cameraPosition)
            }

            override fun onCameraChange(cameraPosition: CameraPosition) {
                eventOnCameraChange(cameraPosition)
            }
        })

        mAmap?.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(mMarker: Marker): Boolean {
                // The clicked marker is stored so onUp can hide its info window later; returning
                // true consumes the click.
                marker = mMarker
                marker?.showInfoWindow()
                return true
            }
        })

        mAmap?.setAMapGestureListener(object : AMapGestureListener {
            override fun onDoubleTap(p0: Float, p1: Float) {
            }

            override fun onFling(p0: Float, p1: Float) {
            }

            override fun onUp(p0: Float, p1: Float) {
                if (marker != null) {
                    if (marker?.isInfoWindowShown!!) marker?.hideInfoWindow()
                }
                // Any touch release, including after a pan, drops the button back to NOR, so the
                // next press recenters rather than tilts.
                mBtnState = BTN_STATE_NOR
                locateBtnUIChange()
            }

            override fun onLongPress(p0: Float, p1: Float) {
            }

            override fun onSingleTap(p0: Float, p1: Float) {
            }

            override fun onMapStable() {
            }

            override fun onDown(p0: Float, p1: Float) {
            }

            override fun onScroll(p0: Float, p1: Float) {
            }
        })
    }

    open fun eventOnCameraChange(cameraPosition: CameraPosition) {

    }

    open fun eventOnCameraChangeFinish(cameraPosition: CameraPosition) {

    }

    private fun locateBtnUIChange() {
        when (mBtnState) {
            BTN_STATE_NOR -> locateBtnUIChange(R.drawable.icon_c34)

            BTN_STATE_LOCATE -> locateBtnUIChange(R.drawable.icon_c34_b)

            BTN_STATE_DIRE -> locateBtnUIChange(R.drawable.icon_c34_a)
        }
    }

    /**
     * The state changes in a cycle. NOR goes to zoom 11 with tilt 0 and becomes LOCATE. LOCATE
     * goes to zoom 13 with tilt 40 and becomes DIRE. DIRE returns to zoom 11 with tilt 0 and
     * becomes LOCATE, so after the first press it alternates between LOCATE and DIRE.
     */
    fun localBtnOnclick() {
        when (mBtnState) {

            BTN_STATE_NOR -> {
                changeMapLevelAndAngle(11, 0)
                mBtnState = BTN_STATE_LOCATE
                locateBtnUIChange()
            }

            BTN_STATE_LOCATE -> {
                changeMapLevelAndAngle(13, 40)
                mBtnState = BTN_STATE_DIRE
                locateBtnUIChange()
            }

            BTN_STATE_DIRE -> {
                changeMapLevelAndAngle(11, 0)
                mBtnState = BTN_STATE_LOCATE
                locateBtnUIChange()
            }
        }
    }

    /**
     * 改变地图level和角度
     */
    private fun changeMapLevelAndAngle(lv: Int, angle: Int) {
        // With no fix yet the camera does not move, but localBtnOnclick still advances the state
        // and icon.
        val location = mAmap?.myLocation ?: return
        val update = CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), lv.toFloat())
        // The three animations are chained through onFinish: centre and zoom, then tilt, then
        // bearing. If any step is cancelled, the later steps do not run.
        mAmap?.animateCamera(update, object : AMap.CancelableCallback {
            override fun onFinish() {
                mAmap?.animateCamera(CameraUpdateFactory.changeTilt(angle.toFloat()), object : AMap.CancelableCallback {
                    override fun onFinish() {
                        // Heading from the orientation sensor is applied only when the map is
                        // tilted (direction mode); otherwise the map is turned north-up.
                        if (angle > 0) {
                            val update = CameraUpdateFactory.changeBearing(mDegree)
                            mAmap?.animateCamera(update)
                        } else {
                            val update = CameraUpdateFactory.changeBearing(0f)
                            mAmap?.animateCamera(update)
                        }
                    }

                    override fun onCancel() {

                    }

                })
            }

            override fun onCancel() {

            }

        })
    }

    /**
     * Receives a drawable id chosen from mBtnState, for example icon_c34_b while in LOCATE.
     */
    abstract fun locateBtnUIChange(img: Int)

    abstract fun changeZoomBtnStatus()

    /**
     * 获取方向传感器实时变化方向
     */
    private fun initSensor() {
        // This runs from initView, so the heading is tracked from the start, even before initMap
        // is called.
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        //获取方向传感器
        mSensorManager?.registerListener(mSensorListener, mSensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI)
    }

    override fun onDestroy() {
        // The listener is removed here so the sensor stops delivering events after the activity is
        // gone.
        mSensorManager?.unregisterListener(mSensorListener)
        super.onDestroy()
    }

    private val mSensorListener = object : SensorEventListener {
        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }

        override fun onSensorChanged(sensorEvent: SensorEvent) {
            // For an orientation sensor, values[0] is the azimuth. It is only stored here and
            // takes effect on the next press into the tilted view.
            mDegree = sensorEvent.values[0]
        }
    }
}
