/*
 * Shows bus route options between two PoiBean locations using the AMap RouteSearch service.
 * Endpoints arrive in one of three ways: as JSON in the fragment arguments set by newInstance,
 * through a call to reLoad, or through a sticky UpdateLocation event. Each way builds a FromAndTo
 * and calls getData, which starts an asynchronous bus query. The result comes back to listener,
 * which either replaces the adapter's list or shows the empty layout. initView must run before any
 * result arrives, because it creates the adapter and registers with EventBus; onDestroy
 * unregisters.
 */
package com.belrero.gzgst.ui.index.function_line_selection.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment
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
import com.belrero.gzgst.event.UpdateLocation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BusFragment : BaseVLayoutLoadmoreFragment<BusPath>() {
    /**
     * Created in initView; vLayoutConfig and listener read it, so both depend on initView having
     * run first.
     */
    private lateinit var adapter: BusAdapter
    /**
     * Becomes true only when the arguments carried both points, and it decides whether a failed
     * search also sets the empty-view text.
     */
    var isChildFragment = false
    var mEndPoiBean: PoiBean? = null
    var mStartPoiBean: PoiBean? = null
    /**
     * A new instance replaces this one on every getData call.
     */
    var routeSearch: RouteSearch? = null

    companion object {
        /**
         * Both beans are stored as Gson JSON strings under separate keys, so the parameter order
         * (end first, start second) does not affect which key each one lands in.
         */
        fun newInstance(mEndPoiBean: PoiBean, mStartPoiBean: PoiBean): BusFragment {
            val fragment = BusFragment()
            val bundle = Bundle()
            bundle.putString("mStartPoiBean", Gson().toJson(mStartPoiBean))
            bundle.putString("mEndPoiBean", Gson().toJson(mEndPoiBean))
            fragment.arguments = bundle
            return fragment
        }

        /**
         * With an empty bundle, initView finds no JSON and starts no search until reLoad or an
         * UpdateLocation event supplies the points.
         */
        fun newInstance(): BusFragment {
            val fragment = BusFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * requireView throws if the view is not yet created, so this config must be requested after
     * the layout is inflated.
     */
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
       return BaseVLayoutConfigBuilder.newBuilder()
            .setRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
            .addBaseVLayoutAdapter(adapter,true)
            .setShowLoadMoreTipsView(false)
            .build();
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_bus
    }

    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        adapter = BusAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager=LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.listener = object : BusAdapter.OnItemClickListener {
            override fun onItemClick(bean: Any, position: Int) {

            }

        }
        val jsonStr = arguments?.getString("mStartPoiBean")
        val jsonStr1 = arguments?.getString("mEndPoiBean")

        // A search starts only when both JSON strings are present.
        if (jsonStr != null && jsonStr1 != null) {
            mStartPoiBean = Gson().fromJson(jsonStr, PoiBean::class.java) as PoiBean

            mEndPoiBean = Gson().fromJson(jsonStr1, PoiBean::class.java) as PoiBean
            // Despite its name, endPoint holds the start coordinates and is passed as the origin
            // of FromAndTo.
            val endPoint = LatLonPoint(mStartPoiBean!!.lat, mStartPoiBean!!.lon)
            val mEndPoint = LatLonPoint(mEndPoiBean!!.lat, mEndPoiBean!!.lon)
            getData(RouteSearch.FromAndTo(endPoint, mEndPoint))
            isChildFragment = true
        }

    }

    private fun getData(fromAndTo: RouteSearch.FromAndTo) {
        routeSearch = RouteSearch(requireActivity())
        routeSearch!!.setRouteSearchListener(listener)
        val query = RouteSearch.BusRouteQuery(fromAndTo, 3, mStartPoiBean?.cityname.toString(), 1)
        // Runs asynchronously; the outcome is delivered to listener.onBusRouteSearched.
        routeSearch!!.calculateBusRouteAsyn(query)
    }

    /**
     * Re-queries with new endpoints but leaves isChildFragment unchanged.
     */
    fun reLoad(
        mStartPoiBean: PoiBean,
        mEndPoiBean: PoiBean,
    ) {

        this.mStartPoiBean = mStartPoiBean
        this.mEndPoiBean = mEndPoiBean
        val endPoint = LatLonPoint(mStartPoiBean.lat,mStartPoiBean.lon)
        val mEndPoint = LatLonPoint(mEndPoiBean.lat, mEndPoiBean.lon)

        getData(RouteSearch.FromAndTo(endPoint, mEndPoint))

    }

    /**
     * Only the bus callback does any work; the drive, walk and ride callbacks are left empty.
     */
    val listener = object : RouteSearch.OnRouteSearchListener {
        override fun onBusRouteSearched(p0: BusRouteResult?, p1: Int) {
            // 1000 is the search-succeeded code
            if (p1 == AMapException.CODE_AMAP_SUCCESS) {
                val busPathList = p0?.paths
                // The safe call on view skips hiding the empty layout when there is no view.
                view?.findViewById<RelativeLayout>(R.id.rlEmpty)?.visibility = View.GONE
                // Clearing before addAll makes each successful search replace the previous routes
                // instead of appending to them.
                adapter.entities.clear()
                adapter.entities.addAll(busPathList as ArrayList<BusPath>)
                adapter.notifyDataSetChanged()
            } else {
                val empty_layout = requireView().findViewById<RelativeLayout>(R.id.rlEmpty)
                empty_layout.visibility = View.VISIBLE
                // The custom "no matching plan" text is set only for fragments that were created
                // with both points.
                if (isChildFragment) {
                    requireView().findViewById<TextView>(R.id.tvEmpty).text =
                        "查询不到相应方案"
                }

            }
        }

        override fun onDriveRouteSearched(p0: DriveRouteResult?, p1: Int) {

        }

        override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {

        }

        override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {

        }
    }

    /**
     * Because the subscription is sticky, an event posted before initView registers is still
     * delivered when registration happens; delivery on the main thread lets the resulting search
     * update views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateLocation) {
        // Events of any other type are ignored.
        if (event.type == 4) {
            Log.e("tag", "DriveFragment1")

            mEndPoiBean = event.getmEndPoiBean()
            mStartPoiBean = event.getmStartPoiBean()


            val endPoint = LatLonPoint(mStartPoiBean!!.lat, mStartPoiBean!!.lon)
            val mEndPoint = LatLonPoint(mEndPoiBean!!.lat, mEndPoiBean!!.lon)
            getData(RouteSearch.FromAndTo(endPoint, mEndPoint))

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {

    }

    override fun firstLoad() {

    }

    override fun loadMore() {

    }
}
