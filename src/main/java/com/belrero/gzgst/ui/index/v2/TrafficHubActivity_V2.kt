/*
 * Shows a map and a bottom-sheet list of traffic-hub stops around the map's center point, and
 * reloads them whenever that center moves. The first location fix, the end of every camera
 * movement and a chosen search result each write a new center into mScreenLocationBean and call
 * firstLoad. firstLoad sends that center and mKey to TrafficNodeRepository. The load callback sets
 * the sheet's peek height and redraws one marker per stop, using a generation counter to drop
 * markers from older loads. Taps on a marker or a list item open the stop's detail page, and the
 * nav action starts route planning to the stop.
 */
package com.belrero.gzgst.ui.index.v2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.base.util.DensityUtil
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.bean.test.LocationBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.bean.traffic.TrafficHubBean
import cn.evmerix.data.gzgst.custom.repository.TrafficNodeRepository
import cn.evmerix.data.gzgst.gd.bean.PoiBean
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.AMapGestureListener
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.TrafficHubAdapter_V2
import com.belrero.gzgst.ui.index.function_line_selection.ComplexLineActivity
import com.belrero.gzgst.ui.index.v2.v2_2.ServiceAreaDetailActivity
import com.belrero.gzgst.ui.location.SearchLocationActivity
import com.belrero.gzgst.utils.DensityUtils
import com.belrero.gzgst.utils.MarkerUtils
import com.belrero.gzgst.utils.SensorEventHelper

import kotlinx.android.synthetic.main.activity_traffichub.*

class TrafficHubActivity_V2 : BaseVLayoutLoadmoreActivity<TrafficHubBean>() {
    var aMap: AMap? = null
    private lateinit var mTrafficHubAdapter_V2: TrafficHubAdapter_V2
    var behavior: BottomSheetBehavior<RecyclerView>? = null

    // Sent as the keyword argument of every list request; nothing in this class reassigns it.
    private var mKey: String? = " " //关键字查询
    // Zoom level the plus and minus buttons step from. onCameraChangeFinish overwrites it with the
    // real camera zoom, so it follows pinch gestures too.
    private var level = 11f
    private var mLocMarker: Marker? = null

    val list: ArrayList<TrafficHubBean> = ArrayList()

    // Creates the map, the location client and the sensor helper. The map must get the saved
    // bundle here, before its other lifecycle calls are forwarded.
    protected override fun initView(savedInstanceState: Bundle?) {
        initMap(savedInstanceState)
        initLocation()
        mSensorHelper = SensorEventHelper(this@TrafficHubActivity_V2)
        if (mSensorHelper != null) {
            mSensorHelper!!.registerSensorListener()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_traffichub
    }

    // Reads mTrafficHubAdapter_V2, a lateinit property, so initView() must have assigned it before
    // this runs, or the read throws.
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder
                .newBuilder()
                .setPage(1)
                .setIsWhiteBottom(true)
                .setRecyclerView(recyclerView)
                .addBaseVLayoutAdapter(mTrafficHubAdapter_V2, true)
                .setShowLoadMoreTipsView(true)
                .setLoadCallBack(object : DataListCallBack<TrafficHubBean> {
                    override fun onSuccess(data: MutableList<TrafficHubBean>?, meta: MetaBean?) {
                        if (data != null) {
                            if (data.size > 0) {
                                // The sheet is only raised to 150dp when the result has items. An
                                // empty result keeps whatever peek height it had before.
                                behavior?.peekHeight = DensityUtils.dip2px(this@TrafficHubActivity_V2, 150f)
                            }
                            // Old stop markers are removed before a new batch is drawn, so the map
                            // only shows stops from the latest successful load.
                            for (i in hubMarkers) {
                                i.remove()
                            }
                            hubMarkers.clear()
                            // Each success takes a new number, and every marker posted below
                            // carries it. For example, load A gets 1 and a later load B gets 2.
                            // A's runnables still queued then see 1 != 2 and add nothing, so A's
                            // stops never mix with B's.
                            val generation = ++hubGeneration
                            // Icon bitmaps are decoded off the UI thread, once per stop. Each
                            // finished marker is posted back separately, so markers appear one by
                            // one.
                            Thread(Runnable {
                                for (i in 0 until data.size) {
                                    for (index in 0 until data.get(i).stops.size) {
                                        val child: TrafficHubBean.StopsBean = data.get(i).stops.get(index)
                                        val markerOption = MarkerOptions()
                                        markerOption.position(LatLng(child.lat.toDouble(), child.lng.toDouble()))
                                        var icon: Int = 0
                                        markerOption.title(child?.stopName.toString())
                                        // Chooses the icon by stop type "1" to "7". Any other
                                        // value leaves icon at 0.
                                        when (child.lineType) {
                                            "1" -> icon = R.drawable.ic_rperipheral_services_railway
                                            "2" -> icon = R.drawable.ic_rperipheral_services_waterway
                                            "3" -> icon = R.drawable.ic_rperipheral_services_aviation
                                            "4" -> icon = R.drawable.ic_rperipheral_services_tourist_trucks
                                            "5" -> icon = R.drawable.ic_rperipheral_services_subway
                                            "6" -> icon = R.drawable.ic_rperipheral_services_rural
                                            "7" -> icon = R.drawable.ic_rperipheral_services_empty_bus
                                        }
                                        markerOption.icon(BitmapDescriptorFactory.fromBitmap(
                                                BitmapFactory.decodeResource(mContext?.resources, icon)))
                                        runOnUiThread(Runnable {
                                            if (generation != hubGeneration) return@Runnable
                                            val marker = aMap?.addMarker(markerOption)
                                            if (marker != null) {
                                                hubMarkers.add(marker)
                                            }
                                            marker?.setObject(child.stopId)
                                        })

                                    }
                                }
                            }).start()

                        }
                    }

                    override fun onError(response: ApiErrorBean?) {
                        // Collapses the sheet's visible part when the request fails.
                        behavior?.peekHeight = 0
                    }

                    override fun onComplete() {
                        baseEmptyView.hideEmptyView()
                    }

                })
                .build()
    }

