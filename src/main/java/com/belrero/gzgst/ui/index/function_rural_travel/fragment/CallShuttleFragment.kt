/*
 * Hosts a screen for booking a shuttle bus between a chosen start point and end point, with a
 * departure time and a passenger count. The start and end arrive as PoiBean objects, from setData
 * or from a location-search screen's result. The query button checks the route, then asks the
 * repository for matching routes and fills the shared list behind the adapter. Tapping a route's
 * call action looks up the buses on that route, then sends a booking with the start, end,
 * passenger count and paramTime. When the start point lacks an adcode, an AMap reverse geocode
 * fills it in first, then continues the query.
 */
package com.belrero.gzgst.ui.index.function_rural_travel.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.base.base.BaseHeadFragment
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.gd.bean.PoiBean
import cn.evmerix.data.gzgst.rural_travell.bean.QueryCallBusBean
import cn.evmerix.data.gzgst.rural_travell.bean.QueryShuttleBean
import cn.evmerix.data.gzgst.rural_travell.bean.ShuttleOrderBean
import cn.evmerix.data.gzgst.rural_travell.repository.RuralTravelRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean
import cn.jzvd.JZUtils

import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.google.gson.Gson
import com.umeng.facebook.FacebookSdk
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.CallShuttleAdapter
import com.belrero.gzgst.dialog.FutureDateAndTimeBottomFragment
import com.belrero.gzgst.ui.dateView.DateTimePickerPopupWindow
import com.belrero.gzgst.ui.dateView.DateTimePickerView
import com.belrero.gzgst.ui.index.function_rural_travel.CallingCarActivity
import com.belrero.gzgst.ui.location.SearchLocationActivity

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 呼叫班车
 */
class CallShuttleFragment : BaseHeadFragment() {
    /**
     * Assigned in initView, so initView must run before initListener, which registers the
     * adapter's item listener.
     */
    lateinit var adapter: CallShuttleAdapter
    val mRuralTravelRepository = RuralTravelRepository()
    private var geoCoderSearch: GeocodeSearch? = null
    var mStartPoiBean: PoiBean? = null
    var mEndPoiBean: PoiBean? = null
    /**
     * Departure time sent with a booking: twelve digits in yyyyMMddHHmm form. Either time picker
     * sets it on confirm, and it stays null until then.
     */
    var paramTime: String? = null
    /**
     * Kept between 1 and 32 by the reduce and add buttons. tvNumber always shows this value, and
     * the booking reads the count back from that text.
     */
    private var mPeopleNumber = 1  //乘车人数
    /**
     * Holds a point only while the exchange button swaps start and end, then is cleared.
     */
    private var tempPoiBean: PoiBean? = null
    private val mFutureDateAndTimeBottomFragment = FutureDateAndTimeBottomFragment()
    private var mFromLoc = ""
    private var mToLoc = ""
    /**
     * The same list instance is handed to the adapter, so queryData fills it in place and notifies
     * the adapter rather than replacing it.
     */
    val list = arrayListOf<QueryShuttleBean>()

