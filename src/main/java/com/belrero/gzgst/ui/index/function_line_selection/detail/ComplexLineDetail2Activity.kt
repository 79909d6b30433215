/*
 * Shows the transfer plans for a trip of one or two legs, passed in as JSON, and for each leg
 * works out which local ways of reaching its two ends are available: drive, walk, ride, bus and
 * shuttle. Startup runs a chain of asynchronous lookups. First come reverse geocodes of the leg
 * starts and straight distance lookups, leg one before leg two. Then comes the same-city plan
 * request for leg one, whose answer marks the chosen modes as pending in a per-leg table and
 * starts their queries. Drive, walk and ride share one AMapNavi instance and run one after another
 * through processCheck, while the bus search runs alongside; every callback marks its mode
 * finished and calls check. When leg one's table is complete, check switches flagBeginProcess2 and
 * starts leg two after a short delay, and the lists appear once the last leg is done.
 */
package com.belrero.gzgst.ui.index.function_line_selection.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.NetUtils
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.gzgst.custom.bean.travel.ComplexTravelBean
import cn.evmerix.data.gzgst.custom.repository.ComprehensiveTravelRepository
import cn.evmerix.data.gzgst.gd.bean.PoiBean
import cn.evmerix.data.gzgst.rural_travell.bean.QueryCallBusBean
import cn.evmerix.data.gzgst.rural_travell.repository.RuralTravelRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean

import com.amap.api.navi.AMapNavi
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.route.BusPath
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DistanceResult
import com.amap.api.services.route.DistanceSearch
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.google.gson.Gson
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.Complex2Adapter
import com.belrero.gzgst.ui.index.function_line_selection.ComplexLineActivity
import com.belrero.gzgst.location.NavListener
import com.belrero.gzgst.location.bean.ComplexTravelListBean
import com.belrero.gzgst.utils.Util
import com.belrero.gzgst.view.loadingView.LoadingView
import com.belrero.gzgst.web.WebActivityHelper

import java.util.ArrayList

/**
 * Most state exists twice, once per leg, with suffix 1 or 2; flagBeginProcess2 decides which copy
 * every shared method and callback reads and writes, so it may only change between legs, which
 * check does once.
 */
class ComplexLineDetail2Activity : BaseHeadActivity() {
    /**
     * Serves the same-city plan request in getLine and is torn down in onDestroy.
     */
    private val repository = ComprehensiveTravelRepository()
    private val mRuralTravelRepository = RuralTravelRepository()
    /**
     * Created by initGeocodeSearch; its one listener fills adcode and cityname of the leg starts,
     * and searchBusSolution later sends that cityname as the bus city.
     */
    private var geoCoderSearch: GeocodeSearch? = null
    /**
     * Trip parsed from the "bean" extra; comTraveVOList holds the stations, read in pairs: indices
     * 0 and 1 bound leg one, indices 2 and 3 bound leg two.
     */
    var bean: ComplexTravelBean.TraveListBean? = null
    /**
     * One navigation instance serves drive, walk and ride for both legs; listeners are swapped
     * before each request, so only the listener of the mode just requested hears a route result.
     */
    private var mAMapNavi: AMapNavi? = null
    /**
     * Rows shown by mComplex2Adapter1 for leg one: navi rows are added as their routes arrive, and
     * assemblyData appends the bus and shuttle rows when the leg completes.
     */
    private val mList1 = ArrayList<ComplexTravelListBean>()
    private val mList2 = ArrayList<ComplexTravelListBean>()
    /**
     * Pending table for leg one keyed by plan type: false while that query is outstanding, true
     * once its callback has come back, whether it succeeded or not.
     */
    private var queryList1/*请求返回集合*/ = SparseArray<Boolean>()
    private var queryList2/*请求返回集合*/ = SparseArray<Boolean>()
    /**
     * Holds the shuttle row built from the plan response for leg one; assemblyData appends it
     * last.
     */
    private val violist1 = ArrayList<ComplexTravelListBean>()
    private val violist2 = ArrayList<ComplexTravelListBean>()
    /**
     * Holds the bus row for leg one from onBusRouteSearched; assemblyData appends it before the
     * shuttle row.
     */
    private var customList1 = ArrayList<ComplexTravelListBean>()
    private var customList2 = ArrayList<ComplexTravelListBean>()
    /**
     * Created only in initView, which runs only when checkNet finds a connection; until then the
     * notify calls in check do nothing.
     */
    private var mComplex2Adapter1: Complex2Adapter? = null
    private var mComplex2Adapter2: Complex2Adapter? = null
    /**
     * Leg ends built in initData from the station list; the distance, navi and bus queries read
     * their coordinates, and the geocoder fills the start's adcode and cityname.
     */
    private var mStartPoiBean1: PoiBean? = null
    private var mEndPoiBean1: PoiBean? = null
    private var mStartPoiBean2: PoiBean? = null
    private var mEndPoiBean2: PoiBean? = null
    /**
     * Single instances, so that removeAllListener can detach exactly the listener that was
     * attached.
     */
    private var mDriverListener = DriverListener()
    private val mWalkListener = WalkListener()
    private val mRideListener = RideListener()
    /**
     * Distance of leg one from calDistance, sent with the plan request; it stays 0 when the lookup
     * fails.
     */
    private var distance1 = 0f

    /**
     * Distance of leg two, filled by the second calDistance callback and sent with the leg-two
     * plan request.
     */
    private var distance2 = 0f
    /**
     * Set when the trip has a second leg; check uses it to choose between showing results at once
     * and moving on to leg two.
     */
    private var flag2 = false
    /**
     * Once true, the geocode callback writes into the leg-two start instead of the leg-one start.
     */
    private var flagIsQueryAdcode2//第二程是否进行了逆地理检索
        = false
    /**
     * Once true, the distance callback stores its value in distance2.
     */
    private var flagIsQueryDistance2//第二程是否进行了距离查询
        = false
    private var flagNeed2Distance//第二程是否需要进行距离查询
        = false
    /**
     * Set in initData when the leg-two start lacks adcode or cityname; the first geocode callback
     * clears it and starts the lookup for that point.
     */
    private var flagNeed2Adcode//第二程是否需要进行逆地理检索
        = false
    /**
     * False during leg one and set once by check when leg one completes; from then on every query
     * and callback works on the leg-two fields.
     */
    private var flagBeginProcess2//第一程是否开始查询第二程了
        = false
    /**
     * Makes the first distance callback start the leg-two lookup before the plan request; it is
     * cleared at that point so this happens only once.
     */
    private var flagNeed2Process//第二程是否需要查询
        = false
    /**
     * Drive route inputs rebuilt by initQueryData for the active leg; wayList is never filled
     * here, so no way points are sent.
     */
    private var startList = ArrayList<NaviLatLng>()
    private var wayList = ArrayList<NaviLatLng>()
    private var endList = ArrayList<NaviLatLng>()