    // Asks for the first page around the current screen center with the fixed argument 50. It is
    // called on the first fix, after each camera stop and after a search pick.
    override fun firstLoad() {
        mTrafficNodeRepository.getTrafficNodeList(getPageNumber(true),
                getPageLength(),
                mKey,
                mScreenLocationBean.longitude,
                mScreenLocationBean.latitude,
                50,
                firstLoadCallback as DataListCallBack<TrafficHubBean>)
    }

    // Same query as firstLoad, except for the page number taken from getPageNumber(false), and it
    // reports through loadMoreCallback.
    override fun loadMore() {
        mTrafficNodeRepository.getTrafficNodeList(getPageNumber(false),
                getPageLength(),
                mKey,
                mScreenLocationBean.longitude,
                mScreenLocationBean.latitude,
                50,
                loadMoreCallback as DataListCallBack<TrafficHubBean>)
    }

    // Only starts the location client here. The first list load waits for the first fix in
    // mLocationListener.
    override fun initData() {
        initBehavior()
        startLocation()
    }

    // Hides the keyboard and sets view types 1 and 2 to pool up to 12 views each, plus a cache of
    // 12. It then builds the adapter with that same pool. The adapter is created here because
    // vLayoutConfig reads it.
    override fun initView() {
        initHead()
        initListener()

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(tvSearch.windowToken, 0) //强制隐藏键盘
        //获取复用池
        val recyclerViewPool = recyclerView.recycledViewPool
        //设置可复用的View数量
        recyclerViewPool.setMaxRecycledViews(1, 12)
        recyclerViewPool.setMaxRecycledViews(2, 12)

        recyclerView.setItemViewCacheSize(12)

        mTrafficHubAdapter_V2 = TrafficHubAdapter_V2(this@TrafficHubActivity_V2, recyclerViewPool)
        mTrafficHubAdapter_V2.setOnItemClickListener(object : TrafficHubAdapter_V2.OnItemClickListener {
            override fun onItemClick(childItem: TrafficHubBean.StopsBean, position: Int) {
                ServiceAreaDetailActivity.startTrafficHub(this@TrafficHubActivity_V2, childItem.stopId)
            }

            // Uses the stop name as both the POI name and its address, since the stop has no
            // separate address field here.
            override fun onNav(childItem: TrafficHubBean.StopsBean, position: Int) {
                val poiBean = PoiBean()
                poiBean.lat = childItem.lat.toDouble()
                poiBean.lon = childItem.lng.toDouble()
                poiBean.name = childItem.stopName
                poiBean.address = childItem.stopName

                ComplexLineActivity.startWithEndPoi(this@TrafficHubActivity_V2, poiBean)
            }

        })
    }

