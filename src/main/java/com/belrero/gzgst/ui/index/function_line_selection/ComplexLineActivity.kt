/*
 * Builds a route-choice list between a start point and an end point. It fixes the start from a
 * one-shot location or a picked place, measures the distance and asks a backend repository which
 * travel modes to offer. It then gathers driving, walking and cycling routes from a shared
 * AMapNavi instance, bus routes from RouteSearch, and plans parsed from the backend reply into one
 * list for Complex2Adapter. The SparseArray queryList marks each requested mode pending, and each
 * completion sets its key to true and calls check, which builds the list once no key is false.
 * Walking and cycling run after one another because all three navigation listeners share one
 * engine and are detached before each new step.
 */
package com.belrero.gzgst.ui.index.function_line_selection

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.NetUtils
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.gzgst.custom.bean.travel.ComplexTravelBean
import cn.evmerix.data.gzgst.custom.repository.ComprehensiveTravelRepository
import cn.evmerix.data.gzgst.gd.bean.PoiBean
import cn.evmerix.data.gzgst.rural_travell.bean.QueryCallBusBean
import cn.evmerix.data.gzgst.rural_travell.repository.RuralTravelRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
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
import com.belrero.gzgst.adapter.v3.Complex2Adapter
import com.belrero.gzgst.event.FinishSearchLocationEvent
import com.belrero.gzgst.location.NavListener
import com.belrero.gzgst.location.bean.ComplexTravelListBean
import com.belrero.gzgst.ui.index.function_line_selection.detail.ComplexLineDetail2Activity
import com.belrero.gzgst.ui.index.function_line_selection.detail.DriverActivity
import com.belrero.gzgst.ui.index.function_line_selection.detail.RideActivity
import com.belrero.gzgst.ui.index.function_line_selection.detail.WalkActivity
import com.belrero.gzgst.ui.index.v3.CountrysideBusActivity
import com.belrero.gzgst.ui.location.SearchLocationActivity
import com.belrero.gzgst.utils.DistanceUtils
import com.belrero.gzgst.utils.Util
import com.belrero.gzgst.view.loadingView.LoadingView
import com.belrero.gzgst.web.WebActivityHelper

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

/**
 * 线路选择：汇总驾车、步行、骑行、公交及接口返回的出行方案
 */
@Suppress("IMPLICIT_CAST_TO_ANY")
class ComplexLineActivity : BaseHeadActivity() {
    /**
     * Type codes 8 to 12 tag the locally built plans, both in the adapter list and as queryList
     * keys. Backend plans keep their scheme numbers 1, 3 and 4 as their type, so a click on them
     * falls through to the detail-screen branch.
     */
    companion object {
        const val START_TYPE = 0
        const val DRIVER_TYPE = 8
        const val WALK_TYPE = 9
        const val RIDE_TYPE = 10
        const val BUS_TYPE = 11
        const val TCC_TYPE = 12//tcc
        /**
         * Serializes the end POI to JSON under the "endBean" extra, which onCreate parses back
         * into mEndPoiBean; the start point is left to the location fix.
         */
        fun startWithEndPoi(context: Context, bean: PoiBean) {
            val intent = Intent(context, ComplexLineActivity::class.java)
            intent.putExtra("endBean", Gson().toJson(bean))
            context.startActivity(intent)
        }
    }

    /**
     * Selects which point the location fix fills: 0 writes the start POI, and any other value
     * writes the end POI.
     */
    private var type = 0//0:起点 1：终点
    private var mStartPoiBean: PoiBean? = null
    private var mEndPoiBean: PoiBean? = null
    private var mLocationClient: AMapLocationClient? = null
    /**
     * Set true by noViewClick(true) when getLine begins, and set back to false when check finishes
     * or the backend call fails. While it is true, the pickers, swap and reload only show a toast.
     */
    private var flagRunning = false//是否正在搜索中  默认false
    //距离计算相关
    private var distance1: Float = 0F

    /**
     * Source of the mode switches and ready-made plans, released in onDestroy. distance1 above
     * holds the distance from calDistance and is passed to it; when the distance search fails,
     * distance1 keeps its last value, which starts at 0.
     */
    private val repository = ComprehensiveTravelRepository()

    private val mRuralTravelRepository = RuralTravelRepository()
    //适配器
    private var mComplex2Adapter: Complex2Adapter? = null
    //用来标识各方案的请求是否已完成
    private var queryList = SparseArray<Boolean>()
    /**
     * One navigation engine serves driving, walking and cycling, so listeners are swapped rather
     * than stacked. queryList maps a type code to false while its request is pending and to true
     * once it has returned, with or without a result. mList backs the adapter; customList holds
     * the bus plan and violist the backend plans until assemblyData merges them.
     */
    private var mAMapNavi: AMapNavi? = null
    //方案集合
    private val mList = ArrayList<ComplexTravelListBean>()
    //高德公交方案集合
    private var customList = ArrayList<ComplexTravelListBean>()
    //接口返回的方案集合
    private val violist = ArrayList<ComplexTravelListBean>()

    /**
     * Hold the two field labels while the swap button exchanges them.
     */
    private var mFromLoc = String()
    private var mToLoc = String()

