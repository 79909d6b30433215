/*
 * Shows one rescue point received as JSON in the launching intent: its name, phone, service type
 * and location text, plus an AMap map centred on its coordinates with a marker. start serializes
 * the bean and onCreate parses it back before initHead and initView read it. The phone icon opens
 * a call dialog. The navigation button sets isClick and opens ComplexLineActivity with the point
 * as the end POI. While isClick stays set, each LocationChangeEvent opens AMap's route page from
 * the stored location to the point, and the navigation callback clears isClick when navigation
 * starts or fails to initialise.
 */
package com.belrero.gzgst.ui.index.v1

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.CommonUtil
import cn.evmerix.base.util.GsonUtil
import cn.evmerix.base.util.SoftKeyboardFixerForFullscreen
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.gzgst.custom.bean.rescue.RescueListBean
import cn.evmerix.data.gzgst.gd.bean.PoiBean

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.AmapPageType
import com.amap.api.navi.INaviInfoCallback
import com.amap.api.navi.model.AMapNaviLocation
import com.belrero.gzgst.R
import com.belrero.gzgst.event.LocationChangeEvent
import com.belrero.gzgst.ui.index.function_line_selection.ComplexLineActivity

import kotlinx.android.synthetic.main.activity_resrcue_point.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RescuePointActivity : BaseHeadActivity(), View.OnClickListener {

    companion object {
        /**
         * The bean travels as a JSON string under the key "RescuePointBean", and onCreate reads
         * that same key back, so the two keys must stay identical.
         */
        fun start(context: Context, bean: RescueListBean.ListBean) {
            val intent = Intent(context, RescuePointActivity::class.java)
            intent.putExtra("RescuePointBean", GsonUtil.objectToJson(bean))
            context.startActivity(intent)
        }
    }

    /**
     * Taken from mMapView on the first initView call; the null check there limits the map setup to
     * a single run.
     */
    private var aMap: AMap? = null
    var bean: RescueListBean.ListBean? = null

    /**
     * Gate for onEvent. The navigation button sets it, and only onStartNavi and onInitNaviFailure
     * in listener reset it to false.
     */
    var isClick = false
    /**
     * Passed to showRouteActivity in onEvent; of its callbacks, only onInitNaviFailure and
     * onStartNavi change state.
     */
    private var listener = object : INaviInfoCallback {
        override fun onInitNaviFailure() {
            isClick = false
        }

        override fun onGetNavigationText(s: String) {

        }
        override fun onArriveDestination(b: Boolean) {

        }
        override fun onArrivedWayPoint(i: Int) {

        }
        override fun onStartNavi(i: Int) {
            isClick = false
        }
        override fun onExitPage(page: Int) {

        }
        override fun onLocationChange(location: AMapNaviLocation) {

        }
        override fun getCustomNaviBottomView(): View? {
            return null
        }
        override fun getCustomNaviView(): View? {
            return null
        }
        override fun onStopSpeaking() {

        }
        override fun onReCalculateRoute(i: Int) {

        }
        override fun onCalculateRouteFailure(i: Int) {

        }
        override fun onCalculateRouteSuccess(ints: IntArray?) {

        }
        override fun onStrategyChanged(strategyID: Int) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resrcue_point)
        // Must run before initHead and initView, because both read bean for the title, the text
        // fields and the map position.
        bean = GsonUtil.jsonToBean(intent.getStringExtra("RescuePointBean"), RescueListBean.ListBean::class.java) as RescueListBean.ListBean
        // The AMap MapView needs each host lifecycle call forwarded to it; the matching onResume,
        // onPause, onSaveInstanceState and onDestroy forwards appear below.
        mMapView.onCreate(savedInstanceState)
        SoftKeyboardFixerForFullscreen.assistActivity(this)
        // The activity stays registered until onDestroy. In that time a LocationChangeEvent
        // opens the navigation page through onEvent once navigation has been tapped.
        EventBus.getDefault().register(this)
        initHead()
        initView()
        initListener()
        initData()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    private fun initHead() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        // Kotlin's toString on a nullable value returns the text "null" when name is null, so the
        // title is never empty for that reason.
        baseHeadView.showTitle(bean?.name.toString())
    }

    private fun initData() {

    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        //电话号码
        tv_phone.text = bean?.phone
        tv_title.text = bean?.name
        tvTypeContent.text = bean?.serveType
        // The template joins highway number, highway and name with no separator; any null part is
        // printed as "null".
        tvLoc.text = "${bean?.highwayNo}${bean?.highway}${bean?.name}"

        //地图
        if (aMap == null) {
            aMap = mMapView.map
            //清除地图
            aMap?.clear()
            // The camera move and the marker only happen when both coordinates are present, which
            // keeps the later !! conversions from running on null; zoom level 18 is a close street
            // view.
            if (bean?.lat != null && bean?.lng != null) {
                aMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(bean?.lat!!.toDouble(), bean?.lng!!.toDouble()), 18f
                    )
                )
            // An anchor of 0.5, 0.5 centres the point4 icon on the coordinate rather than placing
            // its bottom edge there.
            aMap?.addMarker(
                MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.point4)))
                    .position(LatLng(bean!!.lat.toDouble(), bean!!.lng.toDouble()))
            )
            }
            //触摸地图时事件被map截获
            aMap?.setOnMapTouchListener {
                // While a finger is down or moving, the scroll view is told not to intercept, so
                // drags pan the map. ACTION_UP returns control to scrolling, and a null event
                // takes the else branch.
                when (it?.action) {
                    MotionEvent.ACTION_UP -> nestedScrollView.requestDisallowInterceptTouchEvent(false)
                    else -> nestedScrollView.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
    }

    private fun initListener() {
        ivCallPhone.setOnClickListener(this)
        btnNav.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivCallPhone -> {
                //拨打电话
                callPhone()
            }
            //导航
            R.id.btnNav -> {
                // This guard keeps the bean!! conversions below from running when coordinates are
                // missing.
                if (bean?.lat == null || bean?.lng == null) {
                    ToastHelper.ShowToast("无目标地点", this)
                    return
                }
                // Arms onEvent, so the next LocationChangeEvent opens the AMap route page.
                if (!isClick) {
                    isClick = true
                }
                // The point's name fills both the name and the address of the end POI.
                ComplexLineActivity.startWithEndPoi(this, PoiBean().apply {
                    this.setLat(bean!!.lat.toDouble())
                    this.setLon(bean!!.lng.toDouble())
                    setName(bean!!.name)
                    setAddress(bean!!.name)
                    setCityname(bean!!.city)
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so no events reach this instance after
        // destruction.
        EventBus.getDefault().unregister(this)
        mMapView.onDestroy()
    }

    /**
     * 拨打电话
     */
    private fun callPhone() {
        // The number is only dialled if the positive button is pressed; either button dismisses
        // the dialog first.
        val builder = AlertDialog.Builder(this)
        builder.setMessage(bean?.phone)
            .setPositiveButton("呼叫") { dialog, _ ->
                dialog.dismiss()
                CommonUtil.dial(this, bean?.phone)
            }
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LocationChangeEvent) {
        // Until navigation is tapped, location events are ignored. Afterwards, every event
        // rebuilds the route from AccountRepository's stored location to the bean's coordinates
        // (no waypoint, driving, NAVI page) until listener clears isClick.
        if (!isClick) return
        val poi = AccountRepository.getMyLocation().let {
            Poi("", LatLng(it.latitude, it.longitude), "")
        }
        val targetPoi = LatLng(bean!!.lat.toDouble(), bean!!.lng.toDouble()).let { Poi(bean?.name, it, "") }
        AmapNaviPage.getInstance().showRouteActivity(
            this,
            AmapNaviParams(
                poi,
                null,
                targetPoi,
                AmapNaviType.DRIVER,
                AmapPageType.NAVI
            ),
            listener
        )
    }
}