    // Sizes the status-bar placeholder to statusBarHeight. post waits for layout so rlTitle.bottom
    // is measured. For example, with rlTitle.bottom 150 and a status bar of 60, setSize gets 270.
    private fun initHead() {
        val layoutParams = findViewById<View>(R.id.statusBar).layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = statusBarHeight
        findViewById<View>(R.id.statusBar).layoutParams = layoutParams

        rl.post {
            setSize(rlTitle.bottom + statusBarHeight * 2)
        }
    }

    private fun initListener() {
        ivChangeView.setOnClickListener { localBtnOnclick() }
        ivBack.setOnClickListener { finish() }
        // 10002 is the request code that onActivityResult checks for.
        tvSearch.setOnClickListener { SearchLocationActivity.startActivityForChoosePoint(this@TrafficHubActivity_V2, 10002) }
        // The buttons change level by one before animating. At the limits, updateZoomBtn makes
        // them unclickable instead of clamping level here.
        ivAdd.setOnClickListener {
            level += 1
            aMap?.animateCamera(CameraUpdateFactory.zoomTo(level))
        }
        ivSub.setOnClickListener {
            level -= 1
            aMap?.animateCamera(CameraUpdateFactory.zoomTo(level))
        }
    }

    // On every state change, caps the sheet at the screen height minus the bottom of the top bar.
    // For example, with a 2000 px screen and rl.bottom at 300, a sheet 1800 px tall is cut to
    // 1700, and one 1600 px tall is left alone.
    private fun initBehavior() {
        behavior = BottomSheetBehavior.from<RecyclerView>(recyclerView)
        behavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(view: View, state: Int) {

                val layoutParams = view.layoutParams
                val screenH = DensityUtil.getScreenH(this@TrafficHubActivity_V2)
                val height = screenH - rl.bottom//屏幕高度减去顶部栏底部位置
                if (view.height > height) {
                    layoutParams.height = height
                    view.layoutParams = layoutParams
                }
            }

            override fun onSlide(view: View, slideOffset: Float) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns early when childBean is missing, so Gson only parses a non-null JSON string.
        if (resultCode == Activity.RESULT_OK && requestCode == 10002) {
            //位置来源搜索或地图拾取
            if (data?.getStringExtra("childBean") == null) return
            val poi: PoiBean = Gson().fromJson<PoiBean>(data?.getStringExtra("childBean"), PoiBean::class.java)

            val latlng = LatLng(poi.lat, poi.lon)
            // Moves the query center to the picked place, not to the device location.
            mScreenLocationBean.latitude = poi.lat
            mScreenLocationBean.longitude = poi.lon

            changeMapLevelAndAngle(latlng, 11, 0)
            // The test passes only for a non-null String name, so a nameless POI moves the map
            // without updating the text or reloading.
            if (poi.name is String) {//搜索附近
                tvSearch.text = poi.name.toString()
                firstLoad()
            }
        }
    }

    private var mLocationClient: AMapLocationClient? = null
    private var mSensorHelper: SensorEventHelper? = null

