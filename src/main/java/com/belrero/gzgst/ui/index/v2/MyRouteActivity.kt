/*
 * Shows the signed-in user's saved trips in a paged list, and lets them add a trip between a
 * chosen start and destination, delete a trip by long press, or set a reminder time on one. Start
 * and destination come back from SearchLocationActivity as JSON PoiBeans. Choosing "我的位置" (my
 * location) instead triggers a one-shot AMap location fix, and `type` decides which end that fix
 * fills. mStartPoiBean, mEndPoiBean and the two text fields are shared state, updated by the swap
 * button, onActivityResult and the location listener. All network work goes through one
 * AppUserRepository; adding or deleting a trip reloads the first page on success.
 */
package com.belrero.gzgst.ui.index.v2

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean
import cn.evmerix.data.gzgst.custom.bean.travel.MyTravellBean
import cn.evmerix.data.gzgst.custom.repository.AppUserRepository
import cn.evmerix.data.gzgst.gd.bean.PoiBean
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.AppUtils
import com.google.gson.Gson
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.MyRouteAdapter
import com.belrero.gzgst.adapter.v2.MyRouteTitleAdapter
import com.belrero.gzgst.dialog.FutureDateAndTimeBottomFragment
import com.belrero.gzgst.ui.location.SearchLocationActivity
import com.belrero.gzgst.utils.TimerUtils

class MyRouteActivity : BaseVLayoutLoadmoreActivity<MyTravellBean>() {

    /**
     * A single repository serves every request here; onDestroy calls repository.onDestroy() after
     * super.onDestroy().
     */
    val repository = AppUserRepository()
    private lateinit var routeAdapter: MyRouteAdapter
    private lateinit var mTitleAdapter: MyRouteTitleAdapter
    /**
     * One bottom sheet instance is reused for every item tap, and its confirm handler reads
     * chooseBean to know which trip to update.
     */
    val mFutureDateAndTimeBottomFragment = FutureDateAndTimeBottomFragment()
        /**
         * Holds the trip whose reminder time is being set. An item tap sets it and cancel clears
         * it; confirm leaves it holding the last trip.
         */
        var chooseBean: MyTravellBean? = null

    private var mStartPoiBean: PoiBean? = null
    private var mEndPoiBean: PoiBean? = null
    /**
     * mFromLoc and mToLoc are scratch copies of the field texts, refreshed from the views in
     * addRoute and in the swap handler before use.
     */
    private var mFromLoc = ""
    private var mToLoc = ""
    /**
     * Temporary used only while swapping the two PoiBeans; it is null again once the swap
     * finishes.
     */
    private var tempPoiBean: PoiBean? = null

    private var mLocationClient: AMapLocationClient? = null  //定位服务类
    /**
     * Starts as the "我的位置" placeholder and keeps that value until a fix succeeds. onActivityResult
     * compares against the placeholder to tell whether a real place name is already known.
     */
    private var currentLocation = "我的位置"

    /**
     * Chooses which end the next location fix fills. Its default is START_TYPE, so the fix started
     * in initView fills the start field.
     */
    private var type: Int = 0


