/*
 * Shows one live map item inside a RecyclerView-based layout and draws traffic events, service
 * areas and cameras on it as markers. Creating the view holder binds the map view to the shared
 * LocationMapClient, then sets up the location dot, the traffic layer and the map listeners. Each
 * marker carries its source object, and the marker click listener uses that object's type to pick
 * the detail screen. A locate button cycles through states, and each state runs a chained camera
 * animation of zoom, then tilt, then bearing. The host must forward its lifecycle calls to the
 * onResume, onPause, onSaveInstanceState and onDestroy methods.
 */
package com.belrero.gzgst.adapter.v2.index

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.gzgst.camera.bean.CameraBean
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceChildBean
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficChildBean

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.AMapGestureListener
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.belrero.gzgst.R
import com.belrero.gzgst.location.LocationMapClient
import com.belrero.gzgst.ui.index.v2.EventDetailActivity
import com.belrero.gzgst.ui.index.v2.RealTimeTrafficStatusActivity
import com.belrero.gzgst.ui.index.v2.v2_2.ServiceAreaDetailActivity
import com.belrero.gzgst.web.PlayVideoActivity
import com.belrero.gzgst.web.WebActivityHelper

import java.util.ArrayList

/**
 * The saved state is handed to the map client when the holder is created. The RecyclerView is kept
 * so map touches can stop it from intercepting drags.
 */