    /**
     * Lets the swap move the old start POI into the end slot after the start slot has been
     * overwritten.
     */
    private var tempPoiBean: PoiBean? = null //交换起终点时的临时对象
    private val mLocationListener = object : AMapLocationListener {
        override fun onLocationChanged(amapLocation: AMapLocation?) {
            // A null fix or any error code stops here with a toast, and no route search starts.
            if (amapLocation == null || amapLocation.errorCode != AMapLocation.LOCATION_SUCCESS) {
                Util.toast("定位失败")
                return
            }
            if (type == 0) {
                //起点
                mStartPoiBean = PoiBean()
                mStartPoiBean?.name = "我的位置"
                mStartPoiBean?.lon = amapLocation?.longitude!!
                mStartPoiBean?.lat = amapLocation.latitude
                mStartPoiBean?.adcode = amapLocation.adCode
                mStartPoiBean?.address = amapLocation.address
                mStartPoiBean?.citycode = amapLocation.cityCode
                mStartPoiBean?.cityname = amapLocation.city
                findViewById<TextView>(R.id.route_plan_from_edit).text = "我的位置"
            } else {
                //终点
                mEndPoiBean = PoiBean()
                mEndPoiBean?.lon = amapLocation?.longitude!!
                mEndPoiBean?.lat = amapLocation.latitude
                mEndPoiBean?.adcode = amapLocation.adCode
                mEndPoiBean?.address = amapLocation.address
                mEndPoiBean?.citycode = amapLocation.cityCode
                mEndPoiBean?.cityname = amapLocation.city
                mEndPoiBean?.name = "我的位置"
                findViewById<TextView>(R.id.route_plan_to_edit).text = "我的位置"
            }
            // When both codes are present, the fix already carries region data and the distance
            // step can start. Otherwise the start is reverse-geocoded first, and that listener
            // continues to calDistance. Either branch dereferences both POIs, so mEndPoiBean must
            // already hold the intent's POI.
            if (!TextUtils.isEmpty(amapLocation.cityCode) && !TextUtils.isEmpty(amapLocation.adCode)) {
                calDistance(mStartPoiBean!!, mEndPoiBean!!)
            } else {
                startGeocodeSearch(LatLonPoint(mStartPoiBean!!.lat, mStartPoiBean!!.lon))
            }
        }
    }

