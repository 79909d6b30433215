/*
 * Shows riding routes between two places passed in as JSON, using the AMap navigation SDK, and
 * lets the user pick one route and start navigation. initView decodes both places, sets up the map
 * and navigation, then asks AMapNavi for riding routes. The async callback in RideListener hands
 * the route ids to initUI, which draws every route, fills up to three summary rows and selects the
 * first. Route selection lives in routeIds, routeID and routeOverlays, which changeRoute and nav
 * read later. Traffic events near the first route are fetched in two stages and shown as clickable
 * markers.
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
import android.widget.LinearLayout
import android.widget.TextView

import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficBean
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficChildBean
import cn.evmerix.data.gzgst.custom.repository.RealTimeTrafficRepository
import cn.evmerix.data.gzgst.gd.bean.PoiBean
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.navi.view.RouteOverLay
import com.google.gson.Gson
import com.belrero.gzgst.R
import com.belrero.gzgst.location.NavListener
import com.belrero.gzgst.ui.RouteNaviActivity
import com.belrero.gzgst.ui.index.v2.EventDetailActivity
import com.belrero.gzgst.ui.location.BaseLocationActivity
import com.belrero.gzgst.utils.DistanceUtils
import com.belrero.gzgst.utils.TimerUtils

/**
 * 骑行
 */
class RideActivity : BaseLocationActivity() {
    /**
     * Used for both the event list and detail queries and released in onDestroy.
     */
    private val mRealTimeTrafficRepository = RealTimeTrafficRepository()

    /**
     * Filled from the "start" and "end" intent extras in initView; calculate reads their lat and
     * lon with !!, so both must decode to non-null values.
     */
    var mStartPoiBean: PoiBean? = null
    var mEndPoiBean: PoiBean? = null

    /**
     * Set only in initUI after a successful calculation; nav does nothing until then.
     */
    private var calculateSuccess = false
    /**导航类*/
    private var mAMapNavi: AMapNavi? = null
    /**路线计算*/
    private val mRideListener = RideListener()
    /**导航起点终点Marker*/
    private var mStartMarker: Marker? = null
    /**
     * Both markers are added in initNav with only an icon set.
     */
    private var mEndMarker: Marker? = null
    /**终点坐标集*/
    private var endLatlng: NaviLatLng? = null
    /**起点坐标集*/
    private var startLatlng: NaviLatLng? = null
    /**路径模式与Overlay之间的关联关系管理*/
    private val routeOverlays = SparseArray<RouteOverLay>()
    /**
     * Id of the route the user has selected; changeRoute sets it and nav passes it to the
     * navigator.
     */
    private var routeID: Int = 0
    /**Route ids in the order of the summary rows*/
    private var routeIds = IntArray(0)
    /**当前播报Overlay zIndex**/
    private var zindex = 1
    /**
     * Sent as the page argument of the event list query and never changed in the code shown.
     */
    var currentPageNumber = 0

    /**
     * Shows the title and lets the back button close the screen.
     */
    override fun initHead() {
        baseHeadView.showTitle("骑行详情")
        baseHeadView.showBackButton { finish() }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_riding
    }

    /**
     * The order is required: the map must exist before initNav adds markers to mAmap, and the
     * listener must be registered before calculate starts the async route request.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setLevel(18f)
        val start = intent.getStringExtra("start")
        val end = intent.getStringExtra("end")
        // Decodes the JSON that startActivity wrote with Gson.
        mStartPoiBean = Gson().fromJson(start, PoiBean::class.java)
        mEndPoiBean = Gson().fromJson(end, PoiBean::class.java)

        val mapView = findViewById<TextureMapView>(R.id.map)
        initMap(mapView, savedInstanceState)
        initNav()
        initListener()
        calculate()
    }

    private fun initListener() {
        // Rows map to positions 0 to 2 of the calculated route ids, matching the order used by changeRoute.
        findViewById<LinearLayout>(R.id.path_layout1).setOnClickListener {
            changeRoute(0)
        }
        findViewById<LinearLayout>(R.id.path_layout2).setOnClickListener {
            changeRoute(1)
        }
        findViewById<LinearLayout>(R.id.path_layout3).setOnClickListener {
            changeRoute(2)
        }
        findViewById<TextView>(R.id.startNav).setOnClickListener {
            //跳转到GPS
            nav()
        }
    }

    /**
     * The listener is removed before destroy so the navigator stops holding this activity's
     * RideListener.
     */
    override fun onDestroy() {
        super.onDestroy()
        routeOverlays.clear()
        findViewById<TextureMapView>(R.id.map)?.onDestroy()
        mRealTimeTrafficRepository.onDestroy()
        mAMapNavi?.removeAMapNaviListener(mRideListener)
        mAMapNavi?.destroy()

    }