    private var hasLocated = false
    // map is the MapView. aMap stays null if map.map returns null, which is why every later call
    // uses ?.
    private fun initMap(savedInstanceState: Bundle?) {
        map.onCreate(savedInstanceState)
        aMap = map?.map
        //设置是否显示我的位置的小蓝点
        val locationStyle: MyLocationStyle = MyLocationStyle().myLocationIcon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_map_indicators)))
        // The built-in location dot is off. mLocMarker is drawn by addMarker instead.
        aMap?.isMyLocationEnabled = false
        aMap?.isTrafficEnabled = true
        aMap?.showIndoorMap(true)
        aMap?.animateCamera(CameraUpdateFactory.zoomTo(level))
        aMap?.uiSettings?.isZoomControlsEnabled = false

        aMap?.setOnMapLoadedListener(object : AMap.OnMapLoadedListener {
            override fun onMapLoaded() {
                // Waits for onMapLoaded so the helper adds its marker to a map that has finished
                // loading.
                locationMarker = MarkerUtils.addMarkerInScreenCenter(aMap)
            }
        })

        //点击枢纽标记
        aMap?.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            // Only hub markers carry a String object, so a tap on the own-location marker does
            // nothing. Returning true consumes the click, so AMap's default click handling is
            // skipped.
            override fun onMarkerClick(marker: Marker?): Boolean {
                if (marker != null && marker.getObject() is String) {
                    ServiceAreaDetailActivity.startTrafficHub(this@TrafficHubActivity_V2, marker.getObject() as String)
                }
                return true
            }
        })

        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {

            }

            // Runs after every camera stop, whether from a gesture, a button or a code animation.
            // Each stop syncs level and the zoom buttons, moves the query center to the camera
            // target and reloads the first page.
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                Log.e("zoom", cameraPosition.zoom.toString())
                level = cameraPosition.zoom
                updateZoomBtn()

                mScreenLocationBean.latitude = cameraPosition.target.latitude
                mScreenLocationBean.longitude = cameraPosition.target.longitude
                //重新请求接口
                firstLoad()
            }

        })
        aMap?.setAMapGestureListener(object : AMapGestureListener {
            override fun onScroll(x: Float, y: Float) {
            }

            override fun onSingleTap(x: Float, y: Float) {

            }

            override fun onLongPress(x: Float, y: Float) {
            }

            // Any finger release drops the locate button back to its normal state. The next press
            // then recenters again instead of tilting.
            override fun onUp(x: Float, y: Float) {
                mBtnState = BTN_STATE_NOR
                locateBtnUIChange()
            }

            override fun onMapStable() {
            }

            override fun onFling(x: Float, y: Float) {
            }

            override fun onDown(x: Float, y: Float) {
            }

            override fun onDoubleTap(x: Float, y: Float) {
            }

        })
    }

    // Failed fixes are ignored. Every good fix updates mLocationBean and the own marker. Only the
    // first one sets the query center, creates the marker, moves the camera, runs localBtnOnclick
    // (normal to locate) and loads the list.
    private val mLocationListener = object : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation) {
            if (location.errorCode != AMapLocation.LOCATION_SUCCESS) return

            mLocationBean.latitude = location.latitude
            mLocationBean.longitude = location.longitude

            val latlng = LatLng(location.latitude, location.longitude)
            // On the first fix mLocMarker is still null, so this does nothing until addMarker
            // below creates it.
            mLocMarker?.position = LatLng(location.latitude, location.longitude)
            mSensorHelper?.setCurrentMarker(mLocMarker)
            if (!hasLocated) {
                hasLocated = true
                addMarker(latlng)
                mScreenLocationBean.latitude = location.latitude
                mScreenLocationBean.longitude = location.longitude
                mTrafficHubAdapter_V2.setLocation(latlng)
                aMap?.moveCamera(CameraUpdateFactory.changeLatLng(latlng))
                localBtnOnclick()
                firstLoad()
            }
            Log.e("location", "${location.longitude} , ${location.latitude}")
        }

    }

    private var locationMarker: Marker? = null
    // The early return keeps a single own-location marker. Later fixes only move it.
    private fun addMarker(latlng: LatLng) {
        if (mLocMarker != null) {
            return
        }
        val options = MarkerOptions()
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_map_indicators)))
        options.anchor(0.5f, 0.5f)
        options.position(latlng)
        mLocMarker = aMap?.addMarker(options)
        mLocMarker?.title = "mylocation"
    }

    // Dims and disables the button that would go past zoom 20 or below 3. For example, level 20.4
    // disables plus, 2.8 disables minus, and 11 enables both.
    private fun updateZoomBtn() {
        if (level >= 20f) {
            ivAdd.alpha = 0.4f
            ivAdd.isClickable = false
            ivSub.isClickable = true
            ivSub.alpha = 1f
        } else if (level <= 3f) {
            ivSub.isClickable = false
            ivSub.alpha = 0.4f
            ivAdd.alpha = 1f
            ivAdd.isClickable = true
        } else {
            ivSub.isClickable = true
            ivSub.alpha = 1f
            ivAdd.alpha = 1f
            ivAdd.isClickable = true
        }
    }

    // Forwards resume to the MapView, then registers the sensor again and reattaches the own
    // marker.
    override fun onResume() {
        super.onResume()
        map.onResume()
        if (mSensorHelper != null) {
            mSensorHelper!!.registerSensorListener()
            mSensorHelper!!.setCurrentMarker(mLocMarker)
        }
    }

    // The sensor listener is unregistered here and registered again in onResume.
    override fun onPause() {
        super.onPause()
        if (mSensorHelper != null) {
            mSensorHelper!!.unRegisterSensorListener()
        }
        if (mSensorHelper != null) {
            mSensorHelper!!.setCurrentMarker(null)
        }
        map.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }

    // Releases the repository, the MapView, the own marker and the location client. mSensorHelper
    // is set to null so later calls on it are skipped.
    override fun onDestroy() {
        super.onDestroy()
        mTrafficNodeRepository.onDestroy()
        mSensorHelper = null
        map?.onDestroy()
        if (mLocMarker != null) {
            mLocMarker?.destroy()
        }
        locationDestroy()
    }

    /**
     * 功能：定位自身关联 start
     */

    private val BTN_STATE_NOR = 100/*一般*/
    // Button states. NOR is only re-entered through a finger release in onUp.
    private val BTN_STATE_LOCATE = 101/*定位*/
    private val BTN_STATE_DIRE = 102/*方向*/
    private var mBtnState: Int = BTN_STATE_NOR

    private fun locateBtnUIChange() {
        if (mBtnState == BTN_STATE_NOR) {
            ivChangeView.setImageResource(R.drawable.icon_c34)
        } else if (mBtnState == BTN_STATE_LOCATE) {
            ivChangeView.setImageResource(R.drawable.icon_c34_b)
        } else if (mBtnState == BTN_STATE_DIRE) {
            ivChangeView.setImageResource(R.drawable.icon_c34_a)
        }
    }

    // Cycles the camera around the device location. From normal or direction it goes to locate
    // (zoom 11, tilt 0). From locate it goes to direction (zoom 13, tilt 40).
    private fun localBtnOnclick() {
        if (mBtnState == BTN_STATE_NOR) {
            changeToMapLocation(11, 0)
            mBtnState = BTN_STATE_LOCATE
            locateBtnUIChange()
        } else if (mBtnState == BTN_STATE_LOCATE) {
            changeToMapLocation(13, 40)
            mBtnState = BTN_STATE_DIRE
            locateBtnUIChange()
        } else if (mBtnState == BTN_STATE_DIRE) {
            changeToMapLocation(11, 0)
            mBtnState = BTN_STATE_LOCATE
            locateBtnUIChange()
        }
    }

    /**
     * @function:改变地图中心点和地图级别
     * @param lv     地图级别
     * @param angle  倾斜角度
     */
    private fun changeToMapLocation(lv: Int, angle: Int) {
        // Centers on the last device fix in mLocationBean, not on the query center.
        changeMapLevelAndAngle(LatLng(mLocationBean.latitude, mLocationBean.longitude), lv, angle)
    }

    // Runs three animations in a chain: center and zoom, then tilt, then bearing 0. Each starts in
    // the previous one's onFinish, so if a step is cancelled, the later steps do not run.
    private fun changeMapLevelAndAngle(location: LatLng, lv: Int, angle: Int) {
        val update = CameraUpdateFactory.newLatLngZoom(location, lv.toFloat())
        aMap?.animateCamera(update, object : AMap.CancelableCallback {
            override fun onFinish() {
                aMap?.animateCamera(CameraUpdateFactory.changeTilt(angle.toFloat()), object : AMap.CancelableCallback {
                    override fun onFinish() {
                        val update = CameraUpdateFactory.changeBearing(0f)
                        aMap?.animateCamera(update)
                    }

                    override fun onCancel() {

                    }

                })
            }

            override fun onCancel() {

            }
        })
    }

    // Holds the application context rather than the activity. The client asks for high-accuracy
    // fixes every 15 s, which all reach mLocationListener.
    private fun initLocation() {
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationClient?.setLocationListener(mLocationListener)

        val locationOption = AMapLocationClientOption()
        locationOption.interval = 15 * 1000L
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mLocationClient?.setLocationOption(locationOption)
    }

    // Rebuilds the client if locationDestroy already cleared it.
    private fun startLocation() {
        if (mLocationClient == null) {
            initLocation()
        }

        mLocationClient?.startLocation()
    }

    private fun locationDestroy() {
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        // Cleared so that startLocation would build a new client.
        mLocationClient = null
    }

    // mScreenLocationBean is the query center, which follows the camera. mLocationBean is the last
    // device fix, which the locate button uses.
    private val mScreenLocationBean = LocationBean()
    private val mLocationBean = LocationBean()

    private val mTrafficNodeRepository: TrafficNodeRepository = TrafficNodeRepository()

    // Markers from the latest load. They are only added on the UI thread and removed at the next
    // successful load.
    val hubMarkers: ArrayList<Marker> = ArrayList()
    private var hubGeneration = 0

    companion object {
        /**
         * Starts the screen with no extras; everything it needs comes from location and the map.
         */
        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, TrafficHubActivity_V2::class.java))
        }
    }
}