    companion object {
        // Attaches an empty arguments bundle, so the points must be given through setData or the
        // location-search result.
        fun newInstance(): CallShuttleFragment {
            val args = Bundle()
            val fragment = CallShuttleFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(requireActivity())
            .inflate(R.layout.fragment_call_shuttle, container, false)
    }

    /**
     * Order matters: the adapter must exist before listeners use it, and the geocoder must exist
     * before the query button can trigger a reverse geocode.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initGeocodeSearch()
        initData()
        initListener()
    }

    fun initView() {
        adapter = CallShuttleAdapter(requireActivity(), list)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.query).setOnClickListener {
            // Without an adcode, an existing start point is reverse-geocoded, and the geocode
            // callback then calls queryData itself. Along that path the same-name check below is
            // not applied.
            if (mStartPoiBean?.adcode == null) {
                //逆解析获取城市
                if (mStartPoiBean != null) {
                    this.startGeocodeSearch(
                        LatLonPoint(
                            mStartPoiBean?.lat!!,
                            mStartPoiBean?.lon!!
                        )
                    )
                } else {
                    ToastHelper.ShowToast("请选择出发点和目的地", activity)
                }
            } else {
                // Names are compared, not coordinates. If the end is null, a named start still
                // passes here, and queryData then shows its own prompt.
                if (mStartPoiBean?.name == mEndPoiBean?.name) {
                    ToastHelper.ShowToast("起点和终点不能一样", activity)
                } else {
                    queryData()
                }
            }
        }

        adapter.setOnItemClickListener(object : CallShuttleAdapter.OnItemClickListener {
            // Opens CallingCarActivity with the tapped route bean.
            override fun checkShift(bean: QueryShuttleBean, position: Int) {
                CallingCarActivity.start(requireActivity(), bean)
            }

            override fun callShuttle(bean: QueryShuttleBean, position: Int) {
                // The adcode is a String only after a search result or a successful reverse
                // geocode has supplied it. The booking casts it to String, so this guard comes
                // first.
                if (mStartPoiBean?.adcode !is String) {
                    ToastHelper.ShowToast("出发点位置错误，请重新选择出发点", requireActivity())
                    return
                }

                if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tvStartTime).text)) {
                    ToastHelper.ShowToast("请选择出发时间", requireActivity())
                    return
                }
                // The progress dialog opened here is closed by whichever branch of callShuttle
                // finishes the request.
                showProgressDialog()
                callShuttle(bean)
            }
        })

        // Request code 10000 marks the result as the start point in onActivityResult, and 10001
        // below marks it as the end point.
        requireView().findViewById<TextView>(R.id.route_plan_from_edit).setOnClickListener {
            SearchLocationActivity.startActivityForResult(
                this,
                requireActivity(),
                "",
                10000
            )
        }

        requireView().findViewById<TextView>(R.id.route_plan_to_edit).setOnClickListener {
            SearchLocationActivity.startActivityForResult(
                this,
                requireActivity(),
                "",
                10001
            )
        }

        // Swaps the two label texts and the start and end beans, so a later query runs in the
        // opposite direction.
        requireView().findViewById<ImageView>(R.id.route_plan_exchange_btn).setOnClickListener {
            mFromLoc =
                requireView().findViewById<TextView>(R.id.route_plan_from_edit).text.toString()
            mToLoc = requireView().findViewById<TextView>(R.id.route_plan_to_edit).text.toString()
            requireView().findViewById<TextView>(R.id.route_plan_from_edit)
                .setText(mToLoc, TextView.BufferType.EDITABLE)
            requireView().findViewById<TextView>(R.id.route_plan_to_edit)
                .setText(mFromLoc, TextView.BufferType.EDITABLE)
            val tmpLoc = mFromLoc
            mToLoc = mFromLoc
            mFromLoc = tmpLoc

            // The beans are swapped through tempPoiBean, so each point keeps its adcode and
            // address when it changes sides.
            tempPoiBean = mStartPoiBean
            mStartPoiBean = mEndPoiBean
            mEndPoiBean = tempPoiBean
            tempPoiBean = null
        }

        // On confirm, the bottom sheet's timestamp sets both the shown text and paramTime in one
        // step, then the sheet closes. Cancel only closes it.
        mFutureDateAndTimeBottomFragment.setOnItemClickListener(object :
            FutureDateAndTimeBottomFragment.OnItemClickListener {
            override fun onOnConfirmItemClick() {
                val time = mFutureDateAndTimeBottomFragment.getTimeStamp()
                requireView().findViewById<TextView>(R.id.tvStartTime).text =
                    SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(time))
                paramTime = SimpleDateFormat("yyyyMMddHHmm").format(Date(time))
                mFutureDateAndTimeBottomFragment.dismiss()
            }

            override fun onCancelItemClick() {
                mFutureDateAndTimeBottomFragment.dismiss()
            }
        })

        requireView().findViewById<TextView>(R.id.tvStartTime).setOnClickListener {
            showTimeDialog()
        }

        requireView().findViewById<ImageView>(R.id.reduce).setOnClickListener {
            // The count is never allowed below 1. Tapping at 1 shows a toast and leaves the count
            // unchanged.
            if (mPeopleNumber == 1) {
                ToastHelper.ShowToast("人数不能为0", requireActivity())
                return@setOnClickListener
            }
            mPeopleNumber--
            requireView().findViewById<TextView>(R.id.tvNumber).text = mPeopleNumber.toString()
        }

        requireView().findViewById<ImageView>(R.id.add).setOnClickListener {
            // Upper bound of the passenger count. Tapping at 32 shows a toast and leaves the count
            // unchanged.
            if (mPeopleNumber == 32) {
                ToastHelper.ShowToast("人数不能大于32", requireActivity())
                return@setOnClickListener
            }
            mPeopleNumber++
            requireView().findViewById<TextView>(R.id.tvNumber).text = mPeopleNumber.toString()
        }
    }

    /**
     * Runs in two requests. The first fetches the buses on the route by roadId, direction and
     * onOrderNo. The second sends the booking with those buses' ids.
     */
    private fun callShuttle(bean: QueryShuttleBean) {
        mRuralTravelRepository.queryCallShuttle(
            bean.roadId,
            bean.direction,
            bean.onOrderNo,
            object : DataCallBack<QueryCallBusBean>() {
                override fun onSuccess(data: QueryCallBusBean?) {
                    data?.let {
                        val buffer: StringBuilder = StringBuilder()
                        // Each bus becomes "carNo_carColor", joined by commas, and the trailing
                        // comma is removed. For example, two buses A1 with colour yellow and B2
                        // with colour blue give "A1_yellow,B2_blue".
                        if (data.busItem?.size ?: 0 > 0) {
                            for (i in 0 until data.busItem.size) {
                                buffer.append(data.busItem[i].carNo)
                                buffer.append("_")
                                buffer.append(data.busItem[i].carColor)
                                buffer.append(",")
                            }
                            buffer.deleteCharAt(buffer.length - 1)
                        }
                        var carIds = buffer.toString()
                        // An empty string means the route had no buses. The booking is skipped,
                        // and the dialog is closed here because no inner onComplete will run.
                        if (!TextUtils.isEmpty(carIds)) {
                            // The start passes its adcode, address, lon and lat, but the end
                            // passes only address, lon and lat. The passenger count is parsed from
                            // tvNumber's text.
                            mRuralTravelRepository.callShuttle(
                                carIds,
                                mStartPoiBean?.adcode as String, mStartPoiBean?.address as String, mStartPoiBean?.lon!!, mStartPoiBean?.lat!!,
                                mEndPoiBean?.address as String, mEndPoiBean?.lon!!, mEndPoiBean?.lat!!,
                                requireView().findViewById<TextView>(R.id.tvNumber).text.toString().toInt(), paramTime,
                                bean.roadId.toString(), bean.direction, null,
                                object : DataListCallBack<ShuttleOrderBean> {
                                    override fun onSuccess(data: MutableList<ShuttleOrderBean>?, meta: MetaBean?) {
                                        ToastHelper.ShowToast("呼叫成功", activity)
                                    }

                                    override fun onError(response: ApiErrorBean?) {
                                        ToastHelper.ShowToast(response?.info, activity)
                                    }

                                    // Closes the progress dialog opened in the item click, whether
                                    // the booking succeeded or failed.
                                    override fun onComplete() {
                                        dismissProgressDialog()
                                    }
                                })
                        } else {
                            ToastHelper.ShowToast("暂无班车路线经过", activity)
                            dismissProgressDialog()
                        }
                    } ?: run {
                        ToastHelper.ShowToast("暂无班车路线经过", activity)
                        dismissProgressDialog()
                    }
                }

                override fun onError(response: ApiErrorBean?) {
                    ToastHelper.ShowToast(response?.info, activity)
                    dismissProgressDialog()
                }

                // The dialog is closed in onSuccess and onError instead, so nothing is done here.
                override fun onComplete() {

                }
            })
    }

    private fun initData() {
        // Fills the labels only when setData supplied both points before the view was created. A
        // later setData changes the beans but not the labels.
        if (mStartPoiBean == null || mEndPoiBean == null) return
        requireView().findViewById<TextView>(R.id.route_plan_from_edit).text =
            mStartPoiBean?.name ?: "null"
        requireView().findViewById<TextView>(R.id.route_plan_to_edit).text =
            mEndPoiBean?.name ?: "null"
    }

    private fun queryData() {
        // Both points are required, and the start must already have an adcode because it is cast
        // to String.
        if (mStartPoiBean == null || mEndPoiBean == null) {
            ToastHelper.ShowToast("请选择出发点和目的地", requireActivity())
            return
        } else {
            showProgressDialog()
            mRuralTravelRepository.queryShuttle(
                mStartPoiBean?.adcode as String,
                mStartPoiBean?.lat!!,
                mStartPoiBean?.lon!!,
                mEndPoiBean?.lat!!,
                mEndPoiBean?.lon!!,
                200,
                200,
                object : DataListCallBack<QueryShuttleBean> {
                    override fun onSuccess(data: MutableList<QueryShuttleBean>?, meta: MetaBean?) {
                        // Replaces the previous results in place, so an empty reply clears the
                        // list on screen before the toast is shown.
                        list.clear()
                        list.addAll(data!!)
                        adapter.notifyDataSetChanged()
                        dismissProgressDialog()
                        if (list.size == 0) {
                            ToastHelper.ShowToast("暂无班车路线经过终点位置", activity)
                        }

                    }

                    override fun onError(response: ApiErrorBean?) {
                        ToastHelper.ShowToast(response?.info, activity)
                        dismissProgressDialog()
                    }

                    override fun onComplete() {
                    }
                }
            )
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled searches, and results without a childBean extra, leave the current points
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10000 -> {
                    // The search screen returns the point as JSON under "childBean", which Gson
                    // parses into a PoiBean.
                    if (data?.getStringExtra("childBean") != null) {
                        val bean =
                            Gson().fromJson(data.getStringExtra("childBean"), PoiBean::class.java)
                        mStartPoiBean = bean
                        // The bean always replaces the point, but the label changes only when the
                        // parsed name is a String.
                        if (bean.name is String) {
                            requireView().findViewById<TextView>(R.id.route_plan_from_edit).text =
                                bean.name.toString()
                        }
                    }
                }
                10001 -> {
                    if (data?.getStringExtra("childBean") != null) {
                        val bean =
                            Gson().fromJson(data.getStringExtra("childBean"), PoiBean::class.java)
                        mEndPoiBean = bean
                        if (bean.name is String) {
                            requireView().findViewById<TextView>(R.id.route_plan_to_edit).text =
                                bean.name.toString()
                        }

                    }
                }
            }
        }
    }