    /**
     * 搜索事件Marker
     */
    private fun searchAccidentMarker(centerForPath: NaviLatLng?) {
        // The same radius goes to the list query and to every detail query made from its results.
        val realTimeDistance = 50000
        // If centerForPath is null, the string "null" is sent for both coordinates, because
        // null.toString() gives "null".
        mRealTimeTrafficRepository.getRealTimeTrafficList(realTimeDistance, centerForPath?.latitude.toString(), centerForPath?.longitude.toString(), currentPageNumber, 1000, 24 * 60,
                object : DataListCallBack<RealTimeTrafficBean> {
                    // Each list entry starts its own detail request, so one page of 1000 entries
                    // can start up to 1000 requests.
                    override fun onSuccess(data: MutableList<RealTimeTrafficBean>?, meta: MetaBean?) {
                        data?.let {
                            val realTimeTrafficList = data
                            for (pos in 0 until realTimeTrafficList.size) {
                                val bean = realTimeTrafficList[pos]
                                getRealTimeEventList(bean, centerForPath, realTimeDistance)
                            }

                        }

                    }

                    override fun onComplete() {

                    }

                    override fun onError(response: ApiErrorBean?) {

                    }

                })
    }

    /**
     * Narrows the query to one group by passing that group's driving direction, event cause and
     * route name, with the same centre and radius.
     */
    private fun getRealTimeEventList(bean: RealTimeTrafficBean, centerForPath: NaviLatLng?, realTimeDistance: Int) {
        mRealTimeTrafficRepository.getRealTimeTrafficDetailList(bean.driveDirection, bean.eventCause, 24 * 60, bean.routeName, realTimeDistance, centerForPath?.latitude.toString(), centerForPath?.longitude.toString(),
                object : DataListCallBack<RealTimeTrafficChildBean> {
                    override fun onSuccess(data: MutableList<RealTimeTrafficChildBean>?, meta: MetaBean?) {
                        data?.let {
                            // Casts the result to ArrayList, so this only works while the
                            // repository returns an ArrayList.
                            setMasker(data as ArrayList<RealTimeTrafficChildBean>)
                        }
                    }

                    override fun onComplete() {

                    }

                    override fun onError(response: ApiErrorBean?) {
                    }
                })
    }

