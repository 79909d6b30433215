/*
 * Shows the buses of a time-slot, demand-responsive shuttle service that runs between a chosen
 * start point and end point. The two points come from reLoad or from an UpdateLocation event on
 * EventBus. If the start has no adcode yet, an AMap reverse geocode runs first, and its callback
 * then calls queryData. queryData asks the repository for shuttle routes, then asks for the buses
 * of each route, merging them into one list that ShuttleAdapter shows. Pull-to-refresh follows the
 * same path, and tapping a bus shows the driver's phone number in a dialog.
 */
package com.belrero.gzgst.ui.index.function_line_selection.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.evmerix.base.base.BaseHeadFragment
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.gd.bean.PoiBean
import cn.evmerix.data.gzgst.rural_travell.bean.QueryCallBusBean
import cn.evmerix.data.gzgst.rural_travell.bean.QueryShuttleBean
import cn.evmerix.data.gzgst.rural_travell.repository.RuralTravelRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.ShuttleAdapter
import com.belrero.gzgst.event.UpdateLocation

import kotlinx.android.synthetic.main.fragment_shuttle.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 分时段响应式公交
 */
class ShuttleFragment : BaseHeadFragment() {

    companion object {
        /**
         * Builds the fragment with an empty arguments bundle, so it takes no start-up parameters.
         */
        fun newInstance(): ShuttleFragment {
            val fragment = ShuttleFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in initView and backed by list, so it must not be used before onViewCreated has run.
     */
    lateinit var adapter: ShuttleAdapter
    val mRuralTravelRepository: RuralTravelRepository = RuralTravelRepository()
    /**
     * The start point; its adcode and address are filled in by the reverse geocode when they are
     * missing.
     */
    private var mStartPoiBean: PoiBean? = null
    private var mEndPoiBean: PoiBean? = null
    /**
     * Shared with the adapter and changed in place, so the adapter shows new items only after
     * notifyDataSetChanged.
     */
    val list: ArrayList<QueryCallBusBean.BusItemBean> = ArrayList()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the activity's context; casting activity fails if the fragment is not
        // attached.
        return LayoutInflater.from(activity as Context).inflate(R.layout.fragment_shuttle, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initGeocodeSearch()
        // The check stops a second register when the view is rebuilt, because EventBus throws if a
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    fun initView() {
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A start whose reverse geocode failed has no adcode yet: it is looked up again.
                if (mStartPoiBean != null && mStartPoiBean?.adcode == null) startGeocodeSearch(LatLonPoint(mStartPoiBean!!.lat, mStartPoiBean!!.lon)) else queryData()
            }

        })
        // Built after the refresh listener but before any query, because the query callbacks call
        // adapter.
        adapter = ShuttleAdapter(activity as Context, list)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        adapter.listener = object : ShuttleAdapter.OnItemClickListener {
            override fun onItemClick(bean: QueryCallBusBean.BusItemBean, position: Int) {
                // The positive "呼叫" button is given a listener that only closes the dialog.
                showDialog(bean.driverTel, DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            }
        }
    }

    /**
     * Needs both points, and needs the start's adcode to be set already, because casting a null
     * adcode to String fails.
     */
    private fun queryData() {
        if (mStartPoiBean == null || mEndPoiBean == null) {
            ToastHelper.ShowToast("请选择出发点和目的地", activity)
            // Stops the refresh spinner here, because no request will run to stop it.
            swipeRefreshLayout.isRefreshing = false
            return
        }
        showProgressDialog()
        //查询城乡公交线路
        mRuralTravelRepository.queryShuttle(mStartPoiBean?.adcode as String
                , mStartPoiBean!!.lat
                , mStartPoiBean!!.lon
                , mEndPoiBean!!.lat
                , mEndPoiBean!!.lon
                , 300
                , 300
                , object : DataListCallBack<QueryShuttleBean> {
            override fun onSuccess(data: MutableList<QueryShuttleBean>?, meta: MetaBean?) {
                // Each route found starts its own bus query, and those replies add to list as they
                // arrive. The progress dialog is closed once the queries are sent, not when they
                // finish.
                if (data != null && data.size > 0) {
                    rlEmpty.visibility = View.GONE
                    list.clear()
                    data.forEach {
                        //查询班车 接驳公交
                        mRuralTravelRepository.queryCallShuttle(it.roadId
                                , it.direction
                                , it.onOrderNo
                                , object : DataCallBack<QueryCallBusBean>() {
                            override fun onSuccess(queryResult: QueryCallBusBean?) {
                                if (queryResult?.busItem == null) return
                                // Copies the parent result's stations and road onto each bus item,
                                // so every adapter row carries its own route data. For example, a
                                // result with two buses gives both of them its roadName.
                                for (i in 0 until queryResult?.busItem?.size!!) {
                                    val busBean = queryResult.busItem?.get(i)
                                    busBean?.originatingStation = queryResult.originatingStation
                                    busBean?.terminalStation = queryResult.terminalStation
                                    busBean?.roadId = queryResult.roadId
                                    busBean?.roadName = queryResult.roadName
                                }
                                // Adds to the list rather than replacing it, because the list was
                                // cleared once before the loop and collects the buses of every
                                // route.
                                list.addAll(queryResult?.busItem!!)
                                adapter.notifyDataSetChanged()
                            }

                            override fun onError(response: ApiErrorBean?) {
                                // Any bus query that fails shows the empty view and the error
                                // text, even if other routes have already added rows.
                                rlEmpty.visibility = View.VISIBLE
                                ToastHelper.ShowToast(response?.info, activity)
                            }

                            override fun onComplete() {
                                swipeRefreshLayout.isRefreshing = false
                            }
                        })
                    }
                    dismissProgressDialog()
                    adapter.notifyDataSetChanged()
                } else {
                    rlEmpty.visibility = View.VISIBLE
                    list.clear()
                    adapter.notifyDataSetChanged()
                    dismissProgressDialog()
                }
            }

            // If the route query fails, the empty view and error text are shown, and the dialog is
            // closed.
            override fun onError(response: ApiErrorBean?) {
                rlEmpty.visibility = View.VISIBLE
                ToastHelper.ShowToast(response?.info, activity as Context)
                dismissProgressDialog()
            }

            // Ends the pull-to-refresh animation for the route query.
            override fun onComplete() {
                swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    /**
     * Stores both points, then either geocodes the start to get its city code or queries at once
     * when the code is already known.
     */
    fun reLoad(mStartPoiBean: PoiBean, mEndPoiBean: PoiBean) {
        this.mStartPoiBean = mStartPoiBean
        this.mEndPoiBean = mEndPoiBean
        if (mStartPoiBean.adcode == null) {
            //获取城市编码
            startGeocodeSearch(LatLonPoint(mStartPoiBean.lat, mStartPoiBean.lon))
        } else {
            queryData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateLocation) {
        // Only events of type 3 are handled; other types are ignored.
        when (event.type) {
            3 -> {
                mStartPoiBean = event.getmStartPoiBean()
                mEndPoiBean = event.getmEndPoiBean()
                if (mStartPoiBean?.adcode == null) {
                    //获取城市编码
                    startGeocodeSearch(LatLonPoint(mStartPoiBean?.lat!!, mStartPoiBean?.lon!!))
                } else {
                    queryData()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the repository and stops EventBus delivery, so no callback reaches a destroyed
        // fragment.
        mRuralTravelRepository.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Shows the message with a call button that uses the caller's listener, and a cancel button
     * that only dismisses.
     */
    fun showDialog(message: String, listener: DialogInterface.OnClickListener) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity as Context)
        builder.setMessage(message)
        builder.setPositiveButton("呼叫", listener)
        builder.setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
        builder.show()
    }

    /**
     * Stays null until initGeocodeSearch runs, so a call to startGeocodeSearch made earlier does
     * nothing because of the safe call.
     */
    private var geoCoderSearch: GeocodeSearch? = null
    private fun initGeocodeSearch() {
        geoCoderSearch = GeocodeSearch(activity);
        geoCoderSearch?.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, i: Int) {
                // A failed lookup gives no adcode, which queryData needs: nothing is queried.
                if (i != AMapException.CODE_AMAP_SUCCESS) {
                    // Stops the spinner, because no query will follow to stop it.
                    swipeRefreshLayout.isRefreshing = false
                    return
                }
                Log.e("adCode", regeocodeResult?.regeocodeAddress?.adCode)
                // Writes the adcode and address onto the shared start POI, so a later refresh can
                // skip the geocode.
                mStartPoiBean?.adcode = regeocodeResult?.regeocodeAddress?.adCode
                mStartPoiBean?.address = regeocodeResult?.regeocodeAddress?.formatAddress
                queryData()
            }

            override fun onGeocodeSearched(geocodeResult: GeocodeResult?, i: Int) {

            }

        })
    }

    private fun startGeocodeSearch(latlng: LatLonPoint) {
        // The reply arrives asynchronously in onRegeocodeSearched, which then continues to
        // queryData.
        val query: RegeocodeQuery = RegeocodeQuery(latlng, 0f, GeocodeSearch.AMAP)
        geoCoderSearch?.getFromLocationAsyn(query)
    }
}
