/*
 * Shows a paged list of shuttle-bus counties under a header holding the device's current address,
 * and opens a county's bus timetable page when a county is tapped. initView builds the header and
 * list adapters and the location client, vLayoutConfig then stacks both adapters into the
 * RecyclerView with swipe refresh, and initData loads the first page and asks for one location
 * fix. firstLoad and loadMore fetch county pages through the base class's callbacks, while the
 * location listener fills the header. The location client is stopped and released in onDestroy.
 */
package com.belrero.gzgst.ui.index.function_rural_travel.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.rural_travell.bean.BusTableBean
import cn.evmerix.data.gzgst.rural_travell.bean.ShuttleCityBean
import cn.evmerix.data.gzgst.rural_travell.repository.RuralTravelRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.TimeTableAdapter
import com.belrero.gzgst.adapter.v2.TimeTableHeaderAdapter
import com.belrero.gzgst.utils.DistanceUtils
import com.belrero.gzgst.web.WebActivity

class TimetableFragment : BaseVLayoutLoadmoreFragment<ShuttleCityBean>() {
    companion object{
        /**
         * The arguments Bundle is attached empty, so the fragment reads no arguments.
         */
        fun newInstance(): TimetableFragment {
            val fragment = TimetableFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_time_table
    }

    /**
     *定位
     */
    private var mLocationClient: AMapLocationClient? = null
    lateinit var mTimeTableAdapter : TimeTableAdapter
    lateinit var  mTimeTableHeaderAdapter:TimeTableHeaderAdapter
    val sRuralTravelRepository = RuralTravelRepository()
    /**
     * Holds the county whose timetable request is in flight, or the last one tapped that had no
     * URL; an empty string means no county is blocked.
     */
    var lastClickName = ""

    override fun initView() {
        initLocation()
        mTimeTableHeaderAdapter = TimeTableHeaderAdapter(activity as Context)
        mTimeTableAdapter = TimeTableAdapter(activity as Context)
       mTimeTableAdapter.setOnItemClickListener(object : TimeTableAdapter.OnItemClickListener{
           override fun onItemClick(bean: ShuttleCityBean) {
               Log.e("选中地址：",bean.toString())
               // Taps on the county already stored are ignored, so one county never starts a
               // second request. The name is cleared after a timetable page opens or the request
               // fails, so a county with no URL stays blocked until another is chosen.
               if (lastClickName == bean.countyName)return
               lastClickName = bean.countyName
               // The timetable is looked up by the county's adcode, and the county name becomes
               // the web page title.
               sRuralTravelRepository.getTimeTable(bean.adcode,object: DataCallBack<BusTableBean>(){
                   override fun onError(response: ApiErrorBean?) {
                       lastClickName = ""
                       ToastHelper.ShowToast(response?.info,activity)
                   }

                   override fun onSuccess(data: BusTableBean?) {
                       // When data is null nothing is shown and lastClickName stays set, so
                       // further taps on that county are ignored.
                       data?.let {
                           if (!TextUtils.isEmpty(it.busTableTimeUrl)){
                              lastClickName = ""
                               WebActivity.startWithTitle(activity as Context,it.busTableTimeUrl,bean.countyName)
                           }else{
                               ToastHelper.ShowToast("当前选中区域无班车时刻表信息",activity)
                           }
                       }
                       Log.e("班车时刻表",data?.toString())
                   }
                   // Left empty, so lastClickName is reset only in onError or when a URL is
                   // opened.
                   override fun onComplete() {
                   }
               })
           }

       }
       )
    }

    /**
     * Reads both lateinit adapters and view!!, so it must run after initView and after the view
     * exists, or it throws; the header adapter is added before the list adapter, so it sits above
     * it.
     */
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder
            .newBuilder()
            .setRecyclerView(view!!.findViewById<RecyclerView>(R.id.recyclerView))
            .setLoadMoreSwipeRefreshLayout(view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
            .addBaseVLayoutAdapter(mTimeTableHeaderAdapter as BaseVLayoutAdapter<*, *>,false)
            .addBaseVLayoutAdapter(mTimeTableAdapter as BaseVLayoutAdapter<*, *>,true)
            .setPage(1)
            .setShowLoadMoreTipsView(false)
            .build()
    }
    override fun initData() {
        // The county list request goes out first; the location result arrives later through
        // mLocationListener.
        firstLoad()
        startLocation()
    }

    override fun firstLoad() {
      // getPageNumber(true) gives the first page for a fresh load or refresh, and loadMore passes
      // false to get the next page.
      sRuralTravelRepository.queryShuttleCity(getPageNumber(true),getPageLength(),getFirstLoadCallback() as DataListCallBack<ShuttleCityBean>)
    }

    override fun loadMore() {
        sRuralTravelRepository.queryShuttleCity(getPageNumber(false),getPageLength(),getLoadMoreCallback() as DataListCallBack<ShuttleCityBean>)
    }

    /**
     * With isOnceLocation set, this runs once per startLocation call and closes any progress
     * dialog first.
     */
    private val mLocationListener = AMapLocationListener { location ->
        dismissProgressDialog()
        // When the fix has no address text, the coordinates are reverse geocoded; only a success
        // code updates the header, so a failed lookup leaves it unchanged.
        if (TextUtils.isEmpty(location.address)){
            DistanceUtils.geocodeSearch(activity, LatLonPoint(location.latitude, location.longitude),object :GeocodeSearch.OnGeocodeSearchListener{
                override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult, i: Int) {
                    if (i == AMapException.CODE_AMAP_SUCCESS){
                        mTimeTableHeaderAdapter.setLocation(regeocodeResult.regeocodeAddress.formatAddress.toString())
                    }
                }
                override fun onGeocodeSearched(geocodeResult: GeocodeResult, i: Int) {

                }
            })
        }else{
            mTimeTableHeaderAdapter.setLocation(location.address.toString())
        }
    }
    /**
     * 初始化定位
     */
    private fun initLocation() {
        //初始化client
        mLocationClient = AMapLocationClient(activity)
        mLocationClient!!.setLocationListener(mLocationListener)
        val locationOption = AMapLocationClientOption()
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy//高精度定位模式
        // One fix per start, with address text requested so the listener can usually skip
        // geocoding.
        locationOption.isOnceLocation = true
        locationOption.isNeedAddress = true;
        //给定位客户端对象设置定位参数
        mLocationClient!!.setLocationOption(locationOption)
    }

    /**
     * 开始定位
     */
    private fun startLocation() {
        // Rebuilds the client if it was cleared, for example after onDestroy set it to null.
        if (mLocationClient == null) {
            initLocation()
        }
        mLocationClient!!.startLocation()
    }

    override fun onDestroy() {
        // Stops updates, frees the client and drops the reference before the base class is torn
        // down, so later calls see null and not a released client.
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.onDestroy()
    }
}