    /**
     * Only stores the points. Call it before the view is created so that initData shows their
     * names.
     */
    fun setData(mStartPoiBean: PoiBean, mEndPoiBean: PoiBean) {
        this.mStartPoiBean = mStartPoiBean
        this.mEndPoiBean = mEndPoiBean
    }

    //逆解析地址
    private fun initGeocodeSearch() {
        geoCoderSearch = GeocodeSearch(requireActivity())
        geoCoderSearch?.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    val adCode = result?.regeocodeAddress?.adCode
                    Log.e("adCode", adCode)
                    mStartPoiBean?.adcode = result?.regeocodeAddress?.adCode
                    mStartPoiBean?.address = result?.regeocodeAddress?.formatAddress
                    queryData()
                } else {
                    dismissProgressDialog()
                }
            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}

        })
    }

    /**
     * The result arrives asynchronously in onRegeocodeSearched, set up in initGeocodeSearch, which
     * must have run first.
     */
    private fun startGeocodeSearch(point: LatLonPoint) {
        // The zero radius and GeocodeSearch.AMAP tell AMap the point is in its own coordinate system.
        val reLocation = RegeocodeQuery(point, 0f, GeocodeSearch.AMAP)
        geoCoderSearch?.getFromLocationAsyn(reLocation)
    }

    /**
     * Handles the popup time picker. The chosen time is compared with the time captured when the
     * callback runs.
     */
    var listener: DateTimePickerPopupWindow.OnDateTimeSetListener =
        object : DateTimePickerPopupWindow.OnDateTimeSetListener {
            override fun onDateTimeSet(
                view: DateTimePickerView?,
                year: Int,
                monthOfYear: Int,
                dayOfMonth: Int,
                hourOfDay: Int,
                minute: Int
            ) {
                val calendar: Calendar = Calendar.getInstance()
                // Captured before the fields are overwritten. Seconds and milliseconds keep their
                // current values, so a minute equal to the current minute still passes the check
                // below.
                val time = calendar.timeInMillis
                calendar[Calendar.YEAR] = year
                calendar[Calendar.MONTH] = monthOfYear
                calendar[Calendar.DATE] = dayOfMonth
                calendar[Calendar.HOUR_OF_DAY] = hourOfDay
                calendar[Calendar.MINUTE] = minute
                // A past time shows a toast and returns, leaving both tvStartTime and paramTime
                // unchanged.
                if (calendar.timeInMillis < time) {
                    Toast.makeText(
                        FacebookSdk.getApplicationContext(),
                        R.string.set_ad_time_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                val date = calendar.time
                // The shown text uses the remind_time_format string resource, while paramTime
                // always uses the fixed yyyyMMddHHmm form that the booking sends.
                val s: String =
                    SimpleDateFormat(resources.getString(R.string.remind_time_format)).format(date)
                requireView().findViewById<TextView>(R.id.tvStartTime).text = s
                paramTime = SimpleDateFormat("yyyyMMddHHmm").format(date)
            }

            override fun onDateTimeCancel() {
            }
        }

    /**
     * Opens the picker preset to the current date and time, and anchors it to the bottom of the
     * window's decor view.
     */
    private fun showTimeDialog() {
        val calendar = Calendar.getInstance()
        val dialog = DateTimePickerPopupWindow(
            context, listener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            true
        )
        dialog.animationStyle = R.style.AnimUp
        dialog.showAtLocation(JZUtils.getWindow(context).decorView, Gravity.BOTTOM, 0, 0)
    }
}
