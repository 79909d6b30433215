/*
 * Plans bus routes between the start and end POIs that startActivity passes as Gson JSON extras.
 * initView builds the adapter and decodes both points, then getData starts an asynchronous AMap
 * bus route query. The only result path is the listener's onBusRouteSearched callback, which
 * replaces the adapter's entities or reveals the empty view. firstLoad, loadMore and initData do
 * nothing here, so no paging happens.
 */
package com.belrero.gzgst.ui.index.function_line_selection.detail

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.gzgst.gd.bean.PoiBean

import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusPath
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.google.gson.Gson
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.BusAdapter

class BusActivity : BaseVLayoutLoadmoreActivity<BusPath>() {

    private lateinit var adapter: BusAdapter
    var routeSearch: RouteSearch? = null
    var mStartPoiBean: PoiBean? = null
    var mEndPoiBean: PoiBean? = null

    companion object {
        /**
         * Both points are sent as JSON. They must be non-null, because initView dereferences the
         * decoded beans with !!.
         */
        fun startActivity(context: Context, start: PoiBean?, end: PoiBean?) {
            var intent = Intent(context, BusActivity::class.java)
            intent.putExtra("start", Gson().toJson(start))
            intent.putExtra("end", Gson().toJson(end))
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * This reads the lateinit adapter, so it only works once initView has assigned it.
     */
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
            .setRecyclerView(findViewById(R.id.recyclerView))
            .addBaseVLayoutAdapter(adapter, true)
            .setShowLoadMoreTipsView(false)
            .build()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_bus
    }

    /**
     * The adapter and layout manager are set before the query is sent, so results from the
     * listener have a list to fill.
     */
    override fun initView() {
        initHead()
        adapter = BusAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener(object : BusAdapter.OnItemClickListener {
            override fun onItemClick(bean: Any, position: Int) {
            }
        })

        val start = intent.getStringExtra("start")
        val end = intent.getStringExtra("end")
        mStartPoiBean = Gson().fromJson(start, PoiBean::class.java)
        mEndPoiBean = Gson().fromJson(end, PoiBean::class.java)
        // LatLonPoint takes latitude first and then longitude, taken from the bean's lat and lon.
        var mStartPoint: LatLonPoint? = LatLonPoint(mStartPoiBean!!.lat, mStartPoiBean!!.lon)
        var mEndPoint: LatLonPoint? = LatLonPoint(mEndPoiBean!!.lat, mEndPoiBean!!.lon)
        val fromAndTo = RouteSearch.FromAndTo(mStartPoint, mEndPoint)
        getData(fromAndTo);
    }

    override fun initData() {

    }

    override fun firstLoad() {

    }

    override fun loadMore() {

    }

    private fun initHead() {
        baseHeadView.showTitle("公交信息")
        baseHeadView.showBackButton(View.OnClickListener {
            finish()
        })
    }


    /**
     * A new RouteSearch is created on each call, and the shared listener is registered before the
     * query runs. The city is the start POI's cityname turned into text; a null name becomes the
     * string "null".
     */
    private fun getData(fromAndTo: RouteSearch.FromAndTo) {
        routeSearch = RouteSearch(this)
        routeSearch?.setRouteSearchListener(listener)
        val query = RouteSearch.BusRouteQuery(
            fromAndTo, 3,
            mStartPoiBean?.cityname.toString(),
            1
        ) //参数依次为起点和终点、公交查询模式、查询城市、是否计算夜班车
        routeSearch?.calculateBusRouteAsyn(query) //异步路径规划公交模式查询

    }

    /**
     * Only bus results are handled here; the drive, walk and ride callbacks are empty because this
     * screen only sends bus queries.
     */
    val listener: RouteSearch.OnRouteSearchListener =
        object : RouteSearch.OnRouteSearchListener {
            override fun onBusRouteSearched(bean: BusRouteResult?, rCode: Int) {
                // A success code replaces the whole list with the returned paths, even when there
                // are none, and leaves rlEmpty hidden. Any other code shows rlEmpty and leaves the
                // current entities unchanged.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    var list = bean?.paths
                    adapter.entities.clear()
                    adapter.entities.addAll(list as ArrayList<BusPath>)
                    adapter.notifyDataSetChanged()
                }else{
                    findViewById<RelativeLayout>(R.id.rlEmpty).visibility = View.VISIBLE
                }
            }

            override fun onDriveRouteSearched(
                bean: DriveRouteResult?,
                rCode: Int
            ) {

            }

            override fun onWalkRouteSearched(
                bean: WalkRouteResult?,
                rCode: Int
            ) {
            }

            override fun onRideRouteSearched(
                bean: RideRouteResult?,
                rCode: Int
            ) {
            }
        }

}