    companion object {
        const val START_TYPE = 0
        const val END_TYPE = 1
        fun start(context: Context) {
            context.startActivity(Intent(context, MyRouteActivity::class.java))
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_route
    }

    override fun initView() {
        initHead()

        // Locates at once. With type still START_TYPE, a successful fix here pre-fills the start
        // field and mStartPoiBean.
        startLocation()

        routeAdapter = MyRouteAdapter(this)
        routeAdapter.setOnItemClickListener(object : MyRouteAdapter.OnItemClickListener {
            override fun onLongClick(bean: MyTravellBean, position: Int) {
                // Deletion runs only from the positive button; the negative button just dismisses
                // the dialog, as showDialog defines.
                showDialog("是否删除行程", "确定", "取消") { dialog, which ->
                    deleteRoute(bean)
                    dialog.dismiss()
                }
            }

            override fun onItemClick(bean: MyTravellBean, position: Int) {
                // The time picker is offered only when app notifications are enabled. Otherwise
                // the dialog sends the user to the app's system settings, and chooseBean stays
                // unchanged.
                if (NotificationManagerCompat.from(this@MyRouteActivity).areNotificationsEnabled()) {
                    //去设置时间
                    mFutureDateAndTimeBottomFragment.show(this@MyRouteActivity.supportFragmentManager, "time")
                    // Set after show(), but confirm can only come later from a user tap, so
                    // chooseBean is in place by then.
                    chooseBean = bean

                } else {
                    showDialog(
                        "系统想获取您的通知权限，以便给您的行程发送实时路况", "允许", "不允许",
                        DialogInterface.OnClickListener { dialog, which ->
                            AppUtils.launchAppDetailsSettings()
                            ToastHelper.ShowToast("请在设置页面打开app的通知权限", this@MyRouteActivity)
                            dialog.dismiss()

                        })
                }
            }
        })

        mTitleAdapter = MyRouteTitleAdapter(this)

        // Opens the search screen for the start, passing along the destination text. If that text
        // equals the located place name, the placeholder is sent instead. For example, with
        // currentLocation "X" and the destination field showing "X", "我的位置" is passed.
        findViewById<TextView>(R.id.route_plan_from_edit).setOnClickListener {
            var location = findViewById<TextView>(R.id.route_plan_to_edit).text.toString()
            if (location == currentLocation)
                location = "我的位置"
            //传入目的地，跳输入地址界面
            SearchLocationActivity.startActivityForResult(this, "", 10000, location)

        }

        findViewById<TextView>(R.id.route_plan_to_edit).setOnClickListener {
            var location = findViewById<TextView>(R.id.route_plan_from_edit).text.toString()
            if (location == currentLocation)
                location = "我的位置"
            //传入起点，跳输入地址界面
            SearchLocationActivity.startActivityForResult(this, " ", 10001, location)
        }

        // Swaps the texts of the two fields.
        findViewById<ImageView>(R.id.route_plan_exchange_btn).setOnClickListener {
            mFromLoc = findViewById<TextView>(R.id.route_plan_from_edit).text.toString()
            mToLoc = findViewById<TextView>(R.id.route_plan_to_edit).text.toString()
            findViewById<TextView>(R.id.route_plan_from_edit).setText(mToLoc, TextView.BufferType.EDITABLE)
            findViewById<TextView>(R.id.route_plan_to_edit).setText(mFromLoc, TextView.BufferType.EDITABLE)
            val result = mFromLoc
            mToLoc = mFromLoc
            mFromLoc = result

            // Swaps the PoiBeans along with the texts, so addRoute sends coordinates that match
            // the swapped fields.
            tempPoiBean = mStartPoiBean
            mStartPoiBean = mEndPoiBean
            mEndPoiBean = tempPoiBean
            tempPoiBean = null
        }

        // Confirm formats the picker's timestamp as "yyyy/MM/dd HH:mm:ss" and hands it to
        // changeRoute. The sheet is dismissed even when chooseBean is null.
        mFutureDateAndTimeBottomFragment.setOnItemClickListener(object : FutureDateAndTimeBottomFragment.OnItemClickListener {
            override fun onOnConfirmItemClick() {

                if (chooseBean != null)
                    changeRoute(chooseBean!!,
                            TimerUtils.timeStamp2Date(mFutureDateAndTimeBottomFragment.getTimeStamp(), "yyyy/MM/dd HH:mm:ss"))

                mFutureDateAndTimeBottomFragment.dismiss()
            }


            override fun onCancelItemClick() {
                chooseBean = null
                mFutureDateAndTimeBottomFragment.dismiss()
            }


        })
    }

    private fun initHead() {
        // Adds a back button that finishes the activity, the title, and a white "添加" button that
        // calls addRoute.
        getBaseHeadView().showBackButton(View.OnClickListener { finish() })
        getBaseHeadView().showTitle("我的行程")
        getBaseHeadView().showHeadRightButton("添加", ContextCompat.getColor(this, R.color.white),
                View.OnClickListener { addRoute() })
    }


    /**
     * 修改推送时间
     */
    private fun changeRoute(chooseBean: MyTravellBean, time: String) {
        showProgressDialog()
        Log.e("时间", time)
        repository.addTravell(
                chooseBean.id,
                time, chooseBean.nameTo,
                chooseBean.nameFrom,
                chooseBean.lngFrom.toDouble(),
                chooseBean.latFrom.toDouble(),
                chooseBean.lngTo.toDouble(),
                chooseBean.latTo.toDouble(),
                chooseBean.nameFrom + "->" + chooseBean.nameTo,
                object : DataCallBack<CustomStringDataBean>() {
                    override fun onSuccess(data: CustomStringDataBean?) {
                        ToastHelper.ShowToast("设置成功，我们会准时提醒您", this@MyRouteActivity)
                    }

                    override fun onError(response: ApiErrorBean?) {
                        ToastHelper.ShowToast(response?.info, this@MyRouteActivity)
                    }

                    override fun onComplete() {
                        dismissProgressDialog()
                    }
                }
        )
    }


    fun deleteRoute(bean: MyTravellBean) {
        // On success the first page is reloaded with firstLoad(), which shows its own progress
        // dialog again.
        showProgressDialog()
        repository.deleteTravell(bean.id,
                object : DataCallBack<CustomStringDataBean>() {
                    override fun onSuccess(data: CustomStringDataBean?) {
                        ToastHelper.ShowToast("删除成功", this@MyRouteActivity)
                        firstLoad()
                    }

                    override fun onError(response: ApiErrorBean?) {
                        ToastHelper.ShowToast(response?.info, this@MyRouteActivity)
                    }

                    override fun onComplete() {
                        dismissProgressDialog()
                    }
                })
    }

    private fun addRoute() {
        // Both the text and the PoiBean are read fresh, so a field that only shows text, with no
        // selected or located place, is rejected.
        mFromLoc = findViewById<TextView>(R.id.route_plan_from_edit).text.toString()
        mToLoc = findViewById<TextView>(R.id.route_plan_to_edit).text.toString()
        // The field text and its matching PoiBean are both checked here, since the PoiBeans are
        // read below with !!.
        if (TextUtils.isEmpty(mFromLoc) || mStartPoiBean == null) {
            ToastHelper.ShowToast("请选择起点", this)
            return
        }
        if (TextUtils.isEmpty(mToLoc) || mEndPoiBean == null) {
            ToastHelper.ShowToast("请选择目的地", this)
            return
        }

        showProgressDialog()

        // A null id and an empty time create a new trip with no reminder. The names come from the
        // PoiBeans, but the title is built from the field texts, e.g. "A->B". Each `!!` throws if
        // that PoiBean has a null lon or lat.
        repository.addTravell(
                null,
                "", mEndPoiBean?.name,
                mStartPoiBean?.name,
                mStartPoiBean?.lon!!,
                mStartPoiBean?.lat!!,
                mEndPoiBean?.lon!!,
                mEndPoiBean?.lat!!,
                mFromLoc + "->" + mToLoc,
                object : DataCallBack<CustomStringDataBean>() {
                    override fun onSuccess(data: CustomStringDataBean?) {

                        // A successful add shows no toast and only reloads the first page.
                        firstLoad()
                    }

                    override fun onError(response: ApiErrorBean?) {
                        ToastHelper.ShowToast(response?.info, this@MyRouteActivity)
                    }

                    override fun onComplete() {
                        dismissProgressDialog()
                    }
                })
    }


    /**
     * The title adapter is registered before the trip adapter, so the header sits above the trips.
     * Paging starts at 1, matching the current_page == 1 check below.
     */
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(findViewById(R.id.recyclerView))
                .setLoadMoreSwipeRefreshLayout(findViewById(R.id.swipeRefreshLayout))
                .addBaseVLayoutAdapter(mTitleAdapter, false)
                .addBaseVLayoutAdapter(routeAdapter, true)
                .setShowLoadMoreTipsView(false)
                .setAutoSetEmptyView(false)
                .setPage(1)
                .setLoadCallBack(object : DataListCallBack<String> {
                    override fun onSuccess(data: MutableList<String>?, meta: MetaBean?) {
                        // The empty view is managed here because auto empty view is off. It shows
                        // only when page 1 returns zero items, e.g. current_page 1 and size 0; any
                        // other result hides it.
                        val isEmptyData = meta?.pagination?.current_page == 1
                                && data != null && data.size == 0
                        setEmptyViewShow(isEmptyData)
                    }

                    override fun onError(response: ApiErrorBean?) {
                        // Both error and complete dismiss the progress dialog that firstLoad and
                        // loadMore show.
                        dismissProgressDialog()
                    }

                    override fun onComplete() {
                        dismissProgressDialog()
                    }
                }).build()
    }


