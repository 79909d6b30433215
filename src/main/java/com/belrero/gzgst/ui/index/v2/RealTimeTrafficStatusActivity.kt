/*
 * Shows a map screen that draws real-time traffic event markers and camera markers, with a
 * bottom-sheet list of traffic groups under the map. Once the first location fix arrives, the map
 * is centred on the user and the list loads around the map-centre point held in
 * mScreenLocationBean. Each later camera move stores the new centre and reloads whichever layers
 * rb1 and rb2 have switched on. Markers are built on worker threads and added to the map on the UI
 * thread. Per-slot generation counters (slot 0 for events, slot 1 for cameras) drop any additions
 * still in flight after clearMaker runs for that slot.
 */
package com.belrero.gzgst.ui.index.v2

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.evmerix.base.util.DensityUtil
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.bean.test.LocationBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.camera.bean.CameraBean
import cn.evmerix.data.gzgst.camera.repository.CameraRepository
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficBean
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficChildBean
import cn.evmerix.data.gzgst.custom.repository.RealTimeTrafficRepository
import cn.evmerix.data.gzgst.gd.bean.PoiBean
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.AMapGestureListener
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.RealTimeRadioAdapter
import com.belrero.gzgst.adapter.v2.RealTimeTrafficGroupAdapter
import com.belrero.gzgst.helper.CommonHelper
import com.belrero.gzgst.ui.location.SearchLocationActivity
import com.belrero.gzgst.utils.DensityUtils
import com.belrero.gzgst.utils.MarkerUtils
import com.belrero.gzgst.utils.SensorEventHelper
import com.belrero.gzgst.web.PlayVideoActivity
import com.belrero.gzgst.web.WebActivityHelper

import kotlinx.android.synthetic.main.activity_real_time_traffic_status.*

class RealTimeTrafficStatusActivity : BaseVLayoutLoadmoreActivity<RealTimeTrafficBean>() {

    // Launches this screen with an explicit intent and no extras.
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, RealTimeTrafficStatusActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Both adapters are lateinit and are first assigned in initView(), so vLayoutConfig must not
    // be evaluated before initView() has run.
    private lateinit var mRealTimeRadioAdapter: RealTimeRadioAdapter
    private lateinit var mRealTimeTrafficAdapter: RealTimeTrafficGroupAdapter

    // Both repositories are released in onDestroy, and the traffic one is also released whenever
    // rb1 is unchecked.
    private val mRealTimeTrafficRepository = RealTimeTrafficRepository()
    private val mCameraRepository = CameraRepository()

    var aMap: AMap? = null

    // Attached to the RecyclerView in initBehavior. peekHeight is set from load results: 200dp
    // when groups exist, 48dp when empty, and 0 on error.
    private var behavior: BottomSheetBehavior<RecyclerView>? = null

    // States of the ivChangeView button. localBtnOnclick cycles NOR → LOCATE → DIRE → LOCATE, and
    // any map touch-up resets the state to NOR.
    private val BTN_STATE_NOR = 100
    private val BTN_STATE_LOCATE = 101
    private val BTN_STATE_DIRE = 102
    private var mBtnState = BTN_STATE_NOR

    val list = ArrayList<RealTimeTrafficChildBean>()

    // Marker lists keyed by slot. Key 0 holds traffic event markers and key 1 holds camera
    // markers. Both entries are created in initListener, which clearMaker relies on through its
    // `!!`.
    var mapMarkers = HashMap<Int, MutableList<Marker?>>()
    // Bumped by clearMaker for each slot, so marker work started before a clear is dropped.
    private val mMarkerGeneration = IntArray(2)