class IndexRealTimeMapAdapter(private val mContext: Activity?,recyclerView:RecyclerView,private val savedInstanceState: Bundle?) : BaseVLayoutAdapter<String,RecyclerView.ViewHolder>() {
    private val recyclerView=recyclerView
    /**
     * mClient.init must run before initMap, because initMap reads mClient.aMap. A new holder
     * initializes the client again with its own map view. Gestures start disabled, so a tap on the
     * map opens the traffic status screen instead of panning.
     */
    override fun onMyCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_index_real_time_map,parent,false))
        mClient.init(mContext, viewHolder.mMapView, savedInstanceState)
        viewHolder.mMapView.map.uiSettings.setAllGesturesEnabled(false)//默认地图不可手动滑动
        initMap()//地图初始化
        viewHolder.mMapView.map.setOnMapClickListener { _ ->
            mContext?.let { RealTimeTrafficStatusActivity.start(it) }
        }
        return viewHolder
    }

    private var mMarker: Marker? = null
    /**
     * Every map operation in this adapter goes through this client's aMap.
     */
    internal val mClient = LocationMapClient()

    /**
     * Holds the most recently bound button, so the gesture listener can reset its icon from
     * outside the bind call.
     */
    private var btn:ImageView?=null
    private val BTN_STATE_NOR = 100//常规状态
    private val BTN_STATE_LOCATE = 101//定位状态
    private val BTN_STATE_DIRE = 102//方向状态
    /**
     * The first press on the button runs the NOR branch. After that, presses alternate between
     * LOCATE and DIRE.
     */
    private var mBtnState = BTN_STATE_NOR
    /**
     * The click handler changes the state before refreshing the icon, so the icon always shows the
     * state just entered.
     */
    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder=holder as ViewHolder
        btn=viewHolder.ivChangeView
        viewHolder.ivChangeView.setOnClickListener {
            localBtnOnclick()
            locateBtnUIChange(viewHolder.ivChangeView)
        }
        viewHolder.tvFM.setOnClickListener {
            WebActivityHelper.jumpToFM(mContext)
        }
    }

    /**
     * The adapter always supplies exactly one item.
     */
    override fun getItemCount() = 1

    override fun getMyItemViewType(position: Int) = 3

    /**
     * Each of these lifecycle methods only forwards the call to the map client. They must be
     * called from the host's matching callbacks.
     */
    fun onResume() {
        mClient.onResume()
    }

    fun onPause() {
        mClient.onPause()
    }

    fun onSaveInstanceState(outState: Bundle) {
        mClient.onSaveInstanceState(outState)
    }

    fun onDestroy() {
        mClient.onDestroy()
    }
    /**
     * The forced lookups throw when the holder is created if the layout lacks any of these ids.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mMapView: TextureMapView
        var ivChangeView: ImageView
        var tvFM: TextView

        init {
            mMapView=itemView.findViewById(com.hgsoft.qtt.R.id.mapRealTimeTraffic)!!
            ivChangeView=itemView.findViewById(com.hgsoft.qtt.R.id.ivChangeView)!!
            tvFM=itemView.findViewById(R.id.tvFM)!!
        }
    }

    /**
     * Cleared by the first location fix, so only that fix recenters the map.
     */
    internal var FirstLocate = true//只有第一次定位后进行
    /**
     * 地图的操作，包括定位图标的设置等
     */
    private fun initMap() {
        val myLocationStyle = MyLocationStyle()// 初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext?.resources, R.drawable.ic_map_indicators)))
        myLocationStyle.anchor(0f, 1f)
        // 15000 ms gives one location update every 15 seconds in continuous mode.
        myLocationStyle.interval(15000)//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationType(5)//定位蓝点展现模式


        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))


        mClient.aMap?.uiSettings?.setZoomPosition(1)
        mClient.aMap?.setMyLocationStyle(myLocationStyle)
        mClient.aMap?.isMyLocationEnabled = true// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。可以显示，地图上会有自己的定位点
        mClient.aMap?.isTrafficEnabled=true
        mClient.aMap?.showIndoorMap(true)//显示室内地图

        // The map starts at zoom level 11, the same level later used for recentering.
        val mCameraUpdate = CameraUpdateFactory.zoomTo(11f)
        mClient.aMap?.animateCamera(mCameraUpdate)//改变地图level

        mClient.setLocationChangeListener(object : LocationMapClient.LocationChangeListener {
            override fun onMyLocationChange(location: Location) {
                // The flag is cleared before the delayed post, so later fixes within the 800 ms
                // wait do not queue a second recenter. Handler() posts to the looper of the thread
                // running this callback.
                if (FirstLocate) {
                    FirstLocate = false
                    val handler = Handler()
                    handler.postDelayed({ changeToMapLocation(11, 0) }, 800)//延时0.8s
                }

            }
        })

        // While a finger is down or moving, the RecyclerView is told not to intercept, so the map
        // keeps the touch. On ACTION_UP, interception is allowed again.
        mClient.aMap.setOnMapTouchListener { motionEvent ->
            if (motionEvent != null && motionEvent.action == MotionEvent.ACTION_UP) {//判断按下松开的操作
                recyclerView.requestDisallowInterceptTouchEvent(false)
            } else {
                recyclerView.requestDisallowInterceptTouchEvent(true)
            }
        }

        // The marker object decides the target: a traffic bean opens its event by shareId, a
        // service bean opens its service area, and a String (the camera address set in
        // setCameraData) plays video. The listener returns true for every marker, marking the
        // click as handled.
        mClient.aMap.setOnMarkerClickListener { marker ->
            if (marker.getObject() is RealTimeTrafficChildBean) {
                EventDetailActivity.start(mContext as Context, (marker.getObject() as RealTimeTrafficChildBean).shareId)
            } else if (marker.getObject() is HighWayServiceChildBean) {
                ServiceAreaDetailActivity.startServiceArea(mContext as Context, marker.getObject() as HighWayServiceChildBean)
            } else if (marker.getObject() is String) {
                val url = marker.getObject() as String
                PlayVideoActivity.start(mContext as Context, url)
            }
            true
        }

        mClient.aMap.setAMapGestureListener(object : AMapGestureListener {
            override fun onDown(v: Float, v1: Float) {

            }

            // Any gesture that ends puts the button back to the normal state and icon, so the next
            // press zooms to 11 with no tilt.
            override fun onUp(v: Float, v1: Float) {
                mBtnState = BTN_STATE_NOR
                locateBtnUIChange(btn)
            }

            override fun onSingleTap(v: Float, v1: Float) {

            }

            override fun onDoubleTap(v: Float, v1: Float) {

            }

            override fun onScroll(v: Float, v1: Float) {

            }

            override fun onLongPress(v: Float, v1: Float) {

            }

            override fun onFling(v: Float, v1: Float) {

            }

            override fun onMapStable() {

            }
        })

    }

    fun setTrafficData(data: ArrayList<RealTimeTrafficChildBean>?) {
        for (bean in data!!) {
            val builder = MarkerOptions()
            val desc = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext?.resources, when (bean.eventTypeCode) {
                "8" -> R.drawable.ic_the_accident_red//交通事故
                "1" -> R.drawable.ic_landmark_the_traffic_accident_big//交通事故
                "3" -> R.drawable.ic_landmark_water_breaking_big//道路积水
                "2" -> R.drawable.ic_landmark_meteorological_disasters_big//道路结冰
                "4" -> R.drawable.ic_landmark_slow_road_big//择勿前行（道路慢行）
                "6" -> R.drawable.ic_landmark_construction_big//道路施工
                "7" -> R.drawable.ic_landmark_visit_big//道路探勘
                "5" -> R.drawable.ic_landmark_congestion_big//疑似拥堵
                else -> 0
            }))
            builder.position(LatLng(bean.latitude.toDouble(), bean.longtude.toDouble()))
                   .title((bean.eventTitle?:"")+(bean.driveDirection?:"")+(bean.eventCause?:""))
                   .snippet(bean.eventLocation)
                   .icon(desc)
            // The bean is stored on the marker so the click listener can open its detail screen.
            val marker = mClient.aMap.addMarker(builder)
            marker?.`object` = bean
        }
    }

    fun setHighServiceData(data:ArrayList<HighWayServiceChildBean>?){
        for (bean in data!!){
            // Skips every entry whose type is not "1", so only those entries become markers.
            if(bean.type!="1"){//0 停车区，1服务区，2未知
                continue
            }
            val builder= MarkerOptions()
            val desc= BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext?.resources, R.drawable.ic_landmark_service_area_square))
            // Both lat and lng must be non-null numeric strings, or the conversion throws.
            builder.position(LatLng(bean.lat!!.toDouble(),bean.lng!!.toDouble()))
                    .title((bean.city?:"")+(bean.highway?:"")+(bean.name?:""))
                    .icon(desc)
            val marker = mClient.aMap?.addMarker(builder)
            marker?.`object` = bean
        }
    }

    /**
     * The camera address string is stored as the marker object, which sends clicks to video
     * playback. The title joins its parts directly, with none of the null handling used by the
     * other two setters.
     */
    fun setCameraData(data:ArrayList<CameraBean>?){
        for (bean in data!!){
            val builder= MarkerOptions()
            val desc= BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext?.resources, R.drawable.ic_camera_big))
            builder.position(LatLng(bean.latitude,bean.longitude))
                    .title(bean.city+bean.area+bean.positionName)
                    .snippet("点击可查看摄像头")
                    .icon(desc)
            val marker: Marker = mClient.aMap.addMarker(builder)
            marker.`object` = bean.cameraAddr
            marker.setClickable(true)
            marker.setInfoWindowEnable(true)
        }
    }
    /**
     * 将地图移到固定坐标并更改level级别
     */
    private fun changeMapLevelAndAngle(LV: Int) {
        val latitude = 26.575075
        val longitude = 106.712244

        val mLatLng = LatLng(latitude, longitude)
        val mCameraUpdate = CameraUpdateFactory.newLatLngZoom(mLatLng, LV.toFloat())
        mClient.aMap?.moveCamera(mCameraUpdate)
    }

    /**
     * Without a fix, the latitude and longitude fall back to 0.0, 0.0. The two-argument overload
     * below instead uses the fixed coordinate.
     */
    internal fun changeToMapLocation(LV: Int, angle: Int) {
        val latitude = mClient.aMap?.myLocation?.latitude?:0.0
        val longitude = mClient.aMap?.myLocation?.longitude?:0.0

        changeMapLevelAndAngle(LatLng(latitude, longitude), LV, angle)
    }

    /**
     * The camera first jumps to the target and then animates the same update. When that finishes
     * it animates the tilt, and when the tilt finishes it resets the bearing to 0. Each step
     * starts only from the previous step's onFinish.
     */
    private fun changeMapLevelAndAngle(location: LatLng, LV: Int, angle: Int) {


        val mCameraUpdate = CameraUpdateFactory.newLatLngZoom(location,LV.toFloat())
        mClient.aMap?.moveCamera(mCameraUpdate)


        mClient.aMap?.animateCamera(mCameraUpdate, object : AMap.CancelableCallback {
            override fun onCancel() {
            }

            override fun onFinish() {
                mClient.aMap?.animateCamera(CameraUpdateFactory.changeTilt(angle.toFloat()),object : AMap.CancelableCallback{
                    override fun onCancel() {
                    }

                    override fun onFinish() {
                        val update = CameraUpdateFactory.changeBearing(0F)
                        mClient.aMap?.animateCamera(update)//初始角度
                    }
                })
            }
        })
    }

    /**
     * Maps each button state to its icon. A value outside the three states leaves the icon
     * unchanged.
     */
    private fun locateBtnUIChange(btn: ImageView?) {
        if (mBtnState === BTN_STATE_NOR) {
            btn?.setImageResource(R.drawable.icon_c34)
        } else if (mBtnState === BTN_STATE_LOCATE) {
            btn?.setImageResource(R.drawable.icon_c34_b)
        } else if (mBtnState === BTN_STATE_DIRE) {
            btn?.setImageResource(R.drawable.icon_c34_a)
        }
    }

    /**
     * From NOR the button goes to zoom 11 with tilt 0 and the LOCATE state. From LOCATE it goes to
     * zoom 13 with tilt 40 and the DIRE state. From DIRE it goes back to zoom 11 with tilt 0 and
     * LOCATE.
     */
    private fun localBtnOnclick() {
        if (mBtnState === BTN_STATE_NOR) {
            changeMapLevelAndAngle(11, 0)
            mBtnState = BTN_STATE_LOCATE
        } else if (mBtnState === BTN_STATE_LOCATE) {
            changeMapLevelAndAngle(13, 40)
            mBtnState = BTN_STATE_DIRE
        } else if (mBtnState === BTN_STATE_DIRE) {
            changeMapLevelAndAngle(11, 0)
            mBtnState = BTN_STATE_LOCATE
        }
    }


    /**
     * With no fix, this delegates to the single-argument overload, so the tilt is ignored.
     * Otherwise it animates zoom, then tilt, then bearing, each started in the previous
     * animation's onFinish.
     */
    private fun changeMapLevelAndAngle(LV: Int, angle: Int) {


        val myLocation = mClient.aMap?.myLocation
        if (myLocation == null) {
            changeMapLevelAndAngle(LV)
            return
        }
        val latitude = myLocation.latitude
        val longitude = myLocation.longitude
        val mLatLng = LatLng(latitude, longitude)
        val mCameraUpdate = CameraUpdateFactory.newLatLngZoom(mLatLng, LV.toFloat())


        mClient.aMap?.animateCamera(mCameraUpdate, object : AMap.CancelableCallback {
            override fun onCancel() {}

            override fun onFinish() {
                mClient.aMap?.animateCamera(CameraUpdateFactory.changeTilt(angle.toFloat()),object : AMap.CancelableCallback{
                    override fun onCancel() {
                    }

                    override fun onFinish() {
                        // Callers here pass only 11 or 13, so this else branch runs each time and
                        // the bearing always resets to 0.
                        if (LV>17) {
                            val update = CameraUpdateFactory.changeBearing(mClient.degress)//该轴向角度，让地图按方向图标朝向转动
                            mClient.aMap?.animateCamera(update)
                        }else {
                            val update = CameraUpdateFactory.changeBearing(0F)//关闭该方向角度，让地图朝向不动
                            mClient.aMap?.animateCamera(update)
                        }
                    }

                })
            }
        })
    }

    /**
     * 移动地图
     */
    fun moveMap(latitude:Double,longitude:Double){
        // Jumps without animation to the given point at zoom 11, leaving the tilt and bearing
        // unchanged.
        val mCameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 11f)
        mClient.aMap?.moveCamera(mCameraUpdate)
    }
}