    /**
     * Order matters here. The layout must be set before any findViewById, and the location client
     * and navigation engine must exist before initData starts the fix. The adapter must exist
     * before initListener attaches to it. checkNet wires the bus search and click handlers only
     * when a connection exists, and tapping the empty view repeats that check.
     */
    @SuppressLint("HandlerLeak")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complex_line)
        // Reads the POI passed by startWithEndPoi; without that extra the string is null and Gson
        // returns null.
        val endString = intent.getStringExtra("endBean")
        mEndPoiBean = Gson().fromJson(endString, PoiBean::class.java)
        initLocation()
        initNav()
        initHead()
        initGeocodeSearch()
        initView()
        initData()
        findViewById<RelativeLayout>(R.id.emptyView).setOnClickListener {
            checkNet()
        }
        checkNet()
    }

    /**
     * Network gate. Offline, it shows the empty view and stops. Online, it creates the bus
     * RouteSearch and attaches all click handlers, so both are set up again on each retry from the
     * empty view.
     */
    private fun checkNet() {
        if (!NetUtils.isConnected(this)) {
            Util.toast("似乎已断开与互联网的连接")
            isShowLoadView(false)
            isShowEmptyView(true)
            return
        }
        initBusSearch()
        initListener()
    }

    /**
     * Shows the end name at once and starts locating; the location callback fills the start POI
     * and begins the search chain.
     */
    private fun initData() {
        findViewById<TextView>(R.id.route_plan_to_edit).text = mEndPoiBean?.name
        startLocation()
    }

    /**
     * The header back button posts FinishSearchLocationEvent on the default EventBus before
     * closing.
     */
    private fun initHead() {
        baseHeadView.showBackButton(View.OnClickListener {
            EventBus.getDefault().post(FinishSearchLocationEvent())
            finish()
        })
        baseHeadView.showTitle("线路选择")
    }

    /**
     * Posts the same event as the header back button, so subscribers also receive it on a system
     * back.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventBus.getDefault().post(FinishSearchLocationEvent())
    }

    private fun initView() {
        findViewById<TextView>(R.id.route_plan_from_tv).setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_the_starting_point_blue_new, 0, 0, 0)
        findViewById<TextView>(R.id.route_plan_to_tv).setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_at_the_end_of_point_red_new, 0, 0, 0)
        // mList is a val that is only cleared and appended in place; check refreshes the adapter
        // with notifyDataSetChanged after filling it.
        mComplex2Adapter = Complex2Adapter(this, mList)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mComplex2Adapter
    }

    private fun initListener() {
        mComplex2Adapter?.setOnItemClickListener(object : Complex2Adapter.OnItemClickListener {
            override fun onItemClick(bean: ComplexTravelListBean, position: Int) {
                // Local plan types open their own screens with both POIs. Any other type is a
                // backend plan and opens the detail screen with its wrapped travel bean.
                when (bean.type) {
                    DRIVER_TYPE -> DriverActivity.startActivity(this@ComplexLineActivity, mStartPoiBean, mEndPoiBean)
                    WALK_TYPE -> WalkActivity.startActivity(this@ComplexLineActivity, mStartPoiBean, mEndPoiBean)
                    RIDE_TYPE -> RideActivity.startActivity(this@ComplexLineActivity, mStartPoiBean, mEndPoiBean)
                    BUS_TYPE -> WebActivityHelper.jumpToBusComplexInformation(this@ComplexLineActivity, mStartPoiBean, mEndPoiBean)
                    TCC_TYPE -> CountrysideBusActivity.start(this@ComplexLineActivity, mStartPoiBean, mEndPoiBean)
                    else -> ComplexLineDetail2Activity.startActivity(this@ComplexLineActivity, bean.getmTravelListBean())
                }

            }
        })
        //起点点击
        findViewById<TextView>(R.id.route_plan_from_edit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!flagRunning) {
                    // Request code 10000 marks a start pick in onActivityResult, and the current
                    // end name is passed along.
                    SearchLocationActivity.startActivityForResult(this@ComplexLineActivity,
                            findViewById<TextView>(R.id.route_plan_from_edit).text.toString(),
                            10000,
                            mEndPoiBean?.name)
                } else {
                    ToastHelper.ShowToast("正在搜索中", this@ComplexLineActivity)
                }

            }

        })
        //终点点击
        findViewById<TextView>(R.id.route_plan_to_edit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!flagRunning) {
                    // Request code 10001 marks an end pick, and the current start name is passed
                    // along.
                    SearchLocationActivity.startActivityForResult(this@ComplexLineActivity,
                            findViewById<TextView>(R.id.route_plan_to_edit).text.toString(),
                            10001,
                            mStartPoiBean?.name
                    )
                } else {
                    ToastHelper.ShowToast("正在搜索中", this@ComplexLineActivity)
                }
            }
        })
        // Exchanges the start and end in both the fields and the POIs, then reruns the search. It
        // needs a start POI, so it does nothing before the first location fix or pick.
        findViewById<ImageView>(R.id.route_plan_exchange_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mStartPoiBean == null) return
                if (!flagRunning) {
                    mFromLoc = findViewById<TextView>(R.id.route_plan_from_edit).text.toString()
                    mToLoc = findViewById<TextView>(R.id.route_plan_to_edit).text.toString()
                    findViewById<TextView>(R.id.route_plan_from_edit).setText(mToLoc, TextView.BufferType.EDITABLE)
                    findViewById<TextView>(R.id.route_plan_to_edit).setText(mFromLoc, TextView.BufferType.EDITABLE)
                    val c = mFromLoc
                    mToLoc = mFromLoc
                    mFromLoc = c
                    // Three-step exchange through tempPoiBean; afterwards the start slot holds the
                    // former end and the end slot the former start.
                    tempPoiBean = mStartPoiBean
                    mStartPoiBean = mEndPoiBean
                    mEndPoiBean = tempPoiBean as PoiBean
                    tempPoiBean = null
                    // The new start may lack region codes, in which case it is reverse-geocoded
                    // before the distance step.
                    if (mStartPoiBean?.citycode != null && mStartPoiBean?.adcode != null) {
                        calDistance(mStartPoiBean!!, mEndPoiBean!!)
                    } else {
                        startGeocodeSearch(LatLonPoint(mStartPoiBean!!.lat, mStartPoiBean!!.lon))//逆地理编码 获取相关逆编码信息
                    }
                } else {
                    ToastHelper.ShowToast("正在搜索中", this@ComplexLineActivity)
                }
            }
        })
        // Reruns the whole search for the current points, using the same region-code check as the
        // swap.
        findViewById<TextView>(R.id.reload).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mStartPoiBean == null) return
                if (!flagRunning) {
                    if (mStartPoiBean?.citycode != null && mStartPoiBean?.adcode != null) {
                        calDistance(mStartPoiBean!!, mEndPoiBean!!)
                    } else {
                        startGeocodeSearch(LatLonPoint(mStartPoiBean!!.lat, mStartPoiBean!!.lon))//逆地理编码 获取相关逆编码信息
                    }
                } else {
                    ToastHelper.ShowToast("正在搜索中", this@ComplexLineActivity)
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful picks are applied, and the chosen POI arrives as JSON under "childBean".
        // After either pick the search reruns if a start exists, reverse-geocoding it first when
        // its city or area code is missing. Only the start's codes are checked, because the
        // geocode step fills only the start.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10000 -> {
                    if (data?.getStringExtra("childBean") != null) {
                        mStartPoiBean = Gson().fromJson(data.getStringExtra("childBean"), PoiBean::class.java)
                        if (mStartPoiBean?.name is String) {
                            findViewById<TextView>(R.id.route_plan_from_edit).text = mStartPoiBean?.name.toString()
                        }
                    }
                }
                10001 -> {
                    if (data?.getStringExtra("childBean") != null) {
                        mEndPoiBean = Gson().fromJson(data.getStringExtra("childBean"), PoiBean::class.java)
                        if (mEndPoiBean?.name is String) {
                            findViewById<TextView>(R.id.route_plan_to_edit).text = mEndPoiBean?.name.toString()
                        }
                    }
                }
            }
            if (mStartPoiBean == null) return
            if (mStartPoiBean?.citycode != null && mStartPoiBean?.adcode != null) {
                calDistance(mStartPoiBean!!, mEndPoiBean!!)
            } else {
                startGeocodeSearch(LatLonPoint(mStartPoiBean!!.lat, mStartPoiBean!!.lon))//逆地理编码 获取相关逆编码信息
            }
        }
    }

    /**
     * Starts each search round. It shows loading, marks the screen busy, clears previous plans and
     * query states and detaches leftover navigation listeners, then asks the repository which
     * modes to offer.
     */
    private fun getLine() {
        isShowLoadView(true)
        isShowEmptyView(false)
        isShowRecyclerView(false)
        noViewClick(true)
        reset()
        removeAllListener()
        // Distance from DistanceUtils, logged in meters, sets the flag string: 85000 gives "true"
        // and 120000 gives "false". It is separate from distance1, which comes from the distance
        // search and is sent as its own argument.
        val distances1 = DistanceUtils.computerDistance(mStartPoiBean?.lat.toString(), mStartPoiBean?.lon.toString(), mEndPoiBean?.lat.toString(), mEndPoiBean?.lon.toString())
        Log.e("距离", "两点间的距离" + distances1 + "米")
        val mDistanceFlag: String = if (distances1 < 100000) "true" else "false"
        repository.getComTravel(mStartPoiBean?.lat.toString(), mStartPoiBean?.lon.toString(), mStartPoiBean?.name,
                mEndPoiBean?.lat.toString(), mEndPoiBean?.lon.toString(), mEndPoiBean?.name, mDistanceFlag, distance1.toDouble(),
                "1", object : DataCallBack<ComplexTravelBean>() {
            override fun onSuccess(data: ComplexTravelBean?) {
                // violist and queryList are cleared again here because this callback is what
                // starts the per-mode requests.
                violist.clear()
                queryList.clear()
                // With no reply body only driving is tried. queryList stays empty, so the true
                // entry added by the driving listener is what lets check finish.
                if (data == null) {
                    Log.e("start", "驾车方案待请求")
                    calculateDriver()
                    return
                }
                // Each switch equal to "1" registers its mode as pending before any request can
                // complete. Driving starts right away; walking and cycling only get a pending
                // entry here and are started by processCheck.
                if (TextUtils.equals(data.car, "1")) {
                    Log.e("start", "驾车方案待请求")
                    queryList.put(DRIVER_TYPE, false)
                    calculateDriver()
                }
                if (TextUtils.equals(data.bx, "1")) {
                    Log.e("start", "步行方案待请求")
                    queryList.put(WALK_TYPE, false)
                }
                if (TextUtils.equals(data.bike, "1")) {
                    Log.e("start", "骑行方案待请求")
                    queryList.put(RIDE_TYPE, false)
                }
                // With driving enabled, walking and cycling wait until the driving listener calls
                // processCheck, because all three share the one engine; otherwise they start now.
                if (!TextUtils.equals(data.car, "1")) processCheck()
                // Bus search goes through RouteSearch, not the navigation engine, so it can
                // overlap the other requests.
                if (TextUtils.equals(data.gj, "1")) {
                    Log.e("start", "公交方案待请求")
                    queryList.put(BUS_TYPE, false)
                    searchBusSolution()
                }
                // This local list collects shuttle items and hides the field mList inside this
                // callback.
                val mList = ArrayList<QueryCallBusBean.BusItemBean>()
                val bean = ComplexTravelListBean()
                bean.type = TCC_TYPE
                // Schemes 1, 3 and 4 are wrapped with their number as type, and scheme 6 entries
                // are merged into one shuttle bean. Other keys are skipped.
                if (data.getTraveList() != null) {//方案列表为空则不处理
                    for (i in 0 until data.getTraveList().size) {//遍历接口返回的方案
                        // The first entry decides for the whole list: if its schemeKey is "0", the
                        // loop ends on its first pass and no backend plan is added.
                        if (data.getTraveList().get(0) != null && TextUtils.equals(data.getTraveList().get(0).schemeKey, "0")) {
                            break
                        } else {
                            if (data.getTraveList().get(i).schemeKey != null) {
                                val schemeKey = data.getTraveList().get(i).schemeKey
                                when (schemeKey) {
                                    "1" -> {
                                        val bean5 = ComplexTravelListBean()
                                        bean5.type = 1
                                        bean5.setmTravelListBean(data.getTraveList().get(i))
                                        violist.add(bean5)
                                    }
                                    "3" -> {
                                        val bean2 = ComplexTravelListBean()
                                        bean2.type = 3
                                        bean2.setmTravelListBean(data.getTraveList().get(i))
                                        violist.add(bean2)
                                    }
                                    "4" -> {
                                        val bean3 = ComplexTravelListBean()
                                        bean3.type = 4
                                        bean3.setmTravelListBean(data.getTraveList().get(i))
                                        violist.add(bean3)
                                    }
                                    //接驳车方案
                                    "6" -> {
                                        val item = QueryCallBusBean.BusItemBean()
                                        // Station names are taken by position. With four legs,
                                        // entries 1 and 2 give origin and terminal; with two legs,
                                        // entries 0 and 1. Any other size still adds an item with
                                        // default fields.
                                        if (data.getTraveList().get(i).getComTraveVOList().size == 4) {
                                            item.terminalStation = data.getTraveList().get(i).comTraveVOList[2].stationName
                                            item.originatingStation = data.getTraveList().get(i).comTraveVOList[1].stationName
                                            item.carNo = ""
                                            item.carColor = ""
                                            item.driverTel = ""
                                        }
                                        if (data.getTraveList().get(i).getComTraveVOList().size == 2) {
                                            item.terminalStation = data.getTraveList().get(i).comTraveVOList[1].stationName
                                            item.originatingStation = data.getTraveList().get(i).comTraveVOList[0].stationName
                                            item.carNo = ""
                                            item.carColor = ""
                                            item.driverTel = ""
                                        }
                                        mList.add(item)
                                    }
                                }
                            }
                        }
                    }
                    // Shuttle items become one TCC_TYPE bean whose solutionSize is the item count,
                    // so three scheme-6 entries give solutionSize 3.
                    if (mList.size > 0) {
                        bean.solutionSize = mList.size
                        bean.shuttleList = mList
                        violist.add(bean)
                    }
                }
                // Finishes the round at once when nothing is pending, for example when every
                // switch is off and the reply holds only backend plans.
                check()
            }

            override fun onComplete() {
            }

            // A failed backend call ends the round: the busy flag is cleared and the empty view is
            // shown with the server's message.
            override fun onError(response: ApiErrorBean?) {
                Log.e("tag", "error")
                flagRunning = false
                isShowEmptyView(true)
                isShowLoadView(false)
                ToastHelper.ShowToast(response?.info, this@ComplexLineActivity)
                isShowRecyclerView(false)
            }

        })
    }

    /**
     * The parameter is the busy state: true blocks the pickers, swap and reload, and false frees
     * them.
     */
    private fun noViewClick(canClick: Boolean) {
        flagRunning = canClick
    }

    /**
     * Called after every completion. It builds and shows the list only when checkQueryFinish finds
     * no pending mode.
     */
    fun check() {
        if (checkQueryFinish()) {
            Log.e("tag", "所有请求结束")
            //组装数据
            assemblyData()
            Log.e("tag", "组装数据完成")
            //更新数据
            noViewClick(false)
            isShowRecyclerView(true)
            isShowLoadView(false)
            isShowEmptyView(false)
            mComplex2Adapter?.notifyDataSetChanged()
        }
    }

    /**
     * An empty queryList counts as finished. With {8: true, 11: false} the loop returns false at
     * key 11, and {8: true, 9: true} returns true.
     */
    private fun checkQueryFinish(): Boolean {
        for (i in 0 until queryList.size()) {
            if (!queryList[queryList.keyAt(i)]) {//有false则没有请求完成
                return false
            }
        }
        return true
    }

    fun processCheck() {
        // Starts the next navigation mode in a fixed order, walking before cycling, after
        // detaching all three listeners so only the new one receives results. Each mode's listener
        // calls this again, so a pending ride starts once the walk has returned. With nothing
        // pending it does nothing.
        removeAllListener()
        //步行
        if (queryList.get(WALK_TYPE) != null && queryList[WALK_TYPE] == false) {
            mAMapNavi?.addAMapNaviListener(mWalkListener)
            calculateWalk()
        } else {
            //骑行
            if (queryList.get(RIDE_TYPE) != null && queryList[RIDE_TYPE] == false) {
                mAMapNavi?.addAMapNaviListener(mRideListener)
                calculateRide()
            }

        }
    }

    /**
     * The final order in mList is set here. Driving, walking and cycling beans were already added
     * by the analysis methods as they returned; the bus bean from customList follows, then the
     * backend plans. TCC_TYPE beans get solutionSize recounted from their shuttle list.
     */
    private fun assemblyData() {
        for (i in 0 until customList.size) {
            val bean = customList.get(i)
            if (bean.type == TCC_TYPE) {
                bean.solutionSize = bean.shuttleList.size
            }
            mList.add(bean)
        }
        mList.addAll(violist)
    }

    /**
     * Clears per-round state; violist is cleared in the backend success callback instead.
     */
    private fun reset() {
        queryList.clear()
        customList.clear()
        mList.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending driving retry before releasing the location client, listeners,
        // repositories and navigation engine.
        handler.removeCallbacks(runnable)
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        removeAllListener()
        repository.onDestroy()
        mRuralTravelRepository.onDestroy()
        mAMapNavi?.destroy()
    }

    /**
     * Counts driving retries; calculateDriver resets it to 0 for each round.
     */
    var calTimes = 0

    /**
     * Created on the constructing thread's looper; it schedules the driving retries.
     */
    val handler: Handler = Handler()


    /**
     * Retries a driving calculation the engine refused to start. On a false return it rebuilds the
     * engine, reloads the points and reattaches only the driving listener, trying again 1.2 s
     * later. Trace: the first call fails; runs 1 to 6 fail and raise calTimes to 6; run 7 fails
     * and marks driving done without a result, so the round can go on. A true return waits for the
     * listener.
     */
    val runnable: Runnable = object : Runnable {
        override fun run() {
            val mFlag = mAMapNavi!!.calculateDriveRoute(startList, endList, wayList, 10)
            Log.e("tag", mFlag.toString())
            if (!mFlag) {
                if (calTimes < 6) {
                    initNav()
                    initQueryData()
                    removeAllListener()
                    mAMapNavi?.addAMapNaviListener(mDriverListener)
                    calTimes += 1
                    delayRetry()
                } else {//多次失败 置flag为true  查看其他方案是否成功
                    queryList.put(DRIVER_TYPE, true)
                    check()
                    processCheck()
                }
            }
        }
    }

    /**
     * Kept as single instances so removeAMapNaviListener detaches exactly the objects that were
     * added.
     */
    private val mDriverListener = DriverListener()
    private val mWalkListener = WalkListener()
    private val mRideListener = RideListener()

    /**
     * On success it adds the driving bean. On success or failure it marks driving done, checks the
     * list and starts the next mode.
     */
    inner class DriverListener : NavListener() {
        override fun onCalculateRouteSuccess(ints: IntArray) {
            Log.e("tag", "驾车算路成功1")
            analysisBusData(ints)
            queryList.put(DRIVER_TYPE, true)
            check()
            processCheck()
        }

        override fun onCalculateRouteFailure(p0: Int) {
            Log.e("tag", "驾车算路失败1")
            queryList.put(DRIVER_TYPE, true)
            check()
            processCheck()
        }
    }

    /**
     * Same flow for walking; on success it adds the walking bean.
     */
    inner class WalkListener : NavListener() {
        override fun onCalculateRouteSuccess(ints: IntArray) {
            Log.e("tag2", "步行算路成功1")
            analysisWalkData(ints)
            queryList.put(WALK_TYPE, true)
            check()
            processCheck()
        }

        override fun onCalculateRouteFailure(p0: Int) {
            Log.e("tag", "步行算路失败1")
            queryList.put(WALK_TYPE, true)
            check()
            processCheck()
        }
    }

    /**
     * Same flow for cycling; on success it adds the cycling bean.
     */
    inner class RideListener : NavListener() {
        override fun onCalculateRouteSuccess(ints: IntArray) {
            Log.e("tag", "骑行算路成功1")
            analysisRideData(ints)
            queryList.put(RIDE_TYPE, true)
            check()
            processCheck()
        }

        override fun onCalculateRouteFailure(p0: Int) {
            Log.e("tag", "骑行算路失败1")
            queryList.put(RIDE_TYPE, true)
            check()
            processCheck()
        }

    }

    /**
     * Point lists for calculateDriveRoute. initQueryData refills the start and end lists before
     * each attempt, and wayList stays empty.
     */
    private val startList = ArrayList<NaviLatLng>()//起点列表，一般只传一个
    private val wayList = ArrayList<NaviLatLng>()//途经点列表
    private val endList = ArrayList<NaviLatLng>()//终点列表，多个终点为备选
    /**
     * Takes the engine from AMapNavi.getInstance and sets 10000 ms connection and socket timeouts.
     * The driving retry calls it again before each attempt.
     */
    private fun initNav() {
        this.mAMapNavi = AMapNavi.getInstance(applicationContext)
        mAMapNavi?.setConnectionTimeout(10000)
        mAMapNavi?.setSoTimeout(10000)
    }

    /**
     * Detaches all three mode listeners; called before each new step and on destroy.
     */
    private fun removeAllListener() {
        Log.e("tag", "删除回调")
        mAMapNavi?.removeAMapNaviListener(mDriverListener)
        mAMapNavi?.removeAMapNaviListener(mWalkListener)
        mAMapNavi?.removeAMapNaviListener(mRideListener)
    }

    /**
     * Sets up one high-accuracy fix per start, delivered to mLocationListener.
     */
    private fun initLocation() {
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationClient?.setLocationListener(mLocationListener)
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy//高精度
        option.isOnceLocation = true
        option.isOnceLocationLatest = true
        mLocationClient?.setLocationOption(option)
    }

    /**
     * Rebuilds the client if it is missing, then requests the fix.
     */
    private fun startLocation() {
        if (mLocationClient == null) {
            initLocation()
        }
        mLocationClient?.startLocation()
    }

    //算路
    private fun calculateDriver() {
        // Fills the start and end lists, attaches the driving listener and resets the retry count.
        // If the engine refuses the call, runnable is scheduled after 1.2 s; otherwise the result
        // arrives in DriverListener.
        if (mAMapNavi == null) {
            initNav()
        }
        initQueryData()
        Log.e("tag", "开始驾车算路1")
        mAMapNavi?.addAMapNaviListener(mDriverListener)
        calTimes = 0
        if (!mAMapNavi!!.calculateDriveRoute(startList, endList, wayList, 10)) {
            delayRetry()
        }
        Log.e("tag", "开始驾车算路2")
    }

    private fun delayRetry() {
        handler.postDelayed(runnable, 1200)
    }

    /**
     * Leaves both lists unchanged when either POI is missing.
     */
    private fun initQueryData() {
        if (mStartPoiBean != null && mEndPoiBean != null) {
            val startPoint = NaviLatLng(mStartPoiBean!!.lat, mStartPoiBean!!.lon)
            val endPoint = NaviLatLng(mEndPoiBean!!.lat, mEndPoiBean!!.lon)
            startList.clear()
            startList.add(startPoint)
            endList.clear()
            endList.add(endPoint)
        }
    }

    /**
     * Builds the driving bean. It looks up the engine's paths by the route ids in ints and keeps
     * them all. It records the shortest time and the shortest length, which may come from
     * different routes; times 900, 600 and 1200 give 600. solutionSize is the path count capped at
     * 3, so five paths give 3.
     */
    fun analysisBusData(ints: IntArray) {
        val hashMap = mAMapNavi!!.naviPaths
        val list = ArrayList<AMapNaviPath>()
        var time = 0
        var distance = 0
        for (i in 0 until hashMap.size) {
            if (hashMap[ints[i]] != null)
                list.add(hashMap[ints[i]]!!)
            // The first path seeds both minimums, which later paths can only lower.
            if (i == 0) {
                time = hashMap[ints[i]]!!.allTime
                distance = hashMap[ints[i]]!!.allLength
            }
            if (time > hashMap[ints[i]]!!.allTime) {
                time = hashMap[ints[i]]!!.allTime
            }
            if (distance > hashMap[ints[i]]!!.allLength) {
                distance = hashMap[ints[i]]!!.allLength
            }
        }
        val bean = ComplexTravelListBean()
        bean.type = DRIVER_TYPE
        bean.driveList = list
        bean.time = time.toLong()
        bean.distance = distance.toFloat()
        if (hashMap.size > 3) {
            bean.solutionSize = 3//方案数量，最多3个
        } else {
            bean.solutionSize = hashMap.size//方案数量，最多3个
        }
        mList.add(bean)
    }

    /**
     * Asks for a walking route between the two POIs; processCheck attaches WalkListener just
     * before this call.
     */
    private fun calculateWalk() {
        if (mAMapNavi == null) {
            initNav()
        }
        if (mStartPoiBean != null && mEndPoiBean != null) {
            val startPoint = NaviLatLng(mStartPoiBean!!.lat, mStartPoiBean!!.lon)
            val endPoint = NaviLatLng(mEndPoiBean!!.lat, mEndPoiBean!!.lon)
            mAMapNavi!!.calculateWalkRoute(startPoint, endPoint)
        }
    }

    /**
     * Same reduction as in the driving case, producing the WALK_TYPE bean with its paths in
     * walkList.
     */
    fun analysisWalkData(ints: IntArray) {
        val hashMap = mAMapNavi!!.naviPaths
        val list = ArrayList<AMapNaviPath>()
        var time = 0
        var distance = 0
        for (i in 0 until hashMap.size) {
            if (hashMap[ints[i]] != null)
                list.add(hashMap[ints[i]]!!)
            if (i == 0) {
                time = hashMap[ints[i]]!!.allTime
                distance = hashMap[ints[i]]!!.allLength
            }
            if (time > hashMap[ints[i]]!!.allTime) {
                time = hashMap[ints[i]]!!.allTime
            }
            if (distance > hashMap[ints[i]]!!.allLength) {
                distance = hashMap[ints[i]]!!.allLength
            }
        }
        val bean = ComplexTravelListBean()
        bean.type = WALK_TYPE
        bean.walkList = list
        bean.time = time.toLong()
        bean.distance = distance.toFloat()
        if (hashMap.size > 3) {
            bean.solutionSize = 3//方案数量，最多3个
        } else {
            bean.solutionSize = hashMap.size//方案数量，最多3个
        }
        mList.add(bean)
    }

    /**
     * Asks for a cycling route; processCheck attaches RideListener just before this call.
     */
    private fun calculateRide() {
        if (mAMapNavi == null) {
            initNav()
        }
        if (mStartPoiBean != null && mEndPoiBean != null) {
            val startPoint = NaviLatLng(mStartPoiBean!!.lat, mStartPoiBean!!.lon)
            val endPoint = NaviLatLng(mEndPoiBean!!.lat, mEndPoiBean!!.lon)
            mAMapNavi!!.calculateRideRoute(startPoint, endPoint)
        }
    }

    //解析骑行算路结果
    fun analysisRideData(ints: IntArray) {
        // Same reduction for cycling; the paths also go into walkList, and RIDE_TYPE marks the
        // bean.
        val hashMap = mAMapNavi!!.naviPaths
        val list = ArrayList<AMapNaviPath>()
        var time = 0
        var distance = 0
        for (i in 0 until hashMap.size) {
            if (hashMap[ints[i]] != null)
                list.add(hashMap[ints[i]]!!)
            if (i == 0) {
                time = hashMap[ints[i]]!!.allTime
                distance = hashMap[ints[i]]!!.allLength
            }
            if (time > hashMap[ints[i]]!!.allTime) {
                time = hashMap[ints[i]]!!.allTime
            }
            if (distance > hashMap[ints[i]]!!.allLength) {
                distance = hashMap[ints[i]]!!.allLength
            }
        }
        val bean = ComplexTravelListBean()
        bean.type = RIDE_TYPE
        bean.walkList = list
        bean.time = time.toLong()
        bean.distance = distance.toFloat()
        if (hashMap.size > 3) {
            bean.solutionSize = 3//方案数量，最多3个
        } else {
            bean.solutionSize = hashMap.size//方案数量，最多3个
        }
        mList.add(bean)
    }

    private var mRouteSearch: RouteSearch? = null
    /**
     * Recreated on each successful network check and bound to the shared listener.
     */
    private fun initBusSearch() {
        mRouteSearch = RouteSearch(this)
        mRouteSearch?.setRouteSearchListener(listener)
    }

    /**
     * Requests bus routes in the start's city, using its name or, if that is null, its code.
     */
    private fun searchBusSolution() {
        if (mStartPoiBean != null && mEndPoiBean != null) {
            val fromAndTo: RouteSearch.FromAndTo = RouteSearch.FromAndTo(LatLonPoint(mStartPoiBean!!.lat, mStartPoiBean!!.lon),
                    LatLonPoint(mEndPoiBean!!.lat, mEndPoiBean!!.lon))
            val mode = RouteSearch.BusRouteQuery(fromAndTo, 3,
                    mStartPoiBean?.cityname?.toString() ?: mStartPoiBean?.citycode?.toString(),//城市名，没有则用城市编码
                    1)
            mRouteSearch?.calculateBusRouteAsyn(mode)
        }
    }

    val listener: RouteSearch.OnRouteSearchListener = object : RouteSearch.OnRouteSearchListener {
        override fun onDriveRouteSearched(p0: DriveRouteResult?, p1: Int) {
        }

        override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {
        }

        // Success with at least one path adds the bus bean to customList. In every case BUS_TYPE
        // is then marked done, so the round can finish without bus plans.
        override fun onBusRouteSearched(p0: BusRouteResult?, p1: Int) {
            if (p1 == AMapException.CODE_AMAP_SUCCESS) {
                //进行解析
                if (p0?.paths!!.size > 0) {
                    Log.e("tag", "公交算路成功")
                    val bean = ComplexTravelListBean()
                    bean.type = BUS_TYPE
                    bean.busPath = p0.paths as ArrayList<BusPath>?
                    //获取方案最快耗时 和最短距离
                    if (p0.paths != null && p0.paths.size > 0) {
                        // Shortest duration and shortest bus-plus-walk distance are tracked
                        // separately. Paths of (1800 s, 5000+400 m) and (1500 s, 4800+900 m) give
                        // 1500 s and 5400 m.
                        var mTime = p0.paths.get(0).duration
                        var mDistance = p0.paths.get(0).busDistance + p0.paths.get(0).walkDistance  //公交距离加步行距离
                        for (i in 0 until p0.paths.size) {
                            if (mTime > p0.paths.get(i).duration) {
                                mTime = p0.paths.get(i).duration
                            }
                            if (mDistance > (p0.paths.get(i).busDistance + p0.paths.get(i).walkDistance)) {
                                mDistance = p0.paths.get(i).busDistance + p0.paths.get(i).walkDistance
                            }
                        }
                        bean.distance = mDistance
                        bean.time = mTime
                    }
                    // Counts every bus path, without the cap of 3 used for the navigation modes.
                    bean.solutionSize = p0.paths.size
                    customList.add(bean)
                } else {
                    Log.e("tag", "公交算路失败")
                }
            }
            queryList.put(BUS_TYPE, true)
            check()
        }

        override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {
        }
    }

    //--------------------------逆编码-----------------------
    private var geoCoderSearch: GeocodeSearch? = null//逆地理编码
    /**
     * Every caller passes the start point's coordinates, so a result fills the start's region
     * fields before calDistance runs.
     */
    private fun initGeocodeSearch() {
        geoCoderSearch = GeocodeSearch(this)
        geoCoderSearch?.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {//计算结束 返回逆编码结果
                // Without an area code the round cannot start, so loading ends and the empty view
                // is shown.
                if (rCode != AMapException.CODE_AMAP_SUCCESS || result?.regeocodeAddress?.adCode == null) {
                    isShowLoadView(false)
                    isShowEmptyView(true)
                    return
                }
                Log.e("adCode", result?.regeocodeAddress?.adCode)
                mStartPoiBean?.adcode = result?.regeocodeAddress?.adCode
                mStartPoiBean?.citycode = result?.regeocodeAddress?.cityCode
                mStartPoiBean?.cityname = result?.regeocodeAddress?.city
                mStartPoiBean?.address = result?.regeocodeAddress?.formatAddress
                //结束逆地理编码后开始算距离
                calDistance(mStartPoiBean!!, mEndPoiBean!!)
            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {

            }
        })
    }

    /**
     * 逆地址编码查询参数
     * latlonPoint - 要逆地理编码的地点的经纬度
     * radius - 搜索多少米范围内的地点
     * latLonType - 可以是GPS，可以是高德认可的lat，lng
     */
    private fun startGeocodeSearch(latLonPoint: LatLonPoint) {
        // Uses radius 0 and AMAP coordinates; the answer goes to the listener set in
        // initGeocodeSearch.
        val query = RegeocodeQuery(latLonPoint, 0f, GeocodeSearch.AMAP)
        geoCoderSearch?.getFromLocationAsyn(query)
    }

    //-----------------距离计算--------------------
    private fun calDistance(start: PoiBean, end: PoiBean) {
        // Measures the start-to-end distance with a new DistanceSearch. On success it stores the
        // first result's distance in distance1. The callback calls getLine on every result,
        // successful or not.
        val mDistanceSearch = DistanceSearch(this)//实例化距离量算
        val startLatLng = LatLonPoint(start.lat, start.lon)
        val endLatLng = LatLonPoint(end.lat, end.lon)
        val startList = ArrayList<LatLonPoint>()
        startList.add(startLatLng)
        val q = DistanceSearch.DistanceQuery()//新建请求参数
        q.setOrigins(startList)//设置出发点
        q.destination = endLatLng//设置目标位置
        // Mode 0 is passed through as given to the distance query.
        q.type = 0//设置模式
        mDistanceSearch.setDistanceSearchListener(object : DistanceSearch.OnDistanceSearchListener {
            override fun onDistanceSearched(p0: DistanceResult?, p1: Int) {
                if (p1 == AMapException.CODE_AMAP_SUCCESS) {
                    //成功
                    distance1 = p0?.distanceResults?.get(0)?.distance!!
                    Log.e("distance", p0.distanceResults?.get(0)?.distance.toString())
                }
                getLine()
            }
        })
        // 异步请求，请求结果回调至onDistanceSearched函数中。
        mDistanceSearch.calculateRouteDistanceAsyn(q)
    }

    /**
     * Switches between VISIBLE and GONE, so the hidden list takes no layout space.
     */
    private fun isShowRecyclerView(show: Boolean) {
        if (show) {
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        }
    }

    /**
     * Switches the loading view between VISIBLE and GONE.
     */
    private fun isShowLoadView(show: Boolean) {
        if (show) {
            findViewById<LoadingView>(R.id.loadingView).visibility = View.VISIBLE
        } else {
            findViewById<LoadingView>(R.id.loadingView).visibility = View.GONE
        }
    }

    /**
     * Switches the empty view between VISIBLE and GONE; tapping it reruns checkNet.
     */
    private fun isShowEmptyView(show: Boolean) {
        if (show) {
            findViewById<RelativeLayout>(R.id.emptyView).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.emptyView).visibility = View.GONE
        }
    }

    /**
     * Shows the same offline message as checkNet, as a toast.
     */
    private fun showDialog() {
        ToastHelper.ShowToast("似乎已断开与互联网的连接", this@ComplexLineActivity)
    }

}