    // Builds the list setup. The radio adapter and the traffic group adapter share recyclerView,
    // and the boolean passed with each adapter differs (false, then true). Page numbering starts
    // at 1.
    override fun vLayoutConfig() = BaseVLayoutConfigBuilder.newBuilder()
            .setPage(1)
            .setIsWhiteBottom(true)
            .setRecyclerView(recyclerView)
            .addBaseVLayoutAdapter(mRealTimeRadioAdapter, false)
            .addBaseVLayoutAdapter(mRealTimeTrafficAdapter, true)
            .setLoadCallBack(object : DataListCallBack<RealTimeTrafficBean> {

                // A successful group load replaces the event layer. Slot 0 is cleared first, then
                // each returned group fetches its children with flagIsFirst = true, so there is no
                // dialog or row refresh and only markers are drawn.
                override fun onSuccess(data: MutableList<RealTimeTrafficBean>?, meta: MetaBean?) {
                    clearMaker(0)
                    if (data != null && data.size >= 0) {
                        mRealTimeRadioAdapter.setVisible(true)
                        // Worked example: 3 groups gives a 200dp peek so the list shows under the
                        // map; 0 groups gives a 48dp peek.
                        behavior?.peekHeight =
                                if (data.size > 0)
                                    DensityUtils.dip2px(this@RealTimeTrafficStatusActivity, 200F)
                                else
                                    DensityUtils.dip2px(this@RealTimeTrafficStatusActivity, 48F)
                        // Issues one detail request per group. Each detail request adds its own
                        // markers to slot 0 when it returns.
                        for (i in 0 until data.size) {
                            getRealTimeEventList(data[i], 0, true)
                        }
                    }

                }

                // Hides the sheet entirely by peeking at 0.
                override fun onError(response: ApiErrorBean?) {
                    behavior?.peekHeight = 0
                }

                override fun onComplete() {
                    baseEmptyView.hideEmptyView()
                }
            })
            .build()!!

    // mScreenLocationBean is the point that queries are made around. It follows the map centre,
    // the first fix and search results. mLocationBean is the latest device fix, used to centre the
    // locate button.
    private val mScreenLocationBean = LocationBean()
    private val mLocationBean = LocationBean()
    // Requests the first page around the current map centre. The base class's first-load callback
    // handles the list, and the arguments 50000 and 1440 are passed exactly as they stand.
    override fun firstLoad() {
        showProgressDialog()
        mRealTimeTrafficRepository.getRealTimeTrafficList(
                50000,
                mScreenLocationBean.latitude.toString(),
                mScreenLocationBean.longitude.toString(),
                getPageNumber(true), pageLength, 1440,
                getFirstLoadCallback() as DataListCallBack<RealTimeTrafficBean>
        )
    }

    // Same query as firstLoad, but asks for the next page number and uses the base class's
    // load-more callback.
    override fun loadMore() {
        mRealTimeTrafficRepository.getRealTimeTrafficList(
                50000,
                mScreenLocationBean.latitude.toString(),
                mScreenLocationBean.longitude.toString(),
                getPageNumber(false), pageLength, 1440,
                getLoadMoreCallback() as DataListCallBack<RealTimeTrafficBean>
        )
    }