    /**
     * Bitmaps are decoded on a worker thread, and each marker is added on the UI thread because
     * mAmap has to be touched there. Markers are added one at a time, in list order.
     */
    fun setMasker(data: ArrayList<RealTimeTrafficChildBean>) {

        val markerThread = Thread(Runnable {
            for (i in data.indices) {
                val realTimeTrafficChildBean = data[i]
                val options = MarkerOptions()
                options.position(LatLng(realTimeTrafficChildBean.latitude.toDouble(), realTimeTrafficChildBean.longtude.toDouble()))
                        .title("${realTimeTrafficChildBean.eventTitle
                                ?: ""}${realTimeTrafficChildBean.driveDirection
                                ?: ""}${realTimeTrafficChildBean.eventCause
                                ?: ""}").snippet(realTimeTrafficChildBean.eventLocation)
                // Type codes "1" to "8" each pick a drawable; any other code leaves the resource
                // id at 0.
                var resource = 0
                when (realTimeTrafficChildBean.eventTypeCode) {
                    "1" -> resource = R.drawable.ic_landmark_the_traffic_accident_big //交通事故
                    "2" -> resource = R.drawable.ic_landmark_meteorological_disasters_big//气象灾害
                    "3" -> resource = R.drawable.ic_landmark_water_breaking_big //路面积水
                    "4" -> resource = R.drawable.ic_landmark_slow_road_big//缓行路段
                    "5" -> resource = R.drawable.ic_landmark_congestion_big//拥堵路段
                    "6" -> resource = R.drawable.ic_landmark_construction_big //施工事件
                    "7" -> resource = R.drawable.ic_landmark_visit_big //来访事件
                    "8" -> resource = R.drawable.ic_the_accident_red
                    else -> {
                    }
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, resource)))
                runOnUiThread {
                    val marker = mAmap?.addMarker(options)
                    marker?.run {
                        // The bean is attached to the marker so that eventMarkerClick can find its
                        // shareId later.
                        `object` = realTimeTrafficChildBean
                    }
                }
            }

        })
        markerThread.start()
    }

    /**
     * The start and end markers carry no RealTimeTrafficChildBean, so clicking them opens nothing
     * here.
     */
    override fun eventMarkerClick(marker: Marker) {
        super.eventMarkerClick(marker)
        if (marker.`object` is RealTimeTrafficChildBean) {
            val shareId = (marker.`object` as RealTimeTrafficChildBean).shareId
            EventDetailActivity.start(this@RideActivity, shareId)
        }
    }

    override fun changeZoomBtnStatus() {

    }

    companion object {
        /**
         * Writes the two places as JSON under "start" and "end", the keys initView reads back; a
         * null place is written as JSON null.
         */
        fun startActivity(context: Context, start: PoiBean?, end: PoiBean?) {
            val startIntent = Intent(context, RideActivity::class.java)
            startIntent.putExtra("start", Gson().toJson(start))
            startIntent.putExtra("end", Gson().toJson(end))
            context.startActivity(startIntent)
        }
    }


    private fun initNav() {
        // AMapNavi.getInstance returns an instance shared by the whole app, which is why nav can
        // select a route here and RouteNaviActivity can then use it.
        mAMapNavi = AMapNavi.getInstance(applicationContext)
        mAMapNavi?.run {
            addAMapNaviListener(mRideListener)
        }
        mStartMarker = mAmap?.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.amap_start))))
        mEndMarker = mAmap?.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.amap_end))))
    }

    private fun calculate() {
        if (mAMapNavi == null) {
            initNav()
        }
        // Throws if either place or its coordinates are missing, because of the !! operators.
        startLatlng = NaviLatLng(mStartPoiBean?.lat!!, mStartPoiBean?.lon!!)
        endLatlng = NaviLatLng(mEndPoiBean?.lat!!, mEndPoiBean?.lon!!)
        // Because NaviLatLng was just built, both values are non-null at this point, so this check
        // always passes.
        if (startLatlng != null && endLatlng != null) {
            mAMapNavi!!.calculateRideRoute(startLatlng, endLatlng)
        }
    }

    inner class RideListener : NavListener() {
        /**
         * The SDK passes the ids of the calculated routes, and initUI uses their order as the
         * order of the rows.
         */
        override fun onCalculateRouteSuccess(ints: IntArray) {
            Log.e("tag", "骑行算路成功1")
            initUI(ints)
        }

        override fun onCalculateRouteFailure(errorCode: Int) {
            Log.e("tag", "骑行算路失败1")
        }
    }

    /**
     * Moves the camera to fit the start and end of the path, with 150 px padding over 1000 ms.
     * Each later call moves it again, so the last path drawn sets the final view. The overlay is
     * stored under its route id so changeRoute can find it.
     */
    private fun drawRoutes(routeId: Int, path: AMapNaviPath) {
        mAmap?.run {
            animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                            DistanceUtils.createBounds(
                                    path.startPoint.latitude,
                                    path.startPoint.longitude,
                                    path.endPoint.latitude,
                                    path.endPoint.longitude
                            ), 150
                    ), 1000, null
            )
        }
        val routeOverlay = RouteOverLay(mAmap, path, this)
        routeOverlay.setTrafficLine(false)
        routeOverlay.addToMap()
        routeOverlays.put(routeId, routeOverlay)
    }

    /**
     * 显示算路结果：绘制路线并填充各路线的时间和距离
     */
    private fun initUI(ints: IntArray) {
        // Hides all three rows first, so a result with fewer routes leaves no old rows showing.
        resetUI()
        val pathMap = mAMapNavi!!.naviPaths
        calculateSuccess = true
        routeIds = ints
        routeID = ints[0]
        // Loops once for each path the navigator holds and looks each one up by ints[i]. Row i
        // shows route ints[i]. Paths after the third are drawn but get no row.
        for (i in 0 until pathMap.size) {
            val path = pathMap[ints[i]]
            val r = path?.allLength
            if (path != null) {
                drawRoutes(ints[i], path)
            }
            val distance = DistanceUtils.handlerDistance(r)
            when (i) {
                0 -> {
                    val linearLayout = findViewById<LinearLayout>(R.id.path_layout1)
                    linearLayout.visibility = View.VISIBLE
                    val distanceView = findViewById<TextView>(R.id.path_general_time1)
                    // The variable names are swapped: distanceView shows the time and timeView
                    // shows the distance.
                    distanceView.text = TimerUtils.formatTimeS(path!!.allTime.toLong()).toString()
                    val timeView = findViewById<TextView>(R.id.path_general_distance1)
                    timeView.text = distance
                }
                1 -> {
                    val linearLayout = findViewById<LinearLayout>(R.id.path_layout2)
                    linearLayout.visibility = View.VISIBLE
                    val distanceView = findViewById<TextView>(R.id.path_general_time2)
                    distanceView.text = TimerUtils.formatTimeS(path!!.allTime.toLong()).toString()
                    val timeView = findViewById<TextView>(R.id.path_general_distance2)
                    timeView.text = distance
                }
                2 -> {
                    val linearLayout = findViewById<LinearLayout>(R.id.path_layout3)
                    linearLayout.visibility = View.VISIBLE
                    val distanceView = findViewById<TextView>(R.id.path_general_time3)
                    distanceView.text = TimerUtils.formatTimeS(path!!.allTime.toLong()).toString()
                    val timeView = findViewById<TextView>(R.id.path_general_distance3)
                    timeView.text = distance
                }
            }
        }
        // Traffic events are searched around the centre of the first route only.
        val path = pathMap[ints[0]]
        searchAccidentMarker(path?.centerForPath)
        findViewById<TextView>(R.id.tvFromLocation).text = mStartPoiBean?.name.toString()
        findViewById<TextView>(R.id.tvToLocation).text = mEndPoiBean?.name.toString()
        // Selects row 0, which highlights the first route and fills in its road names.
        changeRoute(0)

    }

    /**
     * 拼接路线途经的道路名称
     */
    private fun getPathMiddlePoi(path: AMapNaviPath) {
        val result = StringBuilder()
        val naviSteps = path.steps
        val size = path.stepsCount
        for (i in 0 until size) {
            if (!result.toString().contains(naviSteps[i].links[0].roadName)) {
                result.append(naviSteps[i].links[0].roadName)
                result.append("－>")
            }
        }
        if (result.isNotEmpty()) {
            // The separator "－>" is two chars, so two deleteCharAt calls remove exactly one
            // trailing separator.
            result.deleteCharAt(result.length - 1)
            result.deleteCharAt(result.length - 1)
        }
        // If no steps were added, the text and its label are both hidden.
        if (!TextUtils.isEmpty(result.toString())) {
            findViewById<TextView>(R.id.tvMiddleLocation).text = result.toString()
            findViewById<TextView>(R.id.tvMiddleLocation).visibility = View.VISIBLE
            findViewById<TextView>(R.id.middleLocation).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvMiddleLocation).visibility = View.GONE
            findViewById<TextView>(R.id.middleLocation).visibility = View.GONE
        }

    }

    private fun resetUI() {
        findViewById<LinearLayout>(R.id.path_layout1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.path_layout2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.path_layout3).visibility = View.GONE

    }


    /**
     * Needs routeIds to be filled by initUI, because index reads it directly.
     */
    private fun changeRoute(index: Int) {
        // index is a row position, so button i picks the route id shown in row i.
        routeID = routeIds[index]

        //地图透明度设定
        val size = routeOverlays.size()
        // All routes are dimmed to 0.4 first, so only the selected one stays fully opaque.
        for (i in 0 until size) {
            val routeId = routeOverlays.keyAt(i)
            routeOverlays[routeId].setTransparency(0.4f)
        }
        routeOverlays[routeID].setTransparency(1f)
        // zindex only goes up, so the route picked last is always drawn on top. For example, the
        // first selection gets 1, and the next gets 2.
        routeOverlays[routeID].setZindex(zindex++)

        // The path is looked up by route id, the same key used by naviPaths and routeOverlays.
        val path = mAMapNavi!!.naviPaths[routeID]
        if (path != null) {
            getPathMiddlePoi(path)
        }
    }

    /**
     * 去导航
     */
    private fun nav() {
        // Tapping before calculation succeeds does nothing.
        if (calculateSuccess) {
            mAMapNavi?.run {
                //选择路径
                selectRouteId(routeID)
            }
            var intent = Intent(applicationContext, RouteNaviActivity::class.java)
            intent.putExtra("gps", true)
            startActivity(intent)
        }
    }

    /**
     * 清空路线
     */
    private fun clearRoute() {
        // Removes every overlay from the map and then empties the map of overlays, so a later
        // drawRoutes starts with no routes.
        val size = routeOverlays.size()
        for (i in 0 until size) {
            routeOverlays.valueAt(i).removeFromMap()
        }
        routeOverlays.clear()
    }

    /**
     * Left empty, so the base class behaviour is not used for this screen.
     */
    override fun locateBtnUIChange(img: Int) {

    }
}