    override fun initData() {
        firstLoad()
    }

    override fun firstLoad() {
        // Fetches the first page through the base class's first-load callback, cast to the list
        // type the repository takes.
        showProgressDialog()
        repository.getMyTravellList(
                getPageNumber(true),
                getPageLength(),
                getFirstLoadCallback() as DataListCallBack<MyTravellBean>
        )
    }

    override fun loadMore() {
        // Same request as firstLoad, but with the next page number and the load-more callback.
        showProgressDialog()
        repository.getMyTravellList(
                getPageNumber(false),
                getPageLength(),
                getLoadMoreCallback() as DataListCallBack<MyTravellBean>
        )
    }


    /**
     * The positive button runs the caller's listener, which must dismiss the dialog itself, as
     * every caller here does. The negative button only dismisses.
     */
    fun showDialog(message: String, positive: String, negative: String, listener: DialogInterface.OnClickListener) {
        var builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        builder.setPositiveButton(positive, listener)
        builder.setNegativeButton(negative) { dialog, which -> dialog.dismiss() }
        builder.show()
    }

    fun setEmptyViewShow(isShow: Boolean) {
        if (isShow)
            findViewById<ConstraintLayout>(R.id.clEmptyView).visibility = View.VISIBLE
        else
            findViewById<ConstraintLayout>(R.id.clEmptyView).visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled search leaves the field and its PoiBean as
        // they were.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                10000 -> {
                    // A returned place is parsed into mStartPoiBean and shown. If it is the "我的位置"
                    // placeholder, the known place name is used when a fix has already succeeded;
                    // otherwise a new fix is requested for the start.
                    if (data?.getStringExtra("childBean") != null) {
                        mStartPoiBean =
                                Gson().fromJson(data.getStringExtra("childBean"), PoiBean::class.java)
                        if (mStartPoiBean?.name is String) {
                            findViewById<TextView>(R.id.route_plan_from_edit).setText(mStartPoiBean?.name.toString())
                            if (mStartPoiBean?.name == "我的位置") {
                                if (currentLocation != "我的位置") {
                                    mStartPoiBean?.name = currentLocation
                                    findViewById<TextView>(R.id.route_plan_from_edit).setText(currentLocation)
                                } else {
                                    type = START_TYPE
                                    startLocation()
                                }
                            }
                        }
                    } else {
                        // With no place returned, the field shows the placeholder and a fix is
                        // started. Setting the name only affects an existing bean; if
                        // mStartPoiBean is null, addRoute keeps rejecting until a fix creates one.
                        findViewById<TextView>(R.id.route_plan_from_edit).setText("我的位置")
                        mStartPoiBean?.name = "我的位置"
                        type = START_TYPE
                        startLocation()
                    }
                }
                // Handles the destination result, mirroring the start branch above with
                // mEndPoiBean, the to field and END_TYPE.
                10001 -> {
                    if (data?.getStringExtra("childBean") != null) {
                        mEndPoiBean =
                                Gson().fromJson(data.getStringExtra("childBean"), PoiBean::class.java)
                        if (mEndPoiBean?.name is String) {
                            findViewById<TextView>(R.id.route_plan_to_edit).setText(mEndPoiBean?.name.toString())
                            if (mEndPoiBean?.name == "我的位置") {
                                if (currentLocation != "我的位置") {
                                    mEndPoiBean?.name = currentLocation
                                    findViewById<TextView>(R.id.route_plan_to_edit).setText(currentLocation)
                                } else {
                                    type = END_TYPE
                                    startLocation()
                                }
                            }
                        }
                    } else {
                        findViewById<TextView>(R.id.route_plan_to_edit).setText("我的位置")
                        mEndPoiBean?.name = "我的位置"
                        type = END_TYPE
                        startLocation()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // The location client is stopped and released before super.onDestroy(), and nulled so no
        // later startLocation call could reuse it.
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.onDestroy()
        repository.onDestroy()
    }

    /**
     * Every successful fix updates currentLocation. Which PoiBean and field it also fills depends on type.
     */
    private val mLocationListener = AMapLocationListener { location ->
        if (location == null || location.errorCode != AMapLocation.LOCATION_SUCCESS) {
            // A failed or missing fix returns early and changes nothing, so the fields keep their
            // old contents.
            return@AMapLocationListener
        }
        currentLocation = location.poiName
        Log.e("currentLocation", currentLocation)

        // Each successful fix builds a fresh PoiBean that replaces the chosen one. type is not
        // reset afterwards, so later fixes keep filling the same end.
        when (type) {
            START_TYPE -> {
                mStartPoiBean = PoiBean()
                mStartPoiBean?.run {
                    name = location.poiName
                    lon = location.longitude
                    lat = location.latitude
                    adcode = location.adCode
                    address = location.address
                }
                findViewById<TextView>(R.id.route_plan_from_edit).text = location.poiName
                Log.e("", location.poiName)
            }
            END_TYPE -> {
                mEndPoiBean = PoiBean()
                mEndPoiBean?.run {
                    lon = location.longitude
                    lat = location.latitude
                    adcode = location.adCode
                    address = location.address
                    name = location.poiName
                }
                findViewById<TextView>(R.id.route_plan_to_edit).text = location.poiName
                Log.e("", location.poiName)
            }
        }
        Log.e("location", "${location.longitude} , ${location.latitude}")
    }

    private fun initLocation() {
        // Builds the client once and sets it to high-accuracy, one-shot mode, so each
        // startLocation call produces a single fix for the listener.
        mLocationClient = AMapLocationClient(this)
        mLocationClient!!.setLocationListener(mLocationListener)
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.isOnceLocation = true
        option.isOnceLocationLatest = true
        mLocationClient!!.setLocationOption(option)
    }

    /**
     * 开始定位
     */
    private fun startLocation() {
        // Creates the client on first use; later calls reuse it and start another one-shot fix.
        if (mLocationClient == null) {
            initLocation()
        }
        mLocationClient!!.startLocation()
    }

}
