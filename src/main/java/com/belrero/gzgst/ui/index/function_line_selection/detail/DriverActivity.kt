/*
 * Shows driving routes between a start and an end point, which arrive as PoiBean JSON extras. It
 * draws the routes on the map with up to three summary panels, and lists traffic events and
 * service areas near the chosen route's endpoints. initView decodes the points, sets up the map
 * and the navigation engine, starts a single location fix and requests the routes.
 * DriverListener.onCalculateRouteSuccess then runs initUI, which draws the overlays, fills the
 * panels, starts the nearby-data queries through getPathData and selects panel 0. The list
 * adapters exist only after the location callback creates them, so earlier list updates are
 * skipped by the null-safe calls, while map markers are still added.
 */
package com.belrero.gzgst.ui.index.function_line_selection.detail

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceChildBean
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceScanBean
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficBean
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficChildBean
import cn.evmerix.data.gzgst.custom.repository.HighWayRepository
import cn.evmerix.data.gzgst.custom.repository.RealTimeTrafficRepository
import cn.evmerix.data.gzgst.gd.bean.PoiBean
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.navi.view.RouteOverLay
import com.google.gson.Gson
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v3.DriverDetailAdapter
import com.belrero.gzgst.adapter.v3.DriverDetailServiceAdapter
import com.belrero.gzgst.location.NavListener
import com.belrero.gzgst.ui.RouteNaviActivity
import com.belrero.gzgst.ui.index.v2.EventDetailActivity
import com.belrero.gzgst.ui.index.v2.v2_2.ServiceAreaDetailActivity
import com.belrero.gzgst.ui.location.BaseLocationActivity
import com.belrero.gzgst.utils.DistanceUtils
import com.belrero.gzgst.utils.TimerUtils

class DriverActivity : BaseLocationActivity(){

    /**
     * Never changed here, so every traffic list request asks for page 0 with a page size of 1000.
     */
    var currentPageNumber = 0
    /**
     * Created on the first startLocation call and released in onDestroy, which dereferences it
     * with !!; initView always creates it first.
     */
    private var mPrivateLocationClient: AMapLocationClient? = null//定位

    override fun initLayout(): Int {
        return R.layout.fragment_drive
    }
    override fun initHead() {
        baseHeadView.showTitle("驾车详情")
        baseHeadView.showBackButton {
            finish()
        }
    }

    /**
     * Order matters: the POIs must be decoded before calculate reads them in initQueryData, and
     * initMap must run before initNav, which adds its markers to mAmap. If an extra is missing,
     * Gson returns null and no route points are added.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val startPoint = intent.getStringExtra("start")
        val endPoint = intent.getStringExtra("end")
        mStartPoiBean = Gson().fromJson<PoiBean>(startPoint, PoiBean::class.java)
        mEndPoiBean=Gson().fromJson<PoiBean>(endPoint, PoiBean::class.java)

        setLevel(18f)
        initMap(findViewById<TextureMapView>(R.id.map), savedInstanceState)
        startLocation()
        initNav()
        initListener()
        calculate()
    }

    /**
     * Each fix replaces mCurrentLocation and rebuilds both lists with new adapters. A null
     * location throws because of the !!.
     */
    private val mLocationListener = object :AMapLocationListener{
        override fun onLocationChanged(mapLocation: AMapLocation?) {
            mCurrentLocation = mapLocation
            initRecyclerView(mapLocation!!)
        }
    }

    /**
     * One-shot, high-accuracy mode, so the listener is expected to fire once for each
     * startLocation call.
     */
    private fun initLocation() {
        //初始化client
        mPrivateLocationClient = AMapLocationClient(applicationContext)
        if (mPrivateLocationClient != null) {
            mPrivateLocationClient!!.setLocationListener(mLocationListener)
        }
        val mOption = AMapLocationClientOption()

        mOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mOption.isOnceLocation = true


        mOption.isOnceLocationLatest = true
        //给定位客户端对象设置定位参数
        if (mPrivateLocationClient != null) {
            mPrivateLocationClient!!.setLocationOption(mOption)
        }
    }

    /**
     * Creates the client lazily, so repeated calls reuse the same client and its options.
     */
    private fun startLocation() {
        if (mPrivateLocationClient == null) {
            initLocation()
        }
        mPrivateLocationClient?.startLocation()
    }