    /**
     * initData starts the lookups before checkNet runs, so the queries begin whether or not the
     * device is online; checkNet only chooses between the loading view with the lists and the
     * empty view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complex_line_detail2)
        initData()
        // Reload opens the screen again, so the queries that initData sent while offline are
        // sent again, and checkNet runs for the new screen.
        findViewById<TextView>(R.id.reload).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                recreate()
            }

        })
        checkNet()
    }

    /**
     * Online, it shows the loading view and builds the adapters and click listeners, in that
     * order; offline, it shows the empty view and leaves the adapters null.
     */
    private fun checkNet() {
        if (!NetUtils.isConnected(this)) {
            Util.toast("似乎已断开与互联网的连接")
            findViewById<LoadingView>(R.id.loadingView).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.emptyView).visibility = View.VISIBLE
        } else {
            findViewById<LoadingView>(R.id.loadingView).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.emptyView).visibility = View.GONE
            initView()
            initListener()
        }
    }

    /**
     * Parses the trip, fills the leg ends and header labels, then starts the chain: a reverse
     * geocode of the leg-one start when needed, and calDistance for leg one, whose callback leads
     * to leg two's distance and then to getLine. The station list needs at least two entries,
     * since indices 0 and 1 are read and the leg-one ends are used with !! below.
     */
    private fun initData() {
        val bean_str = intent.getStringExtra("bean")
        // Gson returns null for a missing extra; every later step reads bean through ?. or !!.
        bean = Gson().fromJson<ComplexTravelBean.TraveListBean>(bean_str, ComplexTravelBean.TraveListBean::class.java)
        initHead()
        initNav()
        initBusSearch()
        initGeocodeSearch()
        val comTraveVOList = bean?.comTraveVOList
        if (comTraveVOList != null) {
            if (comTraveVOList[0] != null && comTraveVOList[1] != null) {
                mStartPoiBean1 = PoiBean()
                mStartPoiBean1!!.lat = comTraveVOList[0].lat.toDouble()
                mStartPoiBean1!!.lon = comTraveVOList[0].lng.toDouble()
                mStartPoiBean1!!.name = comTraveVOList[0].stationName
                mEndPoiBean1 = PoiBean()
                mEndPoiBean1!!.lat = comTraveVOList[1].lat.toDouble()
                mEndPoiBean1!!.lon = comTraveVOList[1].lng.toDouble()
                mEndPoiBean1!!.name = comTraveVOList[1].stationName
                findViewById<TextView>(R.id.toLocation1).setText("去" + comTraveVOList[1].stationName)
                // Scheme keys 1, 3 and 4 swap in a mode icon for the middle row; the other keys
                // leave the layout's icon in place.
                when (bean?.schemeKey) {
                    "1" -> { //火车
                        findViewById<ImageView>(R.id.ivMiddle).setImageResource(R.drawable.ic_route_the_train_black)
                        findViewById<TextView>(R.id.middleLoction).setText("坐火车")
                    }
                    "2" -> {
                        findViewById<TextView>(R.id.middleLoction).setText("坐船")
                    }
                    "3" -> { // 飞机
                        findViewById<ImageView>(R.id.ivMiddle).setImageResource(R.drawable.ic_route_the_plane_black)
                        findViewById<TextView>(R.id.middleLoction).setText("坐飞机")
                    }
                    "4" -> {
                        findViewById<ImageView>(R.id.ivMiddle).setImageResource(R.drawable.ic_route_passenger_black)
                        findViewById<TextView>(R.id.middleLoction).setText("坐大巴")
                    }
                    "5" -> {
                        findViewById<TextView>(R.id.middleLoction).setText("坐地铁")
                    }
                    "6" -> {
                        findViewById<TextView>(R.id.middleLoction).setText("坐班车")
                    }
                    "7" -> {
                        findViewById<TextView>(R.id.middleLoction).setText("坐空巴")
                    }
                }
                findViewById<TextView>(R.id.middleLoction).setText("换乘")
                // The destination label comes from the last station, so it names the trip's end
                // whether there are one or two legs.
                comTraveVOList.last()?.let {
                    findViewById<TextView>(R.id.toLocation2).setText("到" + it.stationName)
                }

            }


            // A second leg needs more than three stations; stations 2 and 3 become its ends, flag2
            // makes check run a second pass, and flagNeed2Process arms the leg-two distance
            // lookup.
            if (comTraveVOList.size > 3 && comTraveVOList[2] != null && comTraveVOList[3] != null) {
                mStartPoiBean2 = PoiBean()
                mStartPoiBean2!!.lat = comTraveVOList[2].lat.toDouble()
                mStartPoiBean2!!.lon = comTraveVOList[2].lng.toDouble()
                mStartPoiBean2!!.name = comTraveVOList[2].stationName
                mEndPoiBean2 = PoiBean()
                mEndPoiBean2!!.lat = comTraveVOList[3].lat.toDouble()
                mEndPoiBean2!!.lon = comTraveVOList[3].lng.toDouble()
                mEndPoiBean2!!.name = comTraveVOList[3].stationName
                flag2 = true//有第二程起终点
                flagNeed2Distance = true
                flagNeed2Process = true
            }

        }
        // The leg-one start is reverse geocoded when it lacks adcode or cityname; the callback
        // then goes on to the leg-two start when flagNeed2Adcode is set.
        if (mStartPoiBean1?.adcode == null || mStartPoiBean1?.cityname == null) {
            startGeocodeSearch(LatLonPoint(mStartPoiBean1!!.lat, mStartPoiBean1!!.lon))
        }
        // With no second leg mStartPoiBean2 is null, its adcode reads as null and flagNeed2Adcode
        // is still set; the geocode callback checks mStartPoiBean2 for null before using it.
        if (mStartPoiBean2?.adcode == null) {
            flagNeed2Adcode = true
        } else {
            if (mStartPoiBean2?.cityname == null) {
                flagNeed2Adcode = true
            }
        }
        // No navi listener is attached before the first route request; calDistance then starts the
        // lookup chain that ends in getLine for leg one.
        removeAllListener()
        calDistance(mStartPoiBean1!!, mEndPoiBean1!!)
    }

    /**
     * Must run after initView, since it attaches to the adapters through ?. and attaches nothing
     * to null ones. The card opens a railway, flight or coach ticket page by scheme key, and other
     * keys do nothing; the two list listeners differ only in the leg ends they pass on, and a
     * shuttle row passes its shuttleList.
     */
    private fun initListener() {
        findViewById<CardView>(R.id.cardView1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (bean?.schemeKey) {
                    "1" -> { // 火车
                        WebActivityHelper.jumpToRailwayInformation(this@ComplexLineDetail2Activity)
                    }
                    "3" -> { // 飞机
                        WebActivityHelper.jumpToAviationInformation(this@ComplexLineDetail2Activity)
                    }
                    "4" -> { // 大巴
                        WebActivityHelper.jumpToBuyBusTicket(this@ComplexLineDetail2Activity, "", "", "", "")
                    }
                }

            }
        })
        mComplex2Adapter1?.setOnItemClickListener(object : Complex2Adapter.OnItemClickListener {
            override fun onItemClick(bean: ComplexTravelListBean, position: Int) {
                when (bean.type) {
                    ComplexLineActivity.DRIVER_TYPE -> { //驾车
                        DriverActivity.startActivity(this@ComplexLineDetail2Activity, mStartPoiBean1, mEndPoiBean1)
                    }
                    ComplexLineActivity.WALK_TYPE -> { //步行
                        WalkActivity.startActivity(this@ComplexLineDetail2Activity, mStartPoiBean1, mEndPoiBean1)
                    }
                    ComplexLineActivity.RIDE_TYPE -> { //骑行
                        RideActivity.startActivity(this@ComplexLineDetail2Activity, mStartPoiBean1, mEndPoiBean1)
                    }
                    ComplexLineActivity.BUS_TYPE -> { //公交
                        WebActivityHelper.jumpToBusComplexInformation(this@ComplexLineDetail2Activity, mStartPoiBean1, mEndPoiBean1)
                    }
                    ComplexLineActivity.TCC_TYPE -> { //班车
                        ShuttleActivity.startActivity(this@ComplexLineDetail2Activity, bean.shuttleList)
                    }
                }

            }
        })
        mComplex2Adapter2?.setOnItemClickListener(object : Complex2Adapter.OnItemClickListener {
            override fun onItemClick(bean: ComplexTravelListBean, position: Int) {
                when (bean.type) {
                    ComplexLineActivity.DRIVER_TYPE -> { //驾车
                        DriverActivity.startActivity(this@ComplexLineDetail2Activity, mStartPoiBean2, mEndPoiBean2)
                    }
                    ComplexLineActivity.WALK_TYPE -> { //步行
                        WalkActivity.startActivity(this@ComplexLineDetail2Activity, mStartPoiBean2, mEndPoiBean2)
                    }
                    ComplexLineActivity.RIDE_TYPE -> { //骑行
                        RideActivity.startActivity(this@ComplexLineDetail2Activity, mStartPoiBean2, mEndPoiBean2)
                    }
                    ComplexLineActivity.BUS_TYPE -> { //公交
                        WebActivityHelper.jumpToBusComplexInformation(this@ComplexLineDetail2Activity, mStartPoiBean2, mEndPoiBean2)
                    }
                    ComplexLineActivity.TCC_TYPE -> { //班车
                        ShuttleActivity.startActivity(this@ComplexLineDetail2Activity, bean.shuttleList)
                    }
                }

            }
        })
    }

    /**
     * Asks the repository which modes suit this leg, marks each chosen mode pending in the leg's
     * table and starts its query, then builds a shuttle row from the response's schemeKey "6"
     * entries. The check at the end completes the leg at once when nothing was marked pending.
     */
    private fun getLine(bean0: PoiBean, bean1: PoiBean) {
        // The distance of the leg being queried is sent. flagBeginProcess2
        // at callback time decides which leg's maps receive the result.
        repository.getComTravelSameCity(bean0.lat.toString(), bean0.lon.toString(), bean0.name, bean1.lat.toString(), bean1.lon.toString(), bean1.name, "true", (if (!flagBeginProcess2) distance1 else distance2).toDouble(), "1", object : DataCallBack<ComplexTravelBean?>() {
             override fun onSuccess(data: ComplexTravelBean?) {
                if (!flagBeginProcess2) {
                    queryList1.clear()
                    // A null body still requests a drive route, but without a DRIVER_TYPE entry;
                    // the drive callback later puts it in as true, and its check then finds the
                    // table complete.
                    if (data == null) {
                        Log.e("start", "驾车方案待请求")
                        calculateDriver()
                        return
                    }
                    // Walk and ride are marked pending and are started one by one by processCheck,
                    // once the drive callback arrives or here when no drive is requested. The bus
                    // search uses RouteSearch and runs alongside.
                    if (TextUtils.equals(data.car, "1")) { //进行驾车方案查询
                        Log.e("start", "驾车方案待请求")
                        queryList1.put(ComplexLineActivity.DRIVER_TYPE, false)
                        calculateDriver()
                    }
                    if (TextUtils.equals(data.bx, "1")) { //进行步行方案查询
                        Log.e("start", "步行方案待请求")
                        queryList1.put(ComplexLineActivity.WALK_TYPE, false)
                    }
                    if (TextUtils.equals(data.bike, "1")) { //进行骑行方案查询
                        Log.e("start", "骑行方案待请求")
                        queryList1.put(ComplexLineActivity.RIDE_TYPE, false)
                    }
                    if (!TextUtils.equals(data.car, "1")) {
                        processCheck()
                    }
                    if (TextUtils.equals(data.gj, "1")) { //进行公交方案查询
                        Log.e("start", "公交方案待请求")
                        queryList1.put(ComplexLineActivity.BUS_TYPE, false)
                        searchBusSolution()
                    }
                    // Collects one BusItemBean for each traveList entry with schemeKey "6". With
                    // four stations the shuttle runs between stations 1 and 2, with two stations
                    // between 0 and 1; any other count still adds an item with no stations set.
                    // Example: stations [A, B, C, D] give originatingStation B and terminalStation
                    // C.
                    val strings = ArrayList<QueryCallBusBean.BusItemBean>()
                    val mBean: ComplexTravelListBean
                    mBean = ComplexTravelListBean()
                    mBean.type = ComplexLineActivity.TCC_TYPE
                    val traveList = data.traveList
                    if (traveList != null) {
                        // If the first entry has schemeKey "0" the loop stops on its first pass,
                        // so no shuttle row is built, whatever the later entries hold.
                        for (i in 0 until traveList.size) {
                            if (traveList[0] != null && TextUtils.equals(traveList[0].schemeKey, "0")) {
                                break
                            } else {
                                when (traveList[i].schemeKey) {
                                    "6" -> { // 班车
                                        val busItem = QueryCallBusBean.BusItemBean()
                                        if (traveList[i].comTraveVOList.size == 4) {
                                            busItem.terminalStation = traveList[i].comTraveVOList[2].stationName
                                            busItem.originatingStation = traveList[i].comTraveVOList[1].stationName
                                            busItem.carNo = ""
                                            busItem.carColor = ""
                                            busItem.driverTel = ""
                                        }
                                        if (traveList[i].comTraveVOList.size == 2) {
                                            busItem.terminalStation = traveList[i].comTraveVOList[1].stationName
                                            busItem.originatingStation = traveList[i].comTraveVOList[0].stationName
                                            busItem.carNo = ""
                                            busItem.carColor = ""
                                            busItem.driverTel = ""
                                        }
                                        strings.add(busItem)
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }
                        // The row goes to the front of violist1, and its plan count is the number
                        // of shuttle items.
                        if (strings.size > 0) {
                            mBean.solutionSize = (strings.size)
                            mBean.shuttleList = (strings)
                            violist1.add(0, mBean) //添加班车数据
                        }
                    }

                } else {
                    // Leg two repeats the leg-one handling on queryList2 and violist2;
                    // flagBeginProcess2 is already true, so the navi and bus queries started here
                    // read the leg-two ends.
                    queryList2.clear()
                    if (data == null) {
                        Log.e("start", "驾车方案待请求")
                        calculateDriver()
                        return
                    }
                    if (TextUtils.equals(data.car, "1")) { //进行驾车方案查询
                        Log.e("start", "驾车方案待请求")
                        queryList2.put(ComplexLineActivity.DRIVER_TYPE, false)
                        calculateDriver()
                    }
                    if (TextUtils.equals(data.bx, "1")) { //进行步行方案查询
                        Log.e("start", "步行方案待请求")
                        queryList2.put(ComplexLineActivity.WALK_TYPE, false)
                    }
                    if (TextUtils.equals(data.bike, "1")) { //进行骑行方案查询
                        Log.e("start", "骑行方案待请求")
                        queryList2.put(ComplexLineActivity.RIDE_TYPE, false)
                    }
                    if (!TextUtils.equals(data.car, "1")) {
                        processCheck()
                    }
                    if (TextUtils.equals(data.gj, "1")) { //进行公交方案查询
                        Log.e("start", "公交方案待请求")
                        queryList2.put(ComplexLineActivity.BUS_TYPE, false)
                        searchBusSolution()
                    }
                    val strings = ArrayList<QueryCallBusBean.BusItemBean>()
                    val mBean: ComplexTravelListBean
                    mBean = ComplexTravelListBean()
                    mBean.type = ComplexLineActivity.TCC_TYPE
                    val traveList = data.traveList
                    if (traveList != null) {
                        for (i in 0 until traveList.size) {
                            if (traveList[0] != null && TextUtils.equals(traveList[0].schemeKey, "0")) {
                                break
                            } else {
                                when (traveList[i].schemeKey) {
                                    "6" -> { // 班车
                                        val busItem = QueryCallBusBean.BusItemBean()
                                        if (traveList[i].comTraveVOList.size == 4) {
                                            busItem.terminalStation = traveList[i].comTraveVOList[2].stationName
                                            busItem.originatingStation = traveList[i].comTraveVOList[1].stationName
                                            busItem.carNo = ""
                                            busItem.carColor = ""
                                            busItem.driverTel = ""
                                        }
                                        if (traveList[i].comTraveVOList.size == 2) {
                                            busItem.terminalStation = traveList[i].comTraveVOList[1].stationName
                                            busItem.originatingStation = traveList[i].comTraveVOList[0].stationName
                                            busItem.carNo = ""
                                            busItem.carColor = ""
                                            busItem.driverTel = ""
                                        }
                                        strings.add(busItem)
                                    }


                                    else -> {
                                    }
                                }
                            }
                        }
                        if (strings.size > 0) {
                            mBean.solutionSize = (strings.size)
                            mBean.shuttleList = (strings)
                            violist2.add(0, mBean) //添加班车数据


                        }

                    }
                }
                // Finishes the leg here when nothing is pending (no navi or bus plan asked for).
                check()
            }

             // On a failed request nothing has been marked pending and the active table is still
             // empty, so check completes the leg without any plan rows from it.
             override fun onError(response: ApiErrorBean?) {
                 check()
             }

            override fun onComplete() {

            }

        })
    }

    /**
     * Back closes the screen; the title names the long-distance mode by scheme key and stays unset
     * for any other key.
     */
    private fun initHead() {
        baseHeadView.showBackButton(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        when (bean?.schemeKey) {
            "1" -> {
                baseHeadView.showTitle("火车换乘方案")
            }
            "2" -> {
                baseHeadView.showTitle("水路换乘方案")
            }
            "3" -> {
                baseHeadView.showTitle("飞机换乘方案")
            }
            "4" -> {
                baseHeadView.showTitle("大巴换乘方案")
            }
            "5" -> {
                baseHeadView.showTitle("地铁换乘方案")
            }
            "6" -> {
                baseHeadView.showTitle("班车换乘方案")
            }
            "7" -> {
                baseHeadView.showTitle("空巴换乘方案")
            }
        }
    }

    /**
     * Binds each leg's list to its adapter and fills the transfer labels: with more than two
     * stations they show stations 1 and 2, where leg one ends and leg two begins, otherwise
     * stations 0 and 1.
     */
    private fun initView() {
        mComplex2Adapter1 = Complex2Adapter(this@ComplexLineDetail2Activity, mList1)
        findViewById<RecyclerView>(R.id.recyclerView1).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.recyclerView1).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.recyclerView1).setAdapter(mComplex2Adapter1)
        mComplex2Adapter2 = Complex2Adapter(this@ComplexLineDetail2Activity, mList2)
        findViewById<RecyclerView>(R.id.recyclerView2).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.recyclerView2).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.recyclerView2).setAdapter(mComplex2Adapter2)
        if (bean?.comTraveVOList?.size!! > 2) {
            findViewById<TextView>(R.id.tvStartMiddleLocation).setText(bean?.comTraveVOList?.get(1)?.stationName)
            findViewById<TextView>(R.id.tvEndMiddleLocation).setText(bean?.comTraveVOList?.get(2)?.stationName)
        } else {
            findViewById<TextView>(R.id.tvStartMiddleLocation).setText(bean?.comTraveVOList?.get(0)?.stationName)
            findViewById<TextView>(R.id.tvEndMiddleLocation).setText(bean?.comTraveVOList?.get(1)?.stationName)
        }
        val start_time: String
        val end_time: String
        start_time = bean?.startTime ?: ""
        end_time = bean?.endTime ?: ""
        // With no fare, the line shows "start - end" only when both times are present; with a fare
        // both parts always appear, e.g. startTime "08:00", endTime "" and ticketPay "120" give
        // "08:00 -   约120元".
        if (TextUtils.isEmpty(bean?.ticketPay)) {
            if (!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(end_time)) {
                findViewById<TextView>(R.id.tvInfo).setText(start_time + " - " + end_time)
            } else {
                findViewById<TextView>(R.id.tvInfo).setText("")
            }
        } else {
            findViewById<TextView>(R.id.tvInfo).setText(start_time + " - " + end_time + "  约" + bean?.ticketPay + '元')
        }
    }

    /**
     * Created with the activity, so the drive retries and the delayed start of leg two run on its
     * thread; onDestroy removes everything posted to it.
     */
    val handler = Handler()

    /**
     * Takes the instance AMapNavi.getInstance returns for the application context; called again
     * before each drive retry and when walk or ride finds mAMapNavi null.
     */
    private fun initNav() {
        //初始化高德地图
        mAMapNavi = AMapNavi.getInstance(applicationContext)
        mAMapNavi?.setConnectionTimeout(10000) //设置连接超时时间
        mAMapNavi?.setSoTimeout(10000) // 设置读取超时时间

    }

    /**
     * Posted retries and the delayed leg-two start are removed first, so none of them runs after
     * the navigation instance is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        removeAllListener()
        repository.onDestroy()
        mRuralTravelRepository.onDestroy()
        mAMapNavi?.destroy()

    }

    /**
     * Called after every query callback. When the active leg's table is complete, it moves that
     * leg's plans into its list and then acts on flag2 and flagBeginProcess2. A one-leg trip shows
     * list one. On a two-leg trip, completing leg one starts leg two after 300 ms without showing
     * anything, and completing leg two shows both lists.
     */
    fun check() { /*检查是否全部查询完毕*/
        if (checkQueryFinish()) {
            // 所有请求都结束了
            Log.e("tag", "所有请求结束")
            assemblyData()
            Log.e("tag", "组装数据完成")
            if (!flag2) {
                findViewById<LinearLayout>(R.id.ll).setVisibility(View.VISIBLE)
                findViewById<LoadingView>(R.id.loadingView).setVisibility(View.GONE)
                findViewById<RecyclerView>(R.id.recyclerView1).setVisibility(View.VISIBLE)
                mComplex2Adapter1?.notifyDataSetChanged()
            }
            if (flag2 && flagBeginProcess2) { // 需要第二程的查询，并且第二程已开始查询
                findViewById<LinearLayout>(R.id.ll).setVisibility(View.VISIBLE)
                findViewById<LoadingView>(R.id.loadingView).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.rl3).setVisibility(View.VISIBLE)
                findViewById<RecyclerView>(R.id.recyclerView1).setVisibility(View.VISIBLE)
                mComplex2Adapter1?.notifyDataSetChanged()
                findViewById<RecyclerView>(R.id.recyclerView2).setVisibility(View.VISIBLE)
                mComplex2Adapter2?.notifyDataSetChanged()
            }
            // flagBeginProcess2 changes before the post, so a processCheck that follows this call
            // in a navi listener reads the still empty queryList2 and starts nothing.
            if (flag2 && !flagBeginProcess2) { // 需要第二程的查询，但第二程还未开始查询
                flagBeginProcess2 = true
                // All navi listeners are detached before getLine, so a late leg-one route result
                // finds no listener and cannot be counted against leg two.
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        removeAllListener()
                        getLine(mStartPoiBean2!!, mEndPoiBean2!!)
                    }
                }, 300)
            }
        }
    }

    /**
     * Looks only at the active leg's table; an empty table counts as finished. Example: {DRIVER:
     * true, WALK: false} returns false until the walk callback puts true.
     */
    private fun checkQueryFinish(): Boolean {
        if (!flagBeginProcess2) { //第一程
            for (i in 0 until queryList1.size()) {
                val key = queryList1.keyAt(i)
                if (!queryList1[key]) {
                    return false
                }
            }
            return true
        } else { //第二程
            for (i in 0 until queryList2.size()) {
                val key = queryList2.keyAt(i)
                if (!queryList2[key]) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * Walk is tried before ride; each listener marks its own entry true before calling this again,
     * so successive calls move from walk to ride and then start nothing. Detaching all listeners
     * first leaves only the listener of the mode just requested.
     */
    fun processCheck() { /*该接口给每个方案查询结束的掉用，主要用于查询方案的进行控制*/
        removeAllListener()
        if (!flagBeginProcess2) { //第一程
            // The comparison with false is needed because a mode that was never requested has no
            // entry and reads as null.
            if (queryList1[ComplexLineActivity.WALK_TYPE] == false) { //步行
                mAMapNavi?.addAMapNaviListener(mWalkListener)
                calculateWalk()
            } else if (queryList1[ComplexLineActivity.RIDE_TYPE] == false) { //骑行
                mAMapNavi?.addAMapNaviListener(mRideListener)
                calculateRide()
            }
        } else { //第二程
            if (queryList2[ComplexLineActivity.WALK_TYPE] == false) { //步行
                mAMapNavi?.addAMapNaviListener(mWalkListener)
                calculateWalk()
            } else if (queryList2[ComplexLineActivity.RIDE_TYPE] == false) { //骑行
                mAMapNavi?.addAMapNaviListener(mRideListener)
                calculateRide()
            }
        }
    }

    /**
     * Appends the leg's bus rows and then its shuttle rows after the navi rows that the analysis
     * methods added as routes came in. Example order for leg one: drive, walk and ride in the
     * order they finished, then bus, then shuttle. A TCC_TYPE row in the bus list takes its plan
     * count from its shuttleList.
     */
    private fun assemblyData() {
        if (!flagBeginProcess2) { //第一程
            for (bean in customList1) {
                if (bean.type == ComplexLineActivity.TCC_TYPE) {
                    bean.solutionSize = (bean.shuttleList.size)
                }
                mList1.add(bean)
            }
            mList1.addAll(violist1)
        } else { //第二程
            for (bean in customList2) {
                if (bean.type == ComplexLineActivity.TCC_TYPE) {
                    bean.solutionSize = (bean.shuttleList.size)
                }
                mList2.add(bean)
            }
            mList2.addAll(violist2)
        }
    }

    /**
     * Used before each new navi request and when the leg or the screen changes.
     */
    private fun removeAllListener() {
        mAMapNavi?.removeAMapNaviListener(mDriverListener)
        mAMapNavi?.removeAMapNaviListener(mWalkListener)
        mAMapNavi?.removeAMapNaviListener(mRideListener)
    }

    /**
     * Attaches the drive listener, fills the route lists for the active leg and requests a drive
     * route with strategy 10. A false return means the request was not taken and schedules the
     * retry runnable; result!! throws when mAMapNavi is null.
     */
    private fun calculateDriver() { /*计算驾车路线*/
        mAMapNavi?.addAMapNaviListener(mDriverListener)
        initQueryData()
        val result = mAMapNavi?.calculateDriveRoute(startList, endList, wayList, 10)
        if (!result!!) {
            delayRetry()
        }
        Log.e("tag", "开始驾车算路2")
    }

    /**
     * Counts drive retries; nothing here resets it, so the limit of 6 covers both legs together.
     */
    var calTimes = 0//请求计算次数
    /**
     * Retries the drive request 1200 ms apart, rebuilding the instance, route lists and listener
     * before each later try. Trace: calculateDriver fails, the runnable runs with calTimes 0 to 5,
     * failing and counting up each time, and gives up on its seventh run at calTimes 6. A true
     * return ends the loop and leaves the result to the drive listener.
     */
    val  runnable = object : Runnable {
        override fun run() {
            val result = mAMapNavi!!.calculateDriveRoute(startList, endList, wayList, 10)
            Log.e("tag", result.toString())
            if (!result) { //算路错误
                if (calTimes < 6) {
                    initNav()
                    initQueryData()
                    removeAllListener()
                    mAMapNavi?.addAMapNaviListener(mDriverListener)
                    calTimes++
                    delayRetry()
                } else {
                    // After the last try, drive counts as finished with no row, so check can still
                    // complete the leg and processCheck can start walk or ride.
                    if (!flagBeginProcess2) {
                        queryList1.put(ComplexLineActivity.DRIVER_TYPE, true)
                    } else {
                        queryList2.put(ComplexLineActivity.DRIVER_TYPE, true)
                    }
                    check()
                    processCheck()
                }
            }
        }
    }

    private fun delayRetry() {
        handler.postDelayed(runnable, 1200)
    }

    /**
     * Puts one point in startList and one in endList for the active leg; when either end is null
     * both lists stay empty.
     */
    private fun initQueryData() {
        startList.clear()
        endList.clear()
        if (!flagBeginProcess2) { //第一程
            val bean = mStartPoiBean1
            val bean2 = mEndPoiBean1
            if (bean != null && bean2 != null) {
                val start = NaviLatLng(bean.lat, bean.lon)
                val end = NaviLatLng(bean2.lat, bean2.lon)
                startList.add(start)
                endList!!.clear()
                endList.add(end)

            }
        } else { //第二程
            val bean = mStartPoiBean2
            val bean2 = mEndPoiBean2
            if (bean != null && bean2 != null) {
                val start = NaviLatLng(bean.lat, bean.lon)
                val end = NaviLatLng(bean2.lat, bean2.lon)
                startList.add(start)
                endList!!.clear()
                endList.add(end)

            }
        }
    }

    /**
     * Builds the drive row for the active leg from the routes held by the navi instance. time and
     * distance are minima taken separately, so they may come from different routes: routes of
     * (1200, 9000) and (900, 11000) give time 900 and distance 9000. All routes go into driveList,
     * while solutionSize is capped at 3. ints needs at least as many ids as there are routes.
     */
    fun analysisBusData(ints: IntArray) {
        // The routes are keyed by route id, so each is looked up through ints rather than by
        // position.
        val paths = mAMapNavi!!.getNaviPaths()
        val list = ArrayList<AMapNaviPath>()
        var time = 0
        var distance = 0
        for (i in 0 until paths.size) {
            val path = paths.get(ints[i])
            path?.let { list.add(it) }
            if (i == 0) {
                time = path!!.allTime
                distance = path.allLength
            }
            if (time > path!!.allTime) { //选取时间
                time = path.allTime
            }
            if (distance > path.allLength) { //选取距离
                distance = path.allLength
            }
        }
        val mBean: ComplexTravelListBean
        mBean = ComplexTravelListBean()
        mBean.type = ComplexLineActivity.DRIVER_TYPE
        mBean.driveList=(list)
        mBean.time=(time.toLong())
        mBean.distance=(distance.toFloat())
        if (paths.size > 3) { //只展示3条方案
            mBean.solutionSize=(3)
        } else {
            mBean.solutionSize=(paths.size)
        }
        if (!flagBeginProcess2) { //第一程
            mList1.add(mBean)
        } else { //第二程
            mList2.add(mBean)
        }
    }

    /**
     * Requests a walk route between the active leg's ends; the result reaches WalkListener, which
     * processCheck attached just before.
     */
    private fun calculateWalk() { /*计算步行路线*/
        if (mAMapNavi == null) {
            initNav()
        }
        if (!flagBeginProcess2) { //第一程
            val bean = mStartPoiBean1
            val bean2 = mEndPoiBean1
            if (bean != null && bean2 != null) {
                val start = NaviLatLng(bean.lat, bean.lon)
                val end = NaviLatLng(bean2.lat, bean2.lon)
                mAMapNavi!!.calculateWalkRoute(start, end)
            }
        } else { //第二程
            val bean = mStartPoiBean2
            val bean2 = mEndPoiBean2
            if (bean != null && bean2 != null) {
                val start = NaviLatLng(bean.lat, bean.lon)
                val end = NaviLatLng(bean2.lat, bean2.lon)
                mAMapNavi!!.calculateWalkRoute(start, end)
            }
        }
    }

    /**
     * Uses the same reduction as analysisBusData and produces a WALK_TYPE row whose routes are in
     * walkList.
     */
    fun analysisWalkData(ints: IntArray) {
        val paths = mAMapNavi!!.getNaviPaths()
        val list = ArrayList<AMapNaviPath>()
        var time = 0
        var distance = 0
        for (i in 0 until paths.size) {
            val path = paths.get(ints[i])
            path?.let { list.add(it) }
            if (i == 0) {
                time = path!!.allTime
                distance = path.allLength
            }
            if (time > path!!.allTime) { //选取时间
                time = path.allTime
            }
            if (distance > path.allLength) { //选取距离
                distance = path.allLength
            }
        }
        val mBean: ComplexTravelListBean
        mBean = ComplexTravelListBean()
        mBean.type = ComplexLineActivity.WALK_TYPE
        mBean.walkList=(list)
        mBean.time=(time.toLong())
        mBean.distance=(distance.toFloat())
        if (paths.size > 3) { //只展示3条方案
            mBean.solutionSize=(3)
        } else {
            mBean.solutionSize=(paths.size)
        }
        if (!flagBeginProcess2) { //第一程
            mList1.add(mBean)
        } else { //第二程
            mList2.add(mBean)
        }
    }

    /**
     * Requests a ride route between the active leg's ends; the result reaches RideListener, which
     * processCheck attached just before.
     */
    private fun calculateRide() { /*计算骑行路线*/
        if (mAMapNavi == null) {
            initNav()
        }
        if (!flagBeginProcess2) { //第一程
            val bean = mStartPoiBean1
            val bean2 = mEndPoiBean1
            if (bean != null && bean2 != null) {
                val start = NaviLatLng(bean.lat, bean.lon)
                val end = NaviLatLng(bean2.lat, bean2.lon)
                mAMapNavi!!.calculateRideRoute(start, end)
            }
        } else { //第二程
            val bean = mStartPoiBean2
            val bean2 = mEndPoiBean2
            if (bean != null && bean2 != null) {
                val start = NaviLatLng(bean.lat, bean.lon)
                val end = NaviLatLng(bean2.lat, bean2.lon)
                mAMapNavi!!.calculateRideRoute(start, end)
            }
        }
    }

    /**
     * Uses the same reduction again for a RIDE_TYPE row; the ride routes are stored in walkList,
     * the same field the walk row uses.
     */
    fun analysisRideData(ints: IntArray) {
        val paths = mAMapNavi!!.getNaviPaths()
        val list = ArrayList<AMapNaviPath>()
        var time = 0
        var distance = 0
        for (i in 0 until paths.size) {
            val path = paths.get(ints[i])
            path?.let { list.add(it) }
            if (i == 0) {
                time = path!!.allTime
                distance = path.allLength
            }
            if (time > path!!.allTime) { //选取时间
                time = path.allTime
            }
            if (distance > path.allLength) { //选取距离
                distance = path.allLength
            }
        }
        val mBean: ComplexTravelListBean
        mBean = ComplexTravelListBean()
        mBean.type=(ComplexLineActivity.RIDE_TYPE)
        mBean.walkList=(list)
        mBean.time=(time.toLong())
        mBean.distance=(distance.toFloat())
        if (paths.size > 3) { //只展示3条方案
            mBean.solutionSize=(3)
        } else {
            mBean.solutionSize=(paths.size)
        }
        if (!flagBeginProcess2) { //第一程
            mList1.add(mBean)
        } else { //第二程
            mList2.add(mBean)
        }
    }

    /**
     * Starts an asynchronous bus route search for the active leg with a new RouteSearch each time,
     * all of them using listener. The city sent is the start's cityname as the reverse geocode
     * stored it, if that callback has come back.
     */
    private fun searchBusSolution() {//计算公交方案
        val mRouteSearch = RouteSearch(this)
        mRouteSearch.setRouteSearchListener(listener)
        if (!flagBeginProcess2) {//第一程
            val bean = mStartPoiBean1
            val bean2 = mEndPoiBean1
            if (bean != null && bean2 != null) {
                val start = LatLonPoint(bean.lat, bean.lon)
                val end = LatLonPoint(bean2.lat, bean2.lon)
                val fromAndTo = RouteSearch.FromAndTo(start, end)
                val query = RouteSearch.BusRouteQuery(fromAndTo, 3, mStartPoiBean1!!.cityname + "", 1)// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
                mRouteSearch.calculateBusRouteAsyn(query) // 异步路径规划公交模式查询
            }
        } else {//第二程
            val bean = mStartPoiBean2
            val bean2 = mEndPoiBean2
            if (bean != null && bean2 != null) {
                val start = LatLonPoint(bean.lat, bean.lon)
                val end = LatLonPoint(bean2.lat, bean2.lon)
                val fromAndTo = RouteSearch.FromAndTo(start, end)
                val query = RouteSearch.BusRouteQuery(fromAndTo, 3, mStartPoiBean2!!.cityname + "", 1)// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
                mRouteSearch.calculateBusRouteAsyn(query) // 异步路径规划公交模式查询
            }
        }
    }

    private fun initBusSearch() {
    }

    /**
     * Only the bus callback does anything, since the only route search started here asks for bus
     * routes.
     */
    val listener: RouteSearch.OnRouteSearchListener = object : RouteSearch.OnRouteSearchListener {
        override fun onDriveRouteSearched(p0: DriveRouteResult?, p1: Int) {
        }

        // On success with routes, builds one BUS_TYPE row holding every route, with the least
        // duration and the least bus plus walk distance taken separately: routes of (2000 bus +
        // 500 walk, 3600) and (3000 + 200, 3000) give distance 2500 and time 3000. Whatever the
        // outcome, bus is marked finished for the active leg and check runs, so a failed or empty
        // search does not hold the leg open.
        override fun onBusRouteSearched(result: BusRouteResult?, rCode: Int) { /*公交方案*/
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                Log.e("tag", "公交算路成功")
                var distance = 0.toFloat()
                var time = 0L
                val paths = result!!.paths
                Log.e("tag", paths.size.toString())
                val mBean: ComplexTravelListBean
                mBean = ComplexTravelListBean()
                mBean.type=(ComplexLineActivity.BUS_TYPE)
                mBean.busPath=(result.paths as ArrayList<BusPath>)
                if (result.getPaths().size > 0) {
                    distance = result.getPaths().get(0).getBusDistance() + result.getPaths().get(0).getWalkDistance()
                    time = result.getPaths().get(0).getDuration()
                    for (path in result.getPaths()) {
                        if (time > path.getDuration()) { //时间
                            time = path.getDuration()
                        }
                        if (distance > path.getBusDistance() + path.getWalkDistance()) { //距离
                            distance = path.getBusDistance() + path.getWalkDistance()
                        }
                    }
                    mBean.distance=(distance)
                    mBean.time=(time)
                    mBean.solutionSize=(result.getPaths().size)
                    if (!flagBeginProcess2) { //第一程
                        customList1.add(mBean)
                    } else { //第二程
                        customList2.add(mBean)
                    }
                } else {
                    Log.e("tag", "公交无方案")
                }
            } else {
                Log.e("tag", "公交算路失败")
            }
            if (!flagBeginProcess2) {
                queryList1.put(ComplexLineActivity.BUS_TYPE, true)
            } else {
                queryList2.put(ComplexLineActivity.BUS_TYPE, true)
            }
            check()
        }

        override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {
        }

        override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {
        }
    }

    /**
     * One listener serves both lookups in turn: the first result goes to the leg-one start, and
     * when flagNeed2Adcode is set it switches flagIsQueryAdcode2 and asks about the leg-two start,
     * whose result then lands in mStartPoiBean2. Adcode and city are copied as they come, null
     * when the result or its address is null.
     */
    private fun initGeocodeSearch() {
        geoCoderSearch = GeocodeSearch(this)
        geoCoderSearch?.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, p1: Int) {
                val adcode = result?.regeocodeAddress?.adCode
                Log.e("adCode", adcode.toString())
                val city = result?.regeocodeAddress?.city
                Log.e("city", city.toString())
                // flagIsQueryAdcode2 is still false on the first callback, so that result goes to
                // the leg-one start.
                if (flagIsQueryAdcode2) { //第二程查询了地址检索
                    mStartPoiBean2?.adcode = result?.regeocodeAddress?.adCode
                    mStartPoiBean2?.cityname = result?.regeocodeAddress?.city
                } else {
                    flagIsQueryAdcode2 = false
                    mStartPoiBean1?.adcode = result?.regeocodeAddress?.adCode
                    mStartPoiBean1?.cityname = result?.regeocodeAddress?.city
                }
                if (flagNeed2Adcode) {
                    flagNeed2Adcode = false
                    flagIsQueryAdcode2 = true
                    if (mStartPoiBean2 != null && mStartPoiBean2?.adcode == null) {
                        startGeocodeSearch(LatLonPoint(mStartPoiBean2!!.lat, mStartPoiBean2!!.lon))
                    }
                }
            }

            override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {
            }
        })
    }

    /**
     * The answer arrives in the listener set up by initGeocodeSearch, which uses
     * flagIsQueryAdcode2 to decide which start receives it.
     */
    private fun startGeocodeSearch(latLonPoint: LatLonPoint) {
        /*逆地址检索*/
        val mQuery: RegeocodeQuery
        mQuery = RegeocodeQuery(latLonPoint, 0f, GeocodeSearch.AMAP)// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geoCoderSearch?.getFromLocationAsyn(mQuery)
    }

    /**
     * Requests the distance from one origin to the destination with type 0; its callback either
     * starts the leg-two lookup or calls getLine for leg one. The chain moves on even on an error
     * code, leaving that leg's distance at 0. Trace with two legs: start1 to end1 fills distance1,
     * then start2 to end2 fills distance2.
     */
    private fun calDistance(mStartPoiBean: PoiBean, mEndPoiBean: PoiBean) {
        val mDistanceSearch = DistanceSearch(this)
        val start = LatLonPoint(mStartPoiBean.lat, mStartPoiBean.lon)
        val dest = LatLonPoint(mEndPoiBean.lat, mEndPoiBean.lon)
        val list = ArrayList<LatLonPoint>()
        list.add(start)
        val query = DistanceSearch.DistanceQuery()
        query.setOrigins(list)
        query.setDestination(dest)
        query.setType(0)
        mDistanceSearch.setDistanceSearchListener(object : DistanceSearch.OnDistanceSearchListener {
            override fun onDistanceSearched(results: DistanceResult?, errorCode: Int) {
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (!flagIsQueryDistance2) { //第一程距离
                        distance1 = results?.getDistanceResults()?.get(0)?.distance!!
                    } else {
                        // The lookup for leg one is started below, once the last distance lookup
                        // has returned.
                        distance2 = results?.getDistanceResults()?.get(0)?.distance!!
                    }
                    val distance = results!!.getDistanceResults()?.get(0)?.distance
                    Log.e("distance", distance.toString())
                }
                // flagNeed2Process is cleared before the second lookup starts, so that lookup's
                // callback takes the else branch.
                if (flagNeed2Process) {
                    flagNeed2Process = false
                    flagIsQueryDistance2 = true
                    calDistance(mStartPoiBean2!!, mEndPoiBean2!!)
                } else {
                    getLine(mStartPoiBean1!!, mEndPoiBean1!!)
                }
            }
        })
        mDistanceSearch.calculateRouteDistanceAsyn(query)
    }

    /**
     * Success turns the routes into a drive row. Success and failure both mark drive finished for
     * the active leg and then call check, which may complete the leg, and processCheck, which
     * starts walk or ride if one is pending.
     */
    inner class DriverListener : NavListener() {
        override fun onCalculateRouteSuccess(ints: IntArray) { //算路成功
            Log.e("tag", "驾车算路成功1")
            analysisBusData(ints) //解析驾车数据
            if (!flagBeginProcess2) {
                queryList1.put(ComplexLineActivity.DRIVER_TYPE, true)
            } else {
                queryList2.put(ComplexLineActivity.DRIVER_TYPE, true)
            }
            check()
            processCheck() // 所有方案查询控制
        }

        override fun onCalculateRouteFailure(errorInfo: Int) {
            if (!flagBeginProcess2) {
                queryList1.put(ComplexLineActivity.DRIVER_TYPE, true)
            } else {
                queryList2.put(ComplexLineActivity.DRIVER_TYPE, true)
            }
            check()
            processCheck() // 所有方案查询控制
        }
    }

    /**
     * Works like DriverListener for walk; marking WALK_TYPE true lets the following processCheck
     * move on to ride.
     */
    inner class WalkListener : NavListener() {
        override fun onCalculateRouteSuccess(ints: IntArray) { //计算路径成功
            Log.e("tag2", "步行算路成功1")
            analysisWalkData(ints)
            if (!flagBeginProcess2) {
                queryList1.put(ComplexLineActivity.WALK_TYPE, true)
            } else {
                queryList2.put(ComplexLineActivity.WALK_TYPE, true)
            }
            check()
            processCheck()
        }

        override fun onCalculateRouteFailure(errorInfo: Int) { //计算路径失败
            Log.e("tag", "步行算路失败1")
            if (!flagBeginProcess2) {
                queryList1.put(ComplexLineActivity.WALK_TYPE, true)
            } else {
                queryList2.put(ComplexLineActivity.WALK_TYPE, true)
            }
            check()
            processCheck()
        }
    }

    /**
     * Works like WalkListener for ride; once RIDE_TYPE is true, processCheck has no navi mode left
     * to start for the leg.
     */
    inner class RideListener : NavListener() {
        override fun onCalculateRouteSuccess(ints: IntArray) { //计算路径成功
            Log.e("tag", "骑行算路成功1")
            analysisRideData(ints)
            if (!flagBeginProcess2) {
                queryList1.put(ComplexLineActivity.RIDE_TYPE, true)
            } else {
                queryList2.put(ComplexLineActivity.RIDE_TYPE, true)
            }
            check()
            processCheck() // 所有方案查询控制
        }

        override fun onCalculateRouteFailure(errorInfo: Int) { //计算路径失败
            Log.e("tag", "骑行算路失败1")
            if (!flagBeginProcess2) {
                queryList1.put(ComplexLineActivity.RIDE_TYPE, true)
            } else {
                queryList2.put(ComplexLineActivity.RIDE_TYPE, true)
            }
            check()
            processCheck()
        }
    }

    companion object {
        /**
         * 跳转到换乘方案详情页
         */
        fun startActivity(context: Context, bean: ComplexTravelBean.TraveListBean) {
            val intent = Intent(context, ComplexLineDetail2Activity::class.java)
            intent.putExtra("bean", Gson().toJson(bean))
            context.startActivity(intent)
        }
    }
}