    // Sizes the statusBar view to the status bar height. The post defers the setSize call until
    // after layout, so rlTitle.bottom holds its measured value rather than 0.
    fun initHead() {
        statusBar.layoutParams = statusBar.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = getStatusBarHeight()
        }
        rlTitle.post(Runnable {
            setSize(statusBarHeight + rlTitle.bottom)
        })
    }

    // Order matters here. initListener creates the mapMarkers entries, and the adapters are
    // created before anything reads them through vLayoutConfig.
    override fun initView() {
        initHead()
        initBehavior()
        initListener()

        // Tapping the radio item opens the FM page through WebActivityHelper.
        mRealTimeRadioAdapter = RealTimeRadioAdapter(this)
        mRealTimeRadioAdapter.setOnDataCallBackListener(object : RealTimeRadioAdapter.OnClickListener {
            override fun onClickListener() {
                WebActivityHelper.jumpToFM(this@RealTimeTrafficStatusActivity)
            }
        })

        // View types 1 and 2 may each keep up to 12 recycled views. The same pool is handed to the
        // group adapter so nested child lists can share views. Change animations are then turned
        // off, so notifyItemChanged redraws a row without a crossfade.
        val recycledViewPool = recyclerView.recycledViewPool
        recycledViewPool.setMaxRecycledViews(
                1,
                12)
        recycledViewPool.setMaxRecycledViews(
                2,
                12)
        recyclerView.setItemViewCacheSize(12)
        mRealTimeTrafficAdapter = RealTimeTrafficGroupAdapter(this, recycledViewPool)
        //不使用默认动画
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Child taps open event details by shareId. Group taps fetch children only once: once
        // bean.list is set, later taps just redraw the row.
        mRealTimeTrafficAdapter.setOnDataCallBackListener(object : RealTimeTrafficGroupAdapter.OnDataCallBackListener{
            override fun onChildItemClickItem(bean: RealTimeTrafficChildBean, childPosition: Int) {
                EventDetailActivity.start(this@RealTimeTrafficStatusActivity, bean.shareId)
            }

            override fun onClickItem(bean: RealTimeTrafficBean, position: Int) {
                if (bean.isShowRecyclerView && bean.list == null) {
                    getRealTimeEventList(bean, position, false)
                } else {
                    mRealTimeTrafficAdapter.notifyItemChanged(position)
                }
            }

        })
    }

    // Registers the map-marker slots and every view listener. This must run before any clearMaker
    // call, which dereferences the slot with `!!`.
    private fun initListener() {
        mapMarkers.put(0, ArrayList<Marker?>())
        mapMarkers.put(1, ArrayList<Marker?>())
        // Checking rb1 reloads events around the map centre. Unchecking it releases the traffic
        // repository and removes the slot-0 markers.
        rb1.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                firstLoad()
            } else {
                mRealTimeTrafficRepository.onDestroy()
                clearMaker(0)
            }
        }

        // The camera list is fetched at most until it first succeeds; after that, rechecking rb2
        // only redraws the cached cameraList.
        rb2.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (cameraList == null) {
                    getCameraList()
                } else {
                    setCameraData()
                }
            } else {
                clearMaker(1)
            }
        }

        ivBack.setOnClickListener {
            finish()
        }

        // Opens point search. The result comes back in onActivityResult under request code 10002.
        tvSearch.setOnClickListener {
            SearchLocationActivity.startActivityForChoosePoint(this@RealTimeTrafficStatusActivity, 10002)
        }

        // Advances the locate/tilt button cycle described at BTN_STATE_NOR.
        ivChangeView.setOnClickListener {
            localBtnOnclick()
        }

        // Opens the route page only when CommonHelper reports a logged-in user.
        ivMyRoute.setOnClickListener {
            if (CommonHelper.isLogin(this)) {
                MyRouteActivity.start(this)
            }
        }
    }

    // Loads the child events for one group and caches them on bean.list. When flagIsFirst is false
    // (a user tap), it shows a dialog and refreshes that row. The progress dialog is dismissed in
    // onComplete in every case.
    private fun getRealTimeEventList(bean: RealTimeTrafficBean, position: Int, flagIsFirst: Boolean) {
        if (!flagIsFirst)
            showProgressDialog()
        // The slot-0 generation is captured before the request. If clearMaker(0) runs while the
        // request is pending, the reply still fills bean.list but adds no markers.
        val generation = mMarkerGeneration[0]
        mRealTimeTrafficRepository.getRealTimeTrafficDetailList(
                bean.driveDirection,
                bean.eventCause,
                1440,
                bean.routeName,
                50000,
                mScreenLocationBean.latitude.toString(),
                mScreenLocationBean.longitude.toString(),
                object : DataListCallBack<RealTimeTrafficChildBean>{
                    override fun onSuccess(data: MutableList<RealTimeTrafficChildBean>?, meta: MetaBean?) {
                        if (data != null) {
                            (data as ArrayList<RealTimeTrafficChildBean>).let {
                                // Storing the children here is what makes a later onClickItem skip
                                // the request, because bean.list is no longer null.
                                bean.list = it
                                if (!flagIsFirst){
                                    mRealTimeTrafficAdapter.notifyItemChanged(position)
                                }
                                if (generation == mMarkerGeneration[0]) setMasker(it)
                            }
                        }
                    }

                    override fun onError(response: ApiErrorBean?) {
                        ToastHelper.ShowToast(response?.info, this@RealTimeTrafficStatusActivity)
                    }

                    override fun onComplete() {
                        dismissProgressDialog()
                    }
                }
        )
    }

    override fun getLayoutResId() = R.layout.activity_real_time_traffic_status

    // Sets up the map, the location client and the sensor helper, then starts fetching cameras
    // straight away so rb2 can draw without waiting.
    override fun initView(savedInstanceState: Bundle?) {
        initMap(savedInstanceState)
        initLocation()
        mSensorHelper = SensorEventHelper(this)
        mSensorHelper?.registerSensorListener()
        getCameraList()
    }

    // Starts location updates. The first successful fix triggers the initial centring and load in
    // mLocationListener.
    override fun initData() {
        startLocation()
    }

    // Attaches the bottom sheet to the RecyclerView and caps its height on each state change.
    private fun initBehavior() {
        behavior = BottomSheetBehavior.from(recyclerView)
        behavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                var layoutParams = bottomSheet.layoutParams
                var windowHeight = DensityUtil.getScreenH(this@RealTimeTrafficStatusActivity)
                windowHeight -= findViewById<RelativeLayout>(R.id.rlTitle).bottom
                // Worked example: with a 1920px screen and rlTitle.bottom at 200px, a sheet taller
                // than 1720px is shrunk to 1720px so it stays below the title bar.
                if (bottomSheet.height > windowHeight) {
                    layoutParams.height = windowHeight
                    bottomSheet.layoutParams = layoutParams
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    // Adds one marker per child event. Options and bitmaps are built on a new thread, and each
    // marker is added to the map on the UI thread. Each marker carries its bean, which the marker
    // click listener uses to open details.
    fun setMasker(data: ArrayList<RealTimeTrafficChildBean>) {
        val generation = mMarkerGeneration[0]
        var thread = Thread(Runnable {
            data.indices.forEach() {
                var bean = data.get(it)
                var markerOptions = MarkerOptions()
                markerOptions.position(LatLng(bean.latitude.toDouble(),
                        bean.longtude.toDouble()))
                        .title((bean.eventTitle ?: "") + (bean.driveDirection ?: "") + (bean.eventCause ?: ""))
                        .snippet(bean.eventLocation)
                // marker icon by event type code
                val icon: Int = when (bean.eventTypeCode) {
                    "1" -> R.drawable.ic_landmark_the_traffic_accident_big
                    "2" -> R.drawable.ic_landmark_meteorological_disasters_big
                    "3" -> R.drawable.ic_landmark_water_breaking_big
                    "4" -> R.drawable.ic_landmark_slow_road_big
                    "5" -> R.drawable.ic_landmark_congestion_big
                    "6" -> R.drawable.ic_landmark_construction_big
                    "7" -> R.drawable.ic_landmark_visit_big
                    "8" -> R.drawable.ic_the_accident_red
                    else -> 0
                }
                markerOptions.icon(
                        BitmapDescriptorFactory.fromBitmap(
                                BitmapFactory.decodeResource(resources, icon)
                        )
                )
                // Map changes happen on the UI thread. A marker is kept only if slot 0 has not
                // been cleared since setMasker was called.
                runOnUiThread {
                    if (generation != mMarkerGeneration[0]) return@runOnUiThread
                    var marker = aMap?.addMarker(markerOptions)
                    marker?.setObject(bean)
                    mapMarkers.get(0)?.add(marker)
                }
            }
        })
        thread.start()
    }

    // The MapView lifecycle calls (onCreate here, then onResume, onPause, onSaveInstanceState and
    // onDestroy below) are forwarded to mapRealTimeTraffic.
    private fun initMap(savedInstanceState: Bundle?) {
        mapRealTimeTraffic.onCreate(savedInstanceState)

        aMap = mapRealTimeTraffic.map
        aMap?.uiSettings?.let { it.setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_CENTER) }
        aMap?.isMyLocationEnabled = false

        aMap?.isTrafficEnabled = true
        aMap?.showIndoorMap(true)

        // Starts at zoom 10 and enables the traffic overlay. The built-in my-location layer is off
        // because mLocMarker draws the position instead.
        aMap?.animateCamera(CameraUpdateFactory.zoomTo(10f))
        // Places a marker fixed at the screen centre once the map has loaded. It is animated after
        // each camera move.
        aMap?.setOnMapLoadedListener {
            locationMarker = MarkerUtils.addMarkerInScreenCenter(aMap)
        }
        // Camera markers carry their cameraAddr string and open video playback; event markers
        // carry a RealTimeTrafficChildBean and open details. Returning true consumes every marker
        // click, including on mLocMarker, which matches neither type.
        aMap?.setOnMarkerClickListener { marker ->
            if (marker?.`object` is String) {
                val link = marker?.`object` as String
                PlayVideoActivity.start(mContext as Context, link)
            } else if (marker?.`object` is RealTimeTrafficChildBean) {
                var data = marker?.`object` as RealTimeTrafficChildBean
                EventDetailActivity.start(this@RealTimeTrafficStatusActivity, data.shareId)
            }
            return@setOnMarkerClickListener true
        }
        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            // After each pan or zoom settles, the new centre becomes the query point and the
            // enabled layers reload through updateData.
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                mScreenLocationBean.latitude = cameraPosition!!.target.latitude
                mScreenLocationBean.longitude = cameraPosition.target.longitude
                updateData()
                MarkerUtils.startJumpAnimation(this@RealTimeTrafficStatusActivity, aMap, locationMarker)
            }

            override fun onCameraChange(cameraPosition: CameraPosition?) {

            }
        })

        aMap?.setAMapGestureListener(object : AMapGestureListener {
            override fun onDown(x: Float, y: Float) {

            }

            // Any finger lift on the map drops the locate button back to NOR, so the next tap
            // re-centres on the user.
            override fun onUp(x: Float, y: Float) {
                mBtnState = BTN_STATE_NOR
                locateBtnUIChange()
            }

            override fun onSingleTap(x: Float, y: Float) {

            }

            override fun onFling(velocityX: Float, velocityY: Float) {

            }

            override fun onScroll(distanceX: Float, distanceY: Float) {

            }

            override fun onLongPress(x: Float, y: Float) {

            }

            override fun onDoubleTap(x: Float, y: Float) {

            }

            override fun onMapStable() {

            }

        })
    }


    var mSensorHelper: SensorEventHelper? = null
    private var mLocMarker: Marker? = null
    private var mLocationClient: AMapLocationClient? = null
    private var firstLocation = false

    // Ignores null or failed fixes. Every good fix updates mLocationBean and moves mLocMarker.
    // Only the first fix adds the marker, centres the map, sets the query point, zooms in through
    // localBtnOnclick (NOR → LOCATE) and loads the list.
    private val mLocationListener = AMapLocationListener { amapLocation ->
        if (amapLocation == null || amapLocation.errorCode != AMapLocation.LOCATION_SUCCESS) return@AMapLocationListener
        val lat_lon_point = LatLng(amapLocation.latitude, amapLocation.longitude)
        mLocationBean.latitude = amapLocation.latitude
        mLocationBean.longitude = amapLocation.longitude
        Log.e("location", amapLocation.longitude.toString() + " , " + amapLocation.latitude.toString())
        if (mLocMarker != null) {
            mLocMarker!!.setPosition(
                    LatLng(amapLocation.latitude,
                            amapLocation.longitude));
        }
        // The sensor helper is re-given the marker on each fix because onResume may have recreated
        // it.
        if (mSensorHelper != null) {
            mSensorHelper!!.setCurrentMarker(mLocMarker);//定位图标旋转
        }

        if (!firstLocation) {
            firstLocation = true
            addMarker(lat_lon_point)
            mScreenLocationBean.latitude = amapLocation.latitude
            mScreenLocationBean.longitude = amapLocation.longitude
            if (null != aMap) {
                aMap?.moveCamera(CameraUpdateFactory.changeLatLng(lat_lon_point))
            }
            localBtnOnclick()
            firstLoad()
        }
    }

    // Creates the location marker only once; later calls return early while mLocMarker exists. The
    // 0.5/0.5 anchor centres the icon on the coordinate.
    private fun addMarker(latlng: LatLng?) {
        if (null != mLocMarker) {
            return
        }
        val option = MarkerOptions()
        option.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(this.resources,
                        R.drawable.ic_map_indicators)))

        option.anchor(0.5f, 0.5f)
        option.position(latlng)
        mLocMarker = aMap?.addMarker(option)
        mLocMarker?.setTitle("mylocation")
    }

    // onPause discards the sensor helper, so here it is rebuilt and relinked to mLocMarker before
    // listening again.
    override fun onResume() {
        super.onResume()
        mapRealTimeTraffic.onResume()
        if (mSensorHelper == null) {
            mSensorHelper = SensorEventHelper(this)
            mSensorHelper?.setCurrentMarker(mLocMarker)
        }
        mSensorHelper?.registerSensorListener()
    }

    override fun onPause() {
        super.onPause()
        mSensorHelper?.unRegisterSensorListener()
        mSensorHelper?.setCurrentMarker(null)
        mSensorHelper = null
        mapRealTimeTraffic.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapRealTimeTraffic.onSaveInstanceState(outState)
    }

    // Releases both repositories, the map view, the location marker and the location client.
    override fun onDestroy() {
        super.onDestroy()
        mRealTimeTrafficRepository.onDestroy()
        mCameraRepository.onDestroy()
        mapRealTimeTraffic?.onDestroy()
        if (null != mLocMarker) {
            mLocMarker?.destroy()
        }
        locationDestroy()
    }

    private var locationMarker: Marker? = null

    // Chains three camera animations, each started only when the previous one finishes: centre on
    // l at zoom lv, then tilt to angle, then bearing 0. A cancelled step stops the chain. Both
    // branches of the lv > 17 check reset the bearing to 0.
    fun changeMapLevelAndAngle(l: LatLng, lv: Int, angle: Int) {
        val update = CameraUpdateFactory.newLatLngZoom(l, lv.toFloat())
        aMap?.animateCamera(update, object : AMap.CancelableCallback {
            override fun onFinish() {
                aMap?.animateCamera(CameraUpdateFactory.changeTilt(angle.toFloat()), object : AMap.CancelableCallback {
                    override fun onFinish() {
                        if (lv > 17) {
                            val update = CameraUpdateFactory.changeBearing(0f)
                            aMap?.animateCamera(update)
                        } else {
                            val update = CameraUpdateFactory.changeBearing(0f)
                            aMap?.animateCamera(update)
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

    // Null until the first successful camera fetch. A non-null value means the list is cached for
    // rb2.
    private var cameraList: ArrayList<CameraBean>? = null
    // Called after each camera move. Events reload on every move, but cameras are fetched only
    // while none are cached, because the camera request carries no location.
    private fun updateData() {
        if (rb1.isChecked) {
            firstLoad()
        }
        if (rb2.isChecked) {
            if (cameraList == null)
                getCameraList()
        }
    }

    // Only slots 0 and 1 exist. Other values fail on the array index or the `!!` lookup. Bumping
    // the generation first makes pending UI-thread additions skip themselves before the current
    // markers are removed.
    fun clearMaker(typePos: Int) {
        mMarkerGeneration[typePos]++
        mapMarkers.get(typePos)!!.forEach {
            if (it != null) {
                it.remove()
            }
        }
        mapMarkers.get(typePos)?.clear()
    }

    // Shows one of three button images to match mBtnState.
    private fun locateBtnUIChange() {
        if (mBtnState == BTN_STATE_NOR) {
            ivChangeView.setImageResource(R.drawable.icon_c34)
        } else if (mBtnState == BTN_STATE_LOCATE) {
            ivChangeView.setImageResource(R.drawable.icon_c34_b)
        } else if (mBtnState == BTN_STATE_DIRE) {
            ivChangeView.setImageResource(R.drawable.icon_c34_a)
        }
    }

    // Worked example: the first tap from NOR zooms to 14 with a flat view; the next tap keeps zoom
    // 14 and tilts to 40; the next tap goes flat again, alternating LOCATE/DIRE until a map touch
    // resets to NOR.
    private fun localBtnOnclick() {
        if (mBtnState == BTN_STATE_NOR) {
            changeMapLevelAndAngle(14, 0)
            mBtnState = BTN_STATE_LOCATE
            locateBtnUIChange()
        } else if (mBtnState == BTN_STATE_LOCATE) {
            changeMapLevelAndAngle(14, 40)
            mBtnState = BTN_STATE_DIRE
            locateBtnUIChange()
        } else if (mBtnState == BTN_STATE_DIRE) {
            changeMapLevelAndAngle(14, 0)
            mBtnState = BTN_STATE_LOCATE
            locateBtnUIChange()
        }
    }

    // Same three-step animation chain as the public overload, but always centred on the latest
    // device fix in mLocationBean.
    private fun changeMapLevelAndAngle(lv: Int, angle: Int) {
        val update = CameraUpdateFactory.newLatLngZoom(LatLng(mLocationBean.latitude, mLocationBean.longitude), lv.toFloat())
        aMap?.animateCamera(update, object : AMap.CancelableCallback {
            override fun onFinish() {
                aMap?.animateCamera(CameraUpdateFactory.changeTilt(angle.toFloat()), object : AMap.CancelableCallback {
                    override fun onFinish() {
                        if (lv > 17) {
                            val update = CameraUpdateFactory.changeBearing(0f)
                            aMap?.animateCamera(update)
                        } else {
                            val update = CameraUpdateFactory.changeBearing(0f)
                            aMap?.animateCamera(update)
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

    // Fetches the camera list. Failures and completion are ignored, so cameraList stays null and
    // the fetch is retried later.
    private fun getCameraList() {
        mCameraRepository.getCameraList(object : DataListCallBack<CameraBean> {
            override fun onSuccess(data: MutableList<CameraBean>?, meta: MetaBean?) {

                // Markers are drawn only if rb2 is checked when the reply arrives; otherwise the
                // list is just cached.
                cameraList = data as ArrayList<CameraBean>?

                if (rb2.isChecked) setCameraData()

            }

            override fun onError(response: ApiErrorBean?) {
            }

            override fun onComplete() {
            }
        })
    }

    // Replaces slot 1. It clears first and then reads the new generation, so its own additions
    // pass the check while older runs are dropped.
    private fun setCameraData() {
        clearMaker(1)
        val generation = mMarkerGeneration[1]
        // The worker thread reads cameraList for each index. Each marker stores cameraAddr, which
        // the click listener treats as a playable link.
        var thread = Thread(Runnable {
            cameraList?.indices?.forEach() {
                var bean = cameraList?.get(it)
                if (bean != null) {
                    var markerOptions = MarkerOptions()
                    markerOptions.position(LatLng(bean.latitude,
                            bean.longitude))
                            .title(bean.city + bean.area + bean.positionName)
                            .snippet("点击可查看摄像头")
                    markerOptions.icon(
                            BitmapDescriptorFactory.fromBitmap(
                                    BitmapFactory.decodeResource(mContext?.resources, R.drawable.ic_camera_big)
                            )
                    )
                    runOnUiThread {
                        if (generation != mMarkerGeneration[1]) return@runOnUiThread
                        var marker = aMap?.addMarker(markerOptions)
                        marker?.setObject(bean.cameraAddr)
                        mapMarkers.get(1)?.add(marker)
                    }
                }
            }
        })
        thread.start()
    }

    // Configures high-accuracy updates with an interval of 15000 and routes fixes to
    // mLocationListener. Updates only begin when startLocation is called.
    private fun initLocation() {
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationClient!!.setLocationListener(mLocationListener)
        val mLocationOption = AMapLocationClientOption()
        mLocationOption.interval = 15000

        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mLocationClient!!.setLocationOption(mLocationOption)
    }

    /**
     * 开始定位
     */
    private fun startLocation() {
        // Rebuilds the client if locationDestroy has already cleared it.
        if (mLocationClient == null) {
            initLocation()
        }
        // 启动定位
        mLocationClient?.startLocation()
    }

    /**
     * 销毁定位
     */
    private fun locationDestroy() {
        // Stops and destroys the client, then nulls it so a later startLocation creates a fresh
        // one.
        if (mLocationClient != null) {
            mLocationClient!!.stopLocation()
            mLocationClient!!.onDestroy()
        }
        mLocationClient = null
    }

    // Handles the search result only when rb1 is checked. The chosen PoiBean becomes the query
    // point, the old event markers are removed, the title shows its name, the map flies to it at
    // zoom 14, and events reload.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                10002 -> {
                    if (data?.getStringExtra("childBean") != null && rb1.isChecked()) {
                        val poiInfo = Gson().fromJson(data.getStringExtra("childBean"), PoiBean::class.java)
                        mScreenLocationBean.longitude = poiInfo.lon
                        mScreenLocationBean.latitude = poiInfo.lat
                        clearMaker(0)
                        tvSearch.setText(poiInfo.name)
                        changeMapLevelAndAngle(LatLng(poiInfo.lat, poiInfo.lon), 14, 0)
                        firstLoad()
                    }
                }
            }
        }
    }

}