    //附近事件及服务区列表
    private fun initRecyclerView(mAMapLocation: AMapLocation) {
        // recyclerView1 receives the service-area adapter and recyclerView2 the event adapter.
        // Both adapters are rebuilt with the fix as their reference point, so earlier list
        // contents are dropped. Each call adds one more divider decoration to each list.
        var currentLocation = LatLng(mAMapLocation.latitude,mAMapLocation.longitude)
        findViewById<RecyclerView>(R.id.recyclerView1).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView2).layoutManager = LinearLayoutManager(this)
        detailAdapter = DriverDetailAdapter(this)
        detailServiceAdapter = DriverDetailServiceAdapter(this)
        detailAdapter?.setLocation(currentLocation)
        detailServiceAdapter?.setLocation(currentLocation)
        findViewById<RecyclerView>(R.id.recyclerView1).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.recyclerView2).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.recyclerView1).adapter = detailServiceAdapter
        findViewById<RecyclerView>(R.id.recyclerView2).adapter = detailAdapter
    }

   /**
    * Null until the first location fix; every use goes through ?. so data that arrives earlier is
    * not listed.
    */
   private  var detailAdapter: DriverDetailAdapter?=null
   private var detailServiceAdapter: DriverDetailServiceAdapter?=null

    /**
     * The panels pass positions 0 to 2, and changeRoute maps each position to a route id through
     * routeIds.
     */
    private fun initListener() {
        findViewById<LinearLayout>(R.id.path_layout1).setOnClickListener({ changeRoute(0) })
        findViewById<LinearLayout>(R.id.path_layout2).setOnClickListener({ changeRoute(1) })
        findViewById<LinearLayout>(R.id.path_layout3).setOnClickListener({ changeRoute(2) })
        findViewById<ImageView>(R.id.startNav).setOnClickListener({ nav() })
        findViewById<ImageView>(R.id.ivChangeView).setOnClickListener({localBtnOnclick()})
    }

    /**
     * Left empty, so this screen ignores the base class's request to update a zoom button.
     */
    override fun changeZoomBtnStatus(){
    }

    override fun locateBtnUIChange(img:Int){
        findViewById<ImageView>(R.id.ivChangeView).setImageResource(img)
    }

    /**
     * The navigation listener is removed before the shared AMapNavi instance is destroyed, and the
     * overlay and point collections are emptied.
     */
    override fun onDestroy() {
        super.onDestroy()
        mRealTimeTrafficRepository.onDestroy()
        mHighWayRepository.onDestroy()
        startList.clear()
        wayList.clear()
        endList.clear()
        routeOverlays.clear()
        if (findViewById<TextureMapView>(R.id.map) != null) {
            findViewById<TextureMapView>(R.id.map).onDestroy()
        }
        if (mAMapNavi != null) {
            mAMapNavi!!.removeAMapNaviListener(mDriverListener)
        }
        if (mAMapNavi != null) {
            mAMapNavi!!.destroy()
        }

        mPrivateLocationClient!!.onDestroy()
    }

    private val mRealTimeTrafficRepository = RealTimeTrafficRepository()

    /**
     * Collects the event groups from every traffic search since the last getPathData call; it only
     * decides whether the events title shows the no-data text.
     */
    var accidentDatas = mutableListOf<RealTimeTrafficBean>()

    private val mHighWayRepository = HighWayRepository()


    private fun searchAccidentMarker(centerForPath: NaviLatLng?,distance: Int){
        // Sends the center as strings, so a null center becomes "null". Each returned group
        // triggers its own detail request. The title is rewritten after each response, so with two
        // searches it reflects the groups gathered so far.
        mRealTimeTrafficRepository.getRealTimeTrafficList(distance,centerForPath?.latitude.toString(),centerForPath?.longitude.toString(),currentPageNumber,1000,24*60,object :DataListCallBack<RealTimeTrafficBean>{
            override fun onError(response: ApiErrorBean?) {
            }
            override fun onSuccess(result: List<RealTimeTrafficBean>?, meta: MetaBean?) {
                //获取数据 accidentDatas
                if (result!=null && result.size>0){
                    accidentDatas.addAll(result)
                    for (i in 0 until result.size){
                        var eventTrafficBean = result[i]
                        getRealTimeEventList(eventTrafficBean,centerForPath,distance)
                    }
                }
                findViewById<TextView>(R.id.tvEventTitle).setText(if (accidentDatas.size>0) "附近事件" else "附近事件\n  暂无数据")
            }

            override fun onComplete() {

            }
        })

    }

    private fun getRealTimeEventList(trafficBean:RealTimeTrafficBean,centerForPath: NaviLatLng?,distance: Int){
        // Requests the events of one group, keyed by the group's direction, cause and route name,
        // in the same radius and center as the search that found it. Results become map markers
        // and are appended to the event list.
        mRealTimeTrafficRepository.getRealTimeTrafficDetailList(trafficBean?.driveDirection,trafficBean?.eventCause,24*60,trafficBean?.routeName,distance,centerForPath?.latitude.toString(),centerForPath?.longitude.toString(),object:DataListCallBack<RealTimeTrafficChildBean>{
            override fun onError(response: ApiErrorBean?) {
            }
            override fun onSuccess(result: List<RealTimeTrafficChildBean>?, meta: MetaBean?) {
                //添加到地图及 detailAdapter  addDatas
                if (result!=null){
                    setMasker(result as ArrayList<RealTimeTrafficChildBean>)
                    detailAdapter?.addDatas(result as ArrayList<RealTimeTrafficChildBean>)
                }
            }

            override fun onComplete() {

            }
        })
    }

     /**
      * Builds marker options and decodes icons on a worker thread, then posts each addMarker to
      * the UI thread. An empty latitude or longitude becomes 0.0. Type codes 1 to 8 pick an icon,
      * and any other code leaves img at 0. The bean is attached to the marker so eventMarkerClick
      * can open its detail.
      */
     fun setMasker(data: ArrayList<RealTimeTrafficChildBean>){
         Thread(Runnable {
            for ((i, eventDetailBean) in data.withIndex()) {
                val markerOptions =  MarkerOptions()
                markerOptions.position(LatLng(if (TextUtils.isEmpty(eventDetailBean.latitude)) 0.0 else eventDetailBean.latitude.toDouble(),
                        if (TextUtils.isEmpty(eventDetailBean.longtude)) 0.0 else eventDetailBean.longtude.toDouble()))
                        .title((eventDetailBean.eventTitle ?: "")+(eventDetailBean.driveDirection ?: "")+(eventDetailBean.eventCause ?: ""))
                        .snippet(eventDetailBean.eventLocation)

                var img = 0
                when (eventDetailBean.eventTypeCode) {
                    "1" -> img = R.drawable.ic_landmark_the_traffic_accident_big

                    "2" -> img = R.drawable.ic_landmark_meteorological_disasters_big

                    "3" -> img = R.drawable.ic_landmark_water_breaking_big

                    "4" -> img = R.drawable.ic_landmark_slow_road_big

                    "5" -> img = R.drawable.ic_landmark_congestion_big

                    "6" -> img = R.drawable.ic_landmark_construction_big

                    "7" -> img = R.drawable.ic_landmark_visit_big

                    "8" -> {
                        img =R.drawable.ic_the_accident_red
                    }

                    else -> {
                    }
                }

                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, img)))
                runOnUiThread{
                    val mAccidentMarker = mAmap?.addMarker(markerOptions)
                    mAccidentMarker?.`object` = eventDetailBean
                }

            }
        }).start()
    }

    /**
     * Dispatches on the object attached to the marker: event beans open the event detail by
     * shareId, and service-area beans open the service area screen.
     */
    override fun eventMarkerClick(marker: Marker) {
        super.eventMarkerClick(marker)
        if (marker.`object` is RealTimeTrafficChildBean){
            val shareId = (marker.`object` as RealTimeTrafficChildBean ).shareId
            EventDetailActivity.start(this, shareId)
        }

        if(marker.`object` is HighWayServiceChildBean){
            var data = marker.`object` as HighWayServiceChildBean
            ServiceAreaDetailActivity.startServiceArea(this,data)

        }
    }



    private var mStartPoiBean: PoiBean? = null
    private var mAMapNavi: AMapNavi? =null
    private var mEndPoiBean: PoiBean? = null
    private var mStartMarker: Marker? = null

    private var mEndMarker: Marker? = null
    /**
     * Set only in initUI and reset by calculate; nav does nothing while it is false.
     */
    private var calculateSuccess = false
    /**
     * Id of the selected route, used as the key into both routeOverlays and naviPaths.
     */
    private var routeID: Int = 0
    /**Route ids in the order of the summary panels*/
    private var routeIds = IntArray(0)
    /**
     * A single instance, so the listener removed in onDestroy is the one added in initNav.
     */
    private val mDriverListener = DriverListener()

    private fun initNav() {
        // The listener must be registered before calculate runs, or the route result would never
        // reach initUI. The start and end markers are created with no position set.
        mAMapNavi = AMapNavi.getInstance(applicationContext)
        if (mAMapNavi != null) {
            mAMapNavi!!.addAMapNaviListener(mDriverListener)
        }

        mStartMarker = mAmap?.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.amap_start))))
        mEndMarker = mAmap?.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.amap_end))))
    }

    /**
     * Argument lists for calculateDriveRoute, filled by initQueryData; wayList is passed in as it
     * is.
     */
    private val startList = ArrayList<NaviLatLng>()
    private val wayList = ArrayList<NaviLatLng>()
    private val endList = ArrayList<NaviLatLng>()

    private fun initQueryData() {
        // Adds points only when both POIs were decoded. Otherwise the route request gets whatever
        // the lists already hold.
        if (null != mStartPoiBean && mEndPoiBean!= null) {
            val sPoint = mStartPoiBean!!
            val ePoint = mEndPoiBean!!
            val mStartLatlng = NaviLatLng(sPoint!!.lat, sPoint!!.lon)
            val mEndLatlng = NaviLatLng(ePoint!!.lat, ePoint!!.lon)
            startList.add(mStartLatlng)
            endList.clear()
            endList.add(mEndLatlng)
        }
    }

    private fun calculate() {
        // Resets the state and removes the old overlays before asking for new routes. The result
        // arrives asynchronously in DriverListener, which also closes the progress dialog. 10 is
        // passed as the routing strategy.
        calculateSuccess = false
        showProgressDialog()
        clearRoute()
        initQueryData()
        mAMapNavi!!.calculateDriveRoute(startList, endList, wayList, 10)

    }

    /**
     * Keyed by route id, so changeRoute and clearRoute can look up each drawn route.
     */
    private val routeOverlays = SparseArray<RouteOverLay>()

    private fun drawRoutes(routeId: Int, path: AMapNaviPath) {
        // Fits the camera to the start and end points with 150 padding over 1000 ms. Every route
        // shares these endpoints, so each call frames the same area.
        if (mAmap != null) {
            mAmap?.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(DistanceUtils.createBounds(path.startPoint.latitude,path.startPoint.longitude, path.endPoint.latitude, path.endPoint.longitude),150),
                    1000,
                    null)
        }
        val routeOverlay = RouteOverLay(mAmap, path, this)
        routeOverlay.setTrafficLine(false)
        routeOverlay.addToMap()
        routeOverlays.put(routeId, routeOverlay)
    }

    /**
     * Grows by one on each selection, so the newly selected overlay is drawn above the ones
     * selected before it; the first selection gets 1, the second gets 2.
     */
    private var zindex = 1

    private fun changeRoute(index: Int) {

        // Dims every overlay to 0.4 and raises the selected one to full opacity. For example, with
        // routeIds [12, 13, 14], tapping the third panel selects route 14. An index past routeIds
        // throws, so only the panels made visible by initUI should call this.
        changeUIStyle(index)
        // index is a panel position, so panel n selects the route id shown in panel n.
        routeID = routeIds[index]
        for (i in 0 until routeOverlays.size()) {
            val id = routeOverlays.keyAt(i)
            val routeOverlay = routeOverlays.get(id)
            routeOverlay.setTransparency(0.4f)
        }
        routeOverlays.get(routeID).setTransparency(1f)
        routeOverlays.get(routeID).setZindex(zindex)
        zindex++
        val path = mAMapNavi!!.naviPaths[routeID]
        if(path!=null){
            getPathMiddlePoi(path)
        }
    }

    private fun changeUIStyle(index: Int) {

        // Colors the three panel rows: the selected index turns dark blue and the others get the
        // default colors.
        val tvHintsArray = arrayOf<TextView>(findViewById(R.id.textView1),
                findViewById(R.id.textView2),
                findViewById(R.id.textView3))
        val generalTime = arrayOf<TextView>(findViewById(R.id.path_general_time1),
                findViewById(R.id.path_general_time2),
                findViewById(R.id.path_general_time3))
        val generalDistance = arrayOf<TextView>(findViewById(R.id.path_general_distance1),
                findViewById(R.id.path_general_distance2),
                findViewById(R.id.path_general_distance3))

        for (i in 0..2) {
            if (index == i) {
                tvHintsArray[i].setTextColor(resources.getColor(R.color.dark_blue))
                generalTime[i].setTextColor(resources.getColor(R.color.dark_blue))
                generalDistance[i].setTextColor(resources.getColor(R.color.dark_blue))
            } else {
                tvHintsArray[i].setTextColor(resources.getColor(R.color.black3))
                generalTime[i].setTextColor(resources.getColor(R.color.black1))
                generalDistance[i].setTextColor(resources.getColor(R.color.black3))
            }
        }

    }

    private fun nav() {
        // The route must be selected on the engine before the navigation screen starts, since that
        // screen gets only the gps flag.
        if (calculateSuccess) {
            if (mAMapNavi != null) {
                mAMapNavi!!.selectRouteId(routeID)
            }
            val gpsintent = Intent(applicationContext, RouteNaviActivity::class.java)
            gpsintent.putExtra("gps", true)
            startActivity(gpsintent)
        }
    }

    private fun clearRoute() {
        // Removes every overlay from the map before dropping them from the array; clearing alone
        // would leave the lines drawn.
        for (i in 0 until routeOverlays.size()) {
            val routeOverlay = routeOverlays.valueAt(i)
            routeOverlay.removeFromMap()
        }
        routeOverlays.clear()
    }

    private fun initUI(ints: IntArray) {

        // ints are route ids, and naviPaths is looked up by id, not by position. The loop runs
        // paths.size times and reads ints[i], so it expects one id per path. Routes beyond the
        // third are drawn but get no panel. A label containing the alternative-plan text is shown
        // as an empty hint. Panel times and distances use !! on the path, so a missing path in the
        // first three throws.
        resetUI()

        val paths = mAMapNavi!!.naviPaths
        calculateSuccess = true

        routeID = ints[0]
        routeIds = ints


        for (i in 0 until paths.size) {
            val path = paths[ints[i]]
            if (null != path) {
                drawRoutes(ints[i], path)
            }

            var strategy: String = ""
            if (path != null) {
                val labels = path.labels
                if (labels != null && !labels.contains("备选方案")) {
                    strategy = labels
                }
            }
            val lengthInt = path?.allLength
            val length = DistanceUtils.handlerDistance(lengthInt)

            when (i) {
                0 -> {

                    findViewById<LinearLayout>(R.id.path_layout1).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.path_general_time1).setText(TimerUtils.formatTimeS(
                            path!!.allTime.toLong()
                        ).toString()
                    )
                    findViewById<TextView>(R.id.tvHint1).setText(strategy)
                    findViewById<TextView>(R.id.path_general_distance1).setText(length)

                }
                1 -> {

                    findViewById<LinearLayout>(R.id.path_layout2).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.path_general_time2).setText(TimerUtils.formatTimeS(
                            path!!.allTime.toLong()
                        ).toString()
                    )
                    findViewById<TextView>(R.id.tvHint2).setText(strategy)
                    findViewById<TextView>(R.id.path_general_distance2).setText(length)

                }
                2 -> {

                    findViewById<LinearLayout>(R.id.path_layout3).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.path_general_time3).setText(TimerUtils.formatTimeS(
                            path!!.allTime.toLong()
                        ).toString()
                    )
                    findViewById<TextView>(R.id.tvHint3).setText(strategy)
                    findViewById<TextView>(R.id.path_general_distance3).setText(length)
                }
            }
        }

        // Nearby data is searched only for the first route, while the panels still let the user
        // switch to another route.
        val path = paths[ints[0]]
        getPathData(path)
        findViewById<TextView>(R.id.tvFromLocation).text = (mStartPoiBean?.name).toString()
        findViewById<TextView>(R.id.tvToLocation).text = (mEndPoiBean?.name).toString()
        changeRoute(0)

    }

    private fun getPathData(aMapNaviPath: AMapNaviPath?){
        //获取路径

        if (aMapNaviPath!=null){
            // Half the straight-line distance between start and end, in metres, is used as the
            // search radius around each endpoint. For example, points 40 km apart give 20000
            // around each end, so the two circles meet at the midpoint. All four queries start
            // from here, after the event groups are cleared.
            val length = AMapUtils.calculateLineDistance(
                    LatLng(aMapNaviPath.startPoint.latitude,aMapNaviPath.startPoint.longitude),LatLng(aMapNaviPath.endPoint.latitude,aMapNaviPath.endPoint.longitude)
            )/2
            accidentDatas.clear()
            searchAccidentMarker(aMapNaviPath?.startPoint, length.toInt())
            searchAccidentMarker(aMapNaviPath?.endPoint, length.toInt())
            queryServeListData(aMapNaviPath?.startPoint!!, length.toLong())
            queryServeListData(aMapNaviPath?.endPoint!!, length.toLong())
        }
    }


    private fun getPathMiddlePoi(path: AMapNaviPath){
        // Joins the first link's road name of each step. A name already contained in the text so
        // far is skipped, so the steps A, A, B give "A－>B". The two-character separator is removed
        // with two deleteCharAt calls. An empty result hides both labels.
        val sb = StringBuilder()
        val steps = path.steps
        for (i in 0 until path.stepsCount) {
            if (!sb.toString().contains(steps[i].links[0].roadName)) {
                sb.append(steps[i].links[0].roadName)
                sb.append("－>")
            }
        }
        // 去掉末尾的分隔符
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
            sb.deleteCharAt(sb.length - 1)
        }
        if (!TextUtils.isEmpty(sb.toString())){
            findViewById<TextView>(R.id.tvMiddleLocation).text=sb.toString()
            findViewById<TextView>(R.id.tvMiddleLocation).visibility=View.VISIBLE
            findViewById<TextView>(R.id.middleLocation).visibility=View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tvMiddleLocation).visibility=View.GONE
            findViewById<TextView>(R.id.middleLocation).visibility=View.GONE
        }

    }

    private fun resetUI(){
        // Hides all panels so that a result with fewer routes does not leave stale panels visible.
        findViewById<LinearLayout>(R.id.path_layout1).visibility=View.GONE
        findViewById<LinearLayout>(R.id.path_layout2).visibility=View.GONE
        findViewById<LinearLayout>(R.id.path_layout3).visibility=View.GONE
    }

    inner class DriverListener : NavListener() {

        override fun onCalculateRouteSuccess(ints: IntArray) {
            Log.e("tag", "驾车算路成功1")
            dismissProgressDialog()
            initUI(ints)
        }

        /**
         * On failure only the dialog is closed; the panels stay hidden and calculateSuccess stays
         * false, so the navigate button does nothing.
         */
        override fun onCalculateRouteFailure(i: Int) {
            dismissProgressDialog()
        }
    }

    //服务区数据扫描
    fun queryServeListData(centerForPath: NaviLatLng, distance: Long){
        // Adds one marker per service area with the bean attached for eventMarkerClick, then
        // passes the list to the service adapter. The title counts the adapter's data and uses 0
        // when the adapter does not exist yet. An error closes the progress dialog and shows the
        // server's message.
        mHighWayRepository.scanHighService(centerForPath.latitude,centerForPath.longitude, distance.toLong(),object :DataCallBack<HighWayServiceScanBean>(){
            override fun onSuccess(result: HighWayServiceScanBean?) {
                if (result!=null && result.list1 !=null) {
                    for (i in result.list1.indices) {
                        val serveBean = result.list1[i]
                        val markerOptions = MarkerOptions()
                        markerOptions.position(LatLng(serveBean.lat.toDouble(), serveBean.lng.toDouble()))
                                .title((serveBean.name ?: "")+(serveBean.type ?: "")+(serveBean.name ?: "")) //标题
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_landmark_service_area)))
                        val mPicker = mAmap?.addMarker(markerOptions)
                        mPicker?.`object` = serveBean
                    }
                    detailServiceAdapter?.setDatas( result?.list1 as ArrayList<HighWayServiceChildBean>)

                }
                findViewById<TextView>(R.id.tvSeviceTitle).setText(if ((detailServiceAdapter?.getDatas()?.size ?: 0) > 0) "附近服务区" else "附近服务区\n  暂无数据")

            }

            override fun onComplete() {
            }

            override fun onError(response: ApiErrorBean?) {
                dismissProgressDialog()
                ToastHelper.ShowToast(response?.info, this@DriverActivity)
            }
        })
    }




    companion object {

        /**
         * Serialises both points to JSON under "start" and "end", the keys initView reads back;
         * null points are serialised as well.
         */
        fun startActivity(context: Context, start: PoiBean?,end:PoiBean?){
            val intent = Intent(context,DriverActivity::class.java)
            intent.putExtra("start", Gson().toJson(start))
            intent.putExtra("end", Gson().toJson(end))
            context.startActivity(intent)
        }
    }

}
