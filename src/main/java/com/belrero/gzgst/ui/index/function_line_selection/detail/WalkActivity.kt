/*
 * Shows walking routes between two places on a map and marks nearby traffic events on it.
 * startActivity passes the two places as JSON extras, and initView parses them, sets up the map
 * and registers WalkListener on AMapNavi. initData then calls calculate, which asks for a walk
 * route. The answer comes back asynchronously to WalkListener, and initUI then fills up to three
 * summary rows, draws one overlay per route id, lists the road names and starts a two-stage
 * traffic event search that ends in markers. The shared fields routeIds, routeID and routeOverlays
 * let row taps and the navigate button act on the route id that was picked.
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
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.AMapNaviStep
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

import java.util.ArrayList

class WalkActivity : BaseLocationActivity() {

    /**
     * Parsed from the "start" and "end" extras in initView; calculate needs both to be non-null
     * and to have lat and lon.
     */
    var mStartPoiBean: PoiBean? = null
    var mEndPoiBean: PoiBean? = null
    /**
     * Passed as the page number of the traffic list query; nothing in this class changes it from
     * 0.
     */
    var currentPageNumber: Int = 0
    private var startLatlng: NaviLatLng? = null
    private var endLatlng: NaviLatLng? = null
    /**
     * Taken from AMapNavi.getInstance in initNav; mWalkListener is removed from it in onDestroy
     * before it is destroyed.
     */
    private var mAMapNavi: AMapNavi? = null
    private val mWalkListener = WalkListener()

    override fun initLayout(): Int {
        return R.layout.fragment_walking
    }

    companion object {
        /**
         * Each point is serialized with Gson under the keys "start" and "end", which initView
         * reads back into PoiBean.
         */
        fun startActivity(context: Context, start: PoiBean?, end: PoiBean?) {
            val intent = Intent(context, WalkActivity::class.java)
                intent.putExtra("start", Gson().toJson(start))
                intent.putExtra("end", Gson().toJson(end))
                context.startActivity(intent)
        }
    }

    override fun initHead() {
        getBaseHeadView().showTitle("步行详情")
        getBaseHeadView().showBackButton(View.OnClickListener { finish() })
    }

    override fun initView(savedInstanceState: Bundle?) {
        val strStartPoi = intent.getStringExtra("start")
        val strEndPoi = intent.getStringExtra("end")
        setLevel(18f)
        mStartPoiBean = Gson().fromJson(strStartPoi,PoiBean::class.java)
        mEndPoiBean = Gson().fromJson(strEndPoi, PoiBean::class.java)
        val mapView = findViewById<TextureMapView>(R.id.map)
        initMap(mapView,savedInstanceState)
        initNav()
        initListener()
    }

    override fun initData() {
        calculate()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.startNav).setOnClickListener {
            nav()
        }
        findViewById<LinearLayout>(R.id.path_layout1).setOnClickListener { changeRoute(0) }
        findViewById<LinearLayout>(R.id.path_layout2).setOnClickListener { changeRoute(1) }
        findViewById<LinearLayout>(R.id.path_layout3).setOnClickListener { changeRoute(2) }
    }

    /**
     * Does nothing until drawRoutes has run at least once; it selects routeID (the first id, or
     * the last row tapped) so that RouteNaviActivity navigates that route, and passes the "gps"
     * extra as true.
     */
    private fun nav() {
        if (calculateSuccess) {
            mAMapNavi?.selectRouteId(routeID)
            val intent = Intent(applicationContext, RouteNaviActivity::class.java)
            intent.putExtra("gps",true)
            startActivity(intent)
        }

    }

    /**
     * Clears the overlay map, destroys the map view, then detaches the listener before destroying
     * the navi instance, so no route callback reaches this activity after that.
     */
    override fun onDestroy() {
        super.onDestroy()
        routeOverlays.clear()
        if (findViewById<TextureMapView>(R.id.map) != null)
            findViewById<TextureMapView>(R.id.map).onDestroy()
        mAMapNavi?.removeAMapNaviListener(mWalkListener)
        mAMapNavi?.destroy()
    }

    private val mRealTimeTrafficRepository = RealTimeTrafficRepository()

    /**
     * First stage of the event search: asks for event groups within radius 50000 around the path
     * centre, page currentPageNumber, size 1000, with 24 * 60 as the time argument, then runs a
     * detail query for each group; errors are ignored.
     */
    private fun searchAccidentMarker(centerForPath: NaviLatLng?) {
        mRealTimeTrafficRepository.getRealTimeTrafficList(50000, centerForPath?.latitude.toString(), centerForPath?.longitude.toString(),
            currentPageNumber, 1000, 24 * 60, object : DataListCallBack<RealTimeTrafficBean> {
                override fun onSuccess(data: List<RealTimeTrafficBean>?, meta: MetaBean?) {
                    for (i in 0 until (data?.size ?: 0)) {
                        getRealTimeEventList(data!![i], centerForPath, 50000)
                    }
                }

                override fun onError(response: ApiErrorBean?) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Second stage: fetches the single events of one group, filtered by that group's direction,
     * cause and route name within the same radius, and hands them to setMasker.
     */
    private fun getRealTimeEventList(bean: RealTimeTrafficBean, centerForPath: NaviLatLng?, realTimeDistance: Int) {
        mRealTimeTrafficRepository.getRealTimeTrafficDetailList(bean.driveDirection, bean.eventCause, 24 * 60,
            bean.routeName, realTimeDistance,
            centerForPath?.latitude.toString(), centerForPath?.longitude.toString(),
            object : DataListCallBack<RealTimeTrafficChildBean> {
                override fun onSuccess(data: List<RealTimeTrafficChildBean>?, meta: MetaBean?) {

                    data?.let { mData ->
                        setMasker(mData as ArrayList<RealTimeTrafficChildBean>)

                    }
                }

                override fun onError(response: ApiErrorBean?) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Builds the marker options on a worker thread because each one decodes a bitmap, and posts
     * every addMarker to the UI thread; the bean is stored on the marker so that eventMarkerClick
     * can read its shareId.
     */
    fun setMasker(data: ArrayList<RealTimeTrafficChildBean>) {
        Thread {
            for (i in 0 until data.size) {
                val bean = data[i]
                val options = MarkerOptions().position(LatLng(bean.latitude.toDouble(), bean.longtude.toDouble()))
                // The title joins event title, direction and cause, with any null part treated as
                // empty; the location text goes into the snippet.
                options.title("${bean.eventTitle ?: ""}${bean.driveDirection ?: ""}${bean.eventCause
                        ?: ""}").snippet(bean.eventLocation)
                // Event type codes "1" to "8" each choose a big landmark icon; any other code
                // gives resource id 0.
                val imageBigId = when (bean.eventTypeCode) {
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
                options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, imageBigId)))
                runOnUiThread {
                    val marker = getMAmap()?.addMarker(options)
                    marker?.`object` = bean
                }
            }
        }.start()
    }

    /**
     * Only markers that carry a RealTimeTrafficChildBean, which setMasker attaches, open the event
     * detail page; other markers get only the base handling.
     */
    override fun eventMarkerClick(marker: Marker) {
        super.eventMarkerClick(marker)
        if (marker.getObject() is RealTimeTrafficChildBean) {
            val shareId = (marker.getObject() as RealTimeTrafficChildBean).shareId
            EventDetailActivity.start(this, shareId)
        }
    }

    private fun initNav() {
        mAMapNavi = AMapNavi.getInstance(applicationContext)
        mAMapNavi?.addAMapNaviListener(mWalkListener)
    }

    /**
     * Runs initNav again if the navi instance is missing; the !! on lat and lon throws if either
     * point or either coordinate is null. The result arrives later through WalkListener.
     */
    private fun calculate() {
        if (mAMapNavi == null) {
            initNav()
        }
        startLatlng = NaviLatLng(mStartPoiBean?.lat!!,mStartPoiBean?.lon!!)
        endLatlng = NaviLatLng(mEndPoiBean?.lat!!, mEndPoiBean?.lon!!)
        val endPoint = endLatlng
        val startPoint = startLatlng
        if (endPoint != null && startPoint != null) {
            val startList = arrayListOf(startPoint)
            val endList = arrayListOf(endPoint)
            mAMapNavi!!.calculateWalkRoute(startList[0], endList[0])
        }
    }

    /**
     * Both callbacks close the progress dialog; only success goes on to initUI, and failure leaves
     * the rows hidden and calculateSuccess false.
     */
    inner class WalkListener : NavListener() {

        override fun onCalculateRouteSuccess(ints: IntArray) {
            Log.e("tag2", "步行算路成功" + 1)
            initUI(ints)
            dismissProgressDialog()
        }

        override fun onCalculateRouteFailure(errorCode: Int) {
            Log.e("tag", "步行算路失败" + 1)
            dismissProgressDialog()
        }
    }

    /**
     * Row i shows the path whose id is ints[i], looked up by id in naviPaths. For example, ints
     * [12, 13] draws overlays 12 and 13, shows rows 1 and 2, leaves row 3 hidden and sets routeID
     * to 12.
     */
    private fun initUI(ints: IntArray) {
        resetUI()
        val paths = mAMapNavi?.naviPaths
        // The first id is selected by default, and routeIds keeps the row order that changeRoute
        // relies on.
        routeID = ints[0]
        routeIds = ints
        for (i in 0 until  ints.size) {
            val item = paths!![ints[i]]
            val handlerDistance = DistanceUtils.handlerDistance(item?.allLength)
            if (item != null) {
                drawRoutes(ints[i], item)
                when (i) {
                    0 -> {
                        findViewById<LinearLayout>(R.id.path_layout1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.path_general_time1).text = TimerUtils.formatTimeS(item.allTime.toLong()).toString()
                        findViewById<TextView>(R.id.path_general_distance1).text = handlerDistance
                    }
                    1 -> {
                        findViewById<LinearLayout>(R.id.path_layout2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.path_general_time2).text = TimerUtils.formatTimeS(item.allTime.toLong()).toString()
                        findViewById<TextView>(R.id.path_general_distance2).text =handlerDistance
                    }
                    2 -> {
                        findViewById<LinearLayout>(R.id.path_layout3).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.path_general_time3).text = TimerUtils.formatTimeS(item.allTime.toLong()).toString()
                        findViewById<TextView>(R.id.path_general_distance3).text = handlerDistance
                    }
                    else -> return
                }
            }
        }
        findViewById<TextView>(R.id.tvFromLocation).text = mStartPoiBean?.name.toString()
        findViewById<TextView>(R.id.tvToLocation).text = mEndPoiBean?.name.toString()
        // The road names and the traffic search both use the first path, whatever row is selected
        // later.
        val naviPath = paths!![ints[0]]
        searchAccidentMarker(naviPath?.centerForPath)
        if (naviPath != null) {
            getPathMiddlePoi(naviPath)
        }
    }

    /**
     * Joins the road name of each step's first link with "－>" and skips any name already contained
     * in the text. Because the check is a substring match, a blank name or one that appears inside
     * an earlier name is also skipped. Roads A, B, A give "A－>B". An empty result hides both
     * middle views.
     */
    private fun getPathMiddlePoi(naviPath: AMapNaviPath) {
        val sb = StringBuilder()
        val steps = naviPath.steps as List<AMapNaviStep>
        for (j in 0 until naviPath.stepsCount) {
            if (!sb.toString().contains(steps[j].links[0].roadName)) {
                sb.append(steps[j].links[0].roadName)
                sb.append("－>")
            }
        }
        // strip the trailing separator
        if (sb.isNotEmpty()) {
            // The separator "－>" is two characters long, so two deletions remove exactly the final
            // one.
            sb.deleteCharAt(sb.length - 1)
            sb.deleteCharAt(sb.length - 1)
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            findViewById<TextView>(R.id.tvMiddleLocation).text = sb.toString()
            findViewById<TextView>(R.id.tvMiddleLocation).visibility = View.VISIBLE
            findViewById<TextView>(R.id.middleLocation).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvMiddleLocation).visibility = View.GONE
            findViewById<TextView>(R.id.middleLocation).visibility = View.GONE
        }
    }

    /**
     * Each call marks the calculation as done and animates the camera over 1000 ms to the bounds
     * of this path's start and end with 150 padding, so the last path drawn sets the final view;
     * the overlay is stored under its route id without traffic colouring.
     */
    private fun drawRoutes(routeId: Int, path: AMapNaviPath) {
        calculateSuccess = true

        getMAmap()?.apply {
            val bounds = DistanceUtils.createBounds(path.startPoint.latitude, path.startPoint.longitude, path.endPoint.latitude, path.endPoint.longitude)
            animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150), 1000, null)
        }

        val routeOverlay = RouteOverLay(
                getMAmap(), path, this)
        routeOverlay.setTrafficLine(false)
        routeOverlay.addToMap()
        routeOverlays.put(routeId, routeOverlay)
    }

    /**
     * Hides all three summary rows, so a new result shows only as many rows as it has ids.
     */
    private fun resetUI() {
        findViewById<LinearLayout>(R.id.path_layout1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.path_layout2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.path_layout3).visibility = View.GONE
    }

    /**
     * Id of the route that nav() and the highlighted overlay refer to.
     */
    private var routeID: Int = 0
    /**Route ids in the order of the summary rows*/
    private var routeIds = IntArray(0)
    /**
     * Reset to 1 in every changeRoute, so the selected overlay always gets z-index 1.
     */
    private var zindex = 1
    /**
     * Overlays keyed by route id and filled by drawRoutes; changeRoute looks them up by routeID.
     */
    private val routeOverlays = SparseArray<RouteOverLay>()
    /**
     * The index is a row position, so row i picks the path id shown in row i.
     */
    private fun changeRoute(index: Int) {
        // Only rows for existing ids are shown, so index stays inside routeIds; with routeIds [12,
        // 13], tapping the second row selects 13.
        routeID = routeIds[index]
        zindex = 1
        // Dims every overlay to 0.4 first, then brings the selected one back to full opacity, so
        // exactly one route stands out.
        for (i in 0 until routeOverlays.size()) {
            val key = routeOverlays.keyAt(i)
            routeOverlays[key].setTransparency(0.4f)// 其他的分段是透明的。
        }
        routeOverlays[routeID].setTransparency(1.0f)
        routeOverlays[routeID].setZindex(zindex++)
        // Refreshes the road name list so that it describes the selected route.
        val naviPaths = mAMapNavi!!.getNaviPaths()//上一个算路成功后要拿到这个集合
        val naviPath = naviPaths[routeID]//选中了哪个id的线路。
        if (naviPath != null) {
            getPathMiddlePoi(naviPath)
        }
    }

    /**
     * Left empty, so this screen does nothing in this hook.
     */
    override fun locateBtnUIChange(img: Int) {
    }

    /**
     * Left empty as well, so this screen does nothing in this hook.
     */
    override fun changeZoomBtnStatus() {
    }

    /**
     * Set by drawRoutes and never reset here; it is what lets nav() start navigation.
     */
    private var calculateSuccess: Boolean = false
}
