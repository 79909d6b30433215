/*
 * Shows a detail screen for either a highway service area or a traffic hub, chosen by the
 * isServiceArea extra that the two companion starters set. onCreate picks the matching header
 * card. initView then builds the list adapters, initListener wires the navigation and call
 * buttons, and initData starts one of two repository loads. The load callbacks fill the header,
 * photo banner, remark text and per-category service lists. Service areas also start a one-shot
 * AMap location fix, and its listener either writes the distance into the header or, once a
 * navigation tap has set flagNav, opens DriverActivity from the current position. The fields name,
 * address, endLat and endLon are set only by a successful load, and both navigation jumps read
 * them.
 */
package com.belrero.gzgst.ui.index.v2.v2_2

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.base.base.BaseActivity
import cn.evmerix.base.util.CommonUtil
import cn.evmerix.base.util.DensityUtil
import cn.evmerix.base.util.NetUtils
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.bean.ServiceAreaIconBean
import cn.evmerix.data.data.bean.test.LocationBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceChargeDetailBean
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceChildBean
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceOilPriceInfoBean
import cn.evmerix.data.gzgst.custom.bean.highway.v2_2.HighWayServiceInfoV2_2Bean
import cn.evmerix.data.gzgst.custom.bean.traffic.v2_2.ServiceInfoListBean
import cn.evmerix.data.gzgst.custom.bean.traffic.v2_2.TrafficHubDetailV2_2Bean
import cn.evmerix.data.gzgst.custom.bean.traffic.v2_2.TrafficNodeInfoVOListBean
import cn.evmerix.data.gzgst.custom.repository.HighWayRepository
import cn.evmerix.data.gzgst.custom.repository.TrafficNodeRepository
import cn.evmerix.data.gzgst.gd.bean.PoiBean
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean
import cn.evmerix.libOss.glide.ImageLoaderHelper
import cn.evmerix.view.banner.BannerImageLoader
import cn.evmerix.view.banner.BannerView
import cn.jzvd.JZVideoPlayerStandard

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.bilibili.boxing_impl.view.SpacesItemDecoration
import com.bm.library.PhotoView
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.service_area.ServiceAreaGeneralAdapter
import com.belrero.gzgst.adapter.v2.service_area.ServiceAreaIconAdapter
import com.belrero.gzgst.adapter.v2.service_area.ServiceAreaParkAdapter
import com.belrero.gzgst.adapter.v3.GridImgAdapter
import com.belrero.gzgst.ui.index.function_line_selection.ComplexLineActivity
import com.belrero.gzgst.ui.index.function_line_selection.detail.DriverActivity
import com.belrero.gzgst.ui.index.v2.v2_2.utils.GeneralUtils
import com.belrero.gzgst.utils.DensityUtils
import com.belrero.gzgst.web.WebActivity

/**
 * Every lateinit adapter below is created in initView, which onCreate skips when offline, so
 * list-filling code must only run after initView has run.
 */
class ServiceAreaDetailActivity : BaseActivity() {
    /**
     * Parsed from the childBean JSON extra in service-area mode and left null for traffic hubs;
     * its id is passed to every HighWayRepository request and its type decides which buttons
     * initListener shows and what they do.
     */
    var mServiceAreaBean: HighWayServiceChildBean? = null
    private lateinit var mCarParkAdapter: ServiceAreaParkAdapter
    private lateinit var mTrafficHubGeneralAdapter: ServiceAreaGeneralAdapter
    private lateinit var mTrafficHubIconAdapter: ServiceAreaIconAdapter
    private lateinit var mBusinessGeneralAdapter: ServiceAreaGeneralAdapter
    private lateinit var mBusinessIconAdapter: ServiceAreaIconAdapter
    private lateinit var mPublicServiceIconAdapter: ServiceAreaIconAdapter
    private lateinit var mCarIconAdapter: ServiceAreaIconAdapter
    private lateinit var mGridImgAdapter: GridImgAdapter

    /**
     * Defaults to true, matching the default read from the intent in onCreate, so an intent
     * without the extra is handled as a service area.
     */
    private var isServiceArea = true
    /**
     * Filled from the id extra only in traffic-hub mode; onCreate throws through !! if that extra
     * is missing there.
     */
    var mTrafficHubId = ""
    private val icons = ArrayList<ServiceAreaIconBean>()
    /**
     * The same list object is handed to mCarParkAdapter in initView, so showServiceData fills the
     * car-park list by appending here and notifying the adapter rather than giving it a new list.
     */
    private val parkListInfo = ArrayList<ServiceInfoListBean>()
    private val mHighWayRepository = HighWayRepository()
    private val mTrafficHubRepository = TrafficNodeRepository()

    /**
     * name and address come from the latest successful detail load and are copied into the
     * destination PoiBean by both navigation jumps; the service-area load also tests name for the
     * toll-station branch.
     */
    private var name: String? = ""
    private var address: String? = ""

    /**
     * Latest position written by the location listener; nothing outside that listener reads it.
     */
    private var latLng2: LatLng? = null
    /**
     * Set by jumpToServiceNav just before it requests a fix; the location listener reads it to
     * choose between opening navigation and showing distance, then clears it after navigating.
     */
    var flagNav = false
    var mStartPoiBean: PoiBean? = null
    var mEndPoiBean: PoiBean? = null
    /**
     * 0.0 marks coordinates that no load has delivered yet; jumpToServiceNav and jumpToSmartNav
     * both show an error toast instead of navigating while either value is still 0.0.
     */
    private var endLon: Double = 0.0
    private var endLat: Double = 0.0

    /**
     * One listener is shared by all four icon adapters, so tapping any icon shows the same popup
     * style anchored under the tapped view and holding the text the adapter passes in.
     */
    private val mIconListener = object : ServiceAreaIconAdapter.OnIconClickListener {
        override fun onClick(v: View, text: String) {
            // A fresh popup is built on every tap, which also dismisses the previous one, so at
            // most one popup is on screen.
            initNormalPopupIfNeed(text)
            mNormalPopup?.setAnimStyle(3)
            mNormalPopup?.setPreferredDirection(0)
            mNormalPopup?.show(v)
        }
    }

    /**
     * Holds the popup currently on screen, or null before the first icon tap.
     */
    private var mNormalPopup: QMUIPopup? = null

    /**
     * Receives the raw coordinates of each successful fix.
     */
    private val mLocationBean = LocationBean()
    /**
     * Created lazily by startLocation, stopped and released in onDestroy.
     */
    private var mLocationClient: AMapLocationClient? = null

    /**
     * Called once per startLocation because the client runs in one-shot mode. A failed fix returns
     * early and leaves flagNav as it was, so after a failure during navigation the next tap
     * requests another fix and tries again.
     */
    private val mLocationListener = AMapLocationListener { location ->
        if (location.errorCode != AMapLocation.LOCATION_SUCCESS) return@AMapLocationListener
        mLocationBean.latitude = location.latitude
        mLocationBean.longitude = location.longitude
        latLng2 = LatLng(mLocationBean.latitude, mLocationBean.longitude)
        // Navigation branch: the current position becomes the start point labelled as the user's
        // location, and mEndPoiBean, filled by jumpToServiceNav, is the destination. Clearing
        // flagNav afterwards makes later fixes go back to the distance branch.
        if (flagNav) {
            mStartPoiBean = PoiBean()
            mStartPoiBean?.lat = location.latitude
            mStartPoiBean?.lon = location.longitude
            mStartPoiBean?.name = "我的位置"
            mStartPoiBean?.address = location.address
            DriverActivity.startActivity(this@ServiceAreaDetailActivity, mStartPoiBean, mEndPoiBean)
            flagNav = false
        } else {
            // Distance branch: reached for the fix that loadServiceAreaInfo starts, and
            // loadServiceAreaInfo runs only in service-area mode, where mServiceAreaBean has
            // already been parsed from the intent. The coordinates used here are the intent
            // bean's, not the detail response's.
            val latlng = LatLng(
                mServiceAreaBean!!.lat.toDouble(),
                mServiceAreaBean!!.lng.toDouble()
            )
            latLng2?.let {
                // Straight-line distance to the service area, in kilometres
                val result =
                    AMapUtils.calculateLineDistance(latlng, it) / 1000
                // The label reads as a distance from the user with two decimals from %.2f; for
                // example 12345.6 m from calculateLineDistance becomes 12.3456 after the division
                // and is shown as 12.35.
                findViewById<CardView>(R.id.layoutServiceAreaHead).findViewById<TextView>(R.id.areaDis).text =
                    "距您" + java.lang.String.format("%.2f", result) + "公里"
            }
        }
        Log.e("location", location.longitude.toString() + " , " + location.latitude)
    }

    /**
     * Order matters here: the mode and header card are fixed first, and initHead runs before the
     * network check so the status bar spacer and back button work offline. Without a connection
     * the app bar collapses, a toast reports the lost connection and the method returns before any
     * adapter, listener or load is set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_area_v2_2_detail)
        isServiceArea = intent.getBooleanExtra("isServiceArea", true)
        if (isServiceArea) {
            // The JSON here is the one written by startServiceArea.
            val stringExtra = intent.getStringExtra("childBean")
            mServiceAreaBean = Gson().fromJson(stringExtra, HighWayServiceChildBean::class.java)
            findViewById<CardView>(R.id.layoutServiceAreaHead).visibility = View.VISIBLE
            findViewById<CardView>(R.id.layoutTrafficHubHead).visibility = View.GONE
        } else {
            mTrafficHubId = intent.getStringExtra("id")!!
            findViewById<CardView>(R.id.layoutServiceAreaHead).visibility = View.GONE
            findViewById<CardView>(R.id.layoutTrafficHubHead).visibility = View.VISIBLE
        }
        initHead()
        if (!NetUtils.isConnected(this)) {
            findViewById<AppBarLayout>(R.id.appBar).setExpanded(false)
            ToastHelper.ShowToast("似乎已断开与互联网的连接", this)
            return
        }
        initView()
        initListener()
        initData()
    }

    /**
     * Gives the statusBar spacer full width and a height of statusBarHeight, and makes the back
     * arrow finish the screen; neither step depends on loaded data.
     */
    private fun initHead() {
        val layoutParams = findViewById<View>(R.id.statusBar).layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = statusBarHeight
        findViewById<View>(R.id.statusBar).layoutParams = layoutParams
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
    }

    /**
     * Builds every list before any data arrives, because the load callbacks write straight into
     * these adapters. The traffic, business, public-service and car icon grids all use
     * mIconListener, and the two detail lists and the park list are laid out through GeneralUtils.
     */
    fun initView() {
        initBanner()
        mTrafficHubGeneralAdapter = ServiceAreaGeneralAdapter(this)
        GeneralUtils.initSimpleDetailRecyclerView(
            this,
            findViewById<RecyclerView>(R.id.trafficRecyclerView),
            mTrafficHubGeneralAdapter
        )
        mTrafficHubIconAdapter = ServiceAreaIconAdapter(this)
        GeneralUtils.initIconRecyclerView(
            this,
            findViewById<RecyclerView>(R.id.trafficIconRecyclerView),
            mTrafficHubIconAdapter
        )
        mTrafficHubIconAdapter.listener = mIconListener
        mBusinessGeneralAdapter = ServiceAreaGeneralAdapter(this)
        GeneralUtils.initSimpleDetailRecyclerView(
            this,
            findViewById<RecyclerView>(R.id.businessRecyclerView),
            mBusinessGeneralAdapter
        )
        mBusinessIconAdapter = ServiceAreaIconAdapter(this)
        GeneralUtils.initIconRecyclerView(
            this,
            findViewById<RecyclerView>(R.id.businessIconRecyclerView),
            mBusinessIconAdapter
        )
        mBusinessIconAdapter.listener = mIconListener
        mPublicServiceIconAdapter = ServiceAreaIconAdapter(this)
        GeneralUtils.initIconRecyclerView(
            this,
            findViewById<RecyclerView>(R.id.publicIconRecyclerView),
            mPublicServiceIconAdapter
        )
        mPublicServiceIconAdapter.listener = mIconListener
        // The park adapter is given parkListInfo itself, which later appends go into.
        mCarParkAdapter = ServiceAreaParkAdapter(this, parkListInfo)
        GeneralUtils.initParkRecyclerView(
            this,
            findViewById<RecyclerView>(R.id.carParkRecyclerView),
            mCarParkAdapter
        )
        mCarIconAdapter = ServiceAreaIconAdapter(this)
        GeneralUtils.initIconRecyclerView(
            this,
            findViewById<RecyclerView>(R.id.carIconRecyclerView),
            mCarIconAdapter
        )
        mCarIconAdapter.listener = mIconListener

        // Grid for the toll-station recent images: three columns with 5 dp spacing converted to
        // pixels, filled later by getChargeInfo through mGridImgAdapter.
        mGridImgAdapter = GridImgAdapter(this)
        val gridLayoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerViewLately).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.recyclerViewLately).addItemDecoration(
            SpacesItemDecoration(
                DensityUtils.dip2px(
                    this,
                    5f
                )
            )
        )
        findViewById<RecyclerView>(R.id.recyclerViewLately).adapter = mGridImgAdapter
    }

    /**
     * Configures the photo banner with a gray no-picture placeholder and an image loader that
     * routes through ImageLoaderHelper. The banner and its empty-state view both get a height of
     * screen width × 221 / 375 in integer arithmetic; a 1080 px wide screen gives 238680 / 375 =
     * 636 px, keeping the two views the same size when one replaces the other.
     */
    private fun initBanner() {
        findViewById<BannerView>(R.id.bannerView).setConfig(
            R.drawable.img_detail_no_picture_gray,
            0,
            object : BannerImageLoader {
                override fun loadImage(
                    context: Context,
                    url: String,
                    view: PhotoView,
                    position: Int,
                    defaultImage: Int
                ) {
                    ImageLoaderHelper.loadImage(context, url, view as ImageView, defaultImage)
                }

                override fun loadVideo(
                    context: Context,
                    url: String,
                    view: JZVideoPlayerStandard,
                    position: Int,
                    defaultImage: Int
                ) {
                }
            }
        )
        findViewById<BannerView>(R.id.bannerView).setBannerClickListener { }
        findViewById<BannerView>(R.id.bannerView).setScaleType(ImageView.ScaleType.FIT_XY)
        val layoutParams = findViewById<BannerView>(R.id.bannerView).layoutParams
        layoutParams.height = DensityUtil.getScreenW(this) * 221 / 375
        findViewById<BannerView>(R.id.bannerView).layoutParams = layoutParams
        val layoutParams1 = findViewById<RelativeLayout>(R.id.emptyBannerView).layoutParams
        layoutParams1.height = DensityUtil.getScreenW(this) * 221 / 375
        findViewById<RelativeLayout>(R.id.emptyBannerView).layoutParams = layoutParams1
    }

    /**
     * tvToNav always opens route planning. tvToNav1 opens driving navigation for types "1" and "4"
     * and route planning for any other type. The call button appears only for type "3". In
     * traffic-hub mode mServiceAreaBean is null, so every type test fails: the call button stays
     * hidden and both buttons open route planning.
     */
    private fun initListener() {
        findViewById<TextView>(R.id.tvToNav).setOnClickListener {
            jumpToSmartNav()
        }
        if (mServiceAreaBean?.type == "3") {
            findViewById<TextView>(R.id.tvCall).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCall).setOnClickListener {
                // The dialog opens only when a phone number exists; it shows the number and dials
                // it through CommonUtil only after the confirm button is pressed.
                if (mServiceAreaBean != null && mServiceAreaBean!!.phone != null) {
                    AlertDialog.Builder(this)
                        .setMessage(mServiceAreaBean?.phone)
                        .setPositiveButton("呼叫") { di, i ->
                            di.dismiss()
                            CommonUtil.dial(this, mServiceAreaBean?.phone)
                        }
                        .setNegativeButton("取消") { di, i -> di.dismiss() }
                        .show()
                }
            }
        }
        findViewById<TextView>(R.id.tvToNav1).setOnClickListener {
            if (mServiceAreaBean?.type == "1" || mServiceAreaBean?.type == "4") {
                jumpToServiceNav()
            } else {
                jumpToSmartNav()
            }
        }
    }

    /**
     * Chooses the load matching the mode fixed in onCreate; it runs only after initView because
     * both paths fill its adapters.
     */
    fun initData() {
        if (isServiceArea) {
            loadServiceAreaInfo()
        } else {
            loadTrafficHubInfo()
        }
    }

    /**
     * Releases both repositories and the location client; mLocationClient is set to null so it is
     * not used again after release.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHighWayRepository.onDestroy()
        mTrafficHubRepository.onDestroy()
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
    }

    /**
     * One-shot, high-accuracy mode, so each startLocation call leads to a single callback on
     * mLocationListener instead of continuous updates.
     */
    private fun initLocation() {
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationClient!!.setLocationListener(mLocationListener)
        val mOption = AMapLocationClientOption()
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        mOption.setOnceLocation(true)
        mOption.setOnceLocationLatest(true)
        mLocationClient!!.setLocationOption(mOption)
    }

    /**
     * Builds the client on first use, so the initial distance fix and every later navigation tap
     * share one client.
     */
    private fun startLocation() {
        if (mLocationClient == null) {
            initLocation()
        }
        mLocationClient!!.startLocation()
    }

    /**
     * The fix and the detail request run in parallel; the distance label relies only on intent
     * coordinates, so it does not wait for the detail response.
     */
    private fun loadServiceAreaInfo() {
        startLocation()
        getHighServiceDetailInfo()
    }

    /**
     * Traffic-hub load: fills the hub header, banner, service sections and remark. Unlike the
     * service-area load it shows no progress dialog, and on error it shows the server's message
     * and closes the screen. A null success body leaves the screen as laid out.
     */
    private fun loadTrafficHubInfo() {
        mTrafficHubRepository.getTrafficHubV2_2Detail(
            mTrafficHubId,
            object : DataCallBack<TrafficHubDetailV2_2Bean>() {
                override fun onSuccess(data: TrafficHubDetailV2_2Bean?) {
                    if (data != null) {
                        val layoutHeadTrafficHub =
                            findViewById<CardView>(R.id.layoutTrafficHubHead)
                        name = data.stopName
                        address = data.address
                        // These coordinates are what the navigation buttons use; until this
                        // success callback runs, both jump methods refuse to navigate.
                        endLon = data.lng
                        endLat = data.lat
                        layoutHeadTrafficHub.findViewById<TextView>(R.id.areaName).text =
                            data.stopName
                        layoutHeadTrafficHub.findViewById<TextView>(R.id.areaInfo).text =
                            data.address
                        // A null or empty photo list reveals the empty placeholder and shows a
                        // count of 0; otherwise the banner starts with the list and the counter
                        // shows its size, for example 4 photos give "4".
                        if (data.picList == null || data.picList.size == 0) {
                            findViewById<RelativeLayout>(R.id.emptyBannerView).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.tbImgNum).text = "0"
                        } else {
                            findViewById<RelativeLayout>(R.id.emptyBannerView).visibility =
                                View.GONE
                            findViewById<BannerView>(R.id.bannerView).start(
                                false,
                                data.picList
                            )
                            findViewById<TextView>(R.id.tbImgNum).text =
                                data.picList.size.toString()
                        }
                        showServiceData(data.trafficNodeInfoVOList)
                        findViewById<TextView>(R.id.tvRemark)
                            .text = data.remarks
                    }
                }

                override fun onError(response: ApiErrorBean?) {
                    ToastHelper.ShowToast(response?.info, this@ServiceAreaDetailActivity)
                    finish()
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Walks each category and splits its entries with handleVOData. Types 1, 2 and 4 send
     * clickable entries to a detail or park list and display-only entries to an icon grid, while
     * type 3 uses only the icon grid. Each of these reveals its title and hides it again when both
     * halves are empty. Type 5 only controls the hub header's navigation button, other types are
     * ignored, and a null list leaves every section as laid out.
     */
    private fun showServiceData(data: MutableList<TrafficNodeInfoVOListBean>?) {
        data?.let {
            for (voListBean in it) {
                // First holds the clickable entries, second the display-only ones.
                val (serviceScanInfo, scanInfo) = handleVOData(
                    voListBean
                )
                when (voListBean.type) {
                    1 -> {
                        findViewById<TextView>(R.id.title1).visibility = View.VISIBLE
                        if (serviceScanInfo.size > 0) {
                            findViewById<RecyclerView>(R.id.trafficRecyclerView).apply {
                                visibility = View.VISIBLE
                                showGeneralRecycleViewData(
                                    this,
                                    mTrafficHubGeneralAdapter,
                                    serviceScanInfo
                                )
                            }
                        }
                        if (scanInfo.size > 0) {
                            findViewById<RecyclerView>(R.id.trafficIconRecyclerView).apply {
                                visibility = View.VISIBLE
                                showIconRecycleViewData(
                                    this,
                                    mTrafficHubIconAdapter,
                                    scanInfo
                                )
                            }
                        }
                        // Example: a category with 0 clickable and 0 display-only entries shows
                        // its title and then hides it, so empty categories leave no heading.
                        if (scanInfo.size + serviceScanInfo.size == 0) {
                            findViewById<TextView>(R.id.title1).visibility = View.GONE
                        }
                    }
                    2 -> {
                        findViewById<TextView>(R.id.title2).visibility = View.VISIBLE
                        if (serviceScanInfo.size > 0) {
                            findViewById<RecyclerView>(R.id.businessRecyclerView).apply {
                                visibility = View.VISIBLE
                                showGeneralRecycleViewData(
                                    this,
                                    mBusinessGeneralAdapter,
                                    serviceScanInfo
                                )
                            }
                        }
                        if (scanInfo.size > 0) {
                            findViewById<RecyclerView>(R.id.businessIconRecyclerView).apply {
                                visibility = View.VISIBLE
                                showIconRecycleViewData(
                                    this,
                                    mBusinessIconAdapter,
                                    scanInfo
                                )
                            }
                        }
                        if (scanInfo.size + serviceScanInfo.size == 0) {
                            findViewById<TextView>(R.id.title2).visibility = View.GONE
                        }
                    }
                    // Only display-only entries are shown for this category, through the
                    // public-service icon grid.
                    3 -> {
                        findViewById<TextView>(R.id.title3).visibility = View.VISIBLE
                        if (scanInfo.size > 0) {
                            findViewById<RecyclerView>(R.id.publicIconRecyclerView).apply {
                                visibility = View.VISIBLE
                                showIconRecycleViewData(
                                    this,
                                    mPublicServiceIconAdapter,
                                    scanInfo
                                )
                            }
                        }
                        if (scanInfo.size + serviceScanInfo.size == 0) {
                            findViewById<TextView>(R.id.title3).visibility = View.GONE
                        }
                    }
                    4 -> {
                        findViewById<TextView>(R.id.title4).visibility = View.VISIBLE
                        if (serviceScanInfo.size > 0) {
                            findViewById<RecyclerView>(R.id.carParkRecyclerView).apply {
                                visibility = View.VISIBLE
                                // Appends rather than replaces, since parkListInfo is the
                                // adapter's own list, so each call adds its entries on top of
                                // earlier ones.
                                parkListInfo.addAll(serviceScanInfo)
                                mCarParkAdapter.notifyDataSetChanged()
                            }
                        }
                        if (scanInfo.size > 0) {
                            // showIconRecycleViewData makes this grid visible itself, so no
                            // separate visibility step is needed here.
                            findViewById<RecyclerView>(R.id.carIconRecyclerView).apply {
                                showIconRecycleViewData(
                                    this,
                                    mCarIconAdapter,
                                    scanInfo
                                )
                            }
                        }
                        if (scanInfo.size + serviceScanInfo.size == 0) {
                            findViewById<TextView>(R.id.title4).visibility = View.GONE
                        }

                    }
                    // Applies only to traffic hubs: the header navigation button shows when the
                    // category has at least one clickable entry and opens that first entry's
                    // clickInfo in WebActivity; with none it is hidden.
                    5 -> if (!isServiceArea) {
                        if (serviceScanInfo.size > 0) {
                            findViewById<CardView>(R.id.layoutTrafficHubHead).findViewById<ImageView>(
                                R.id.tvNav
                            ).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<CardView>(R.id.layoutTrafficHubHead).findViewById<ImageView>(
                                R.id.tvNav
                            ).visibility =
                                View.GONE
                        }
                        // The button is visible only when at least one clickable entry exists, so
                        // serviceScanInfo has an element 0 whenever it can be tapped.
                        findViewById<CardView>(R.id.layoutTrafficHubHead).findViewById<ImageView>(
                            R.id.tvNav
                        ).setOnClickListener {
                            WebActivity.start(
                                this@ServiceAreaDetailActivity,
                                serviceScanInfo[0].clickInfo
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Service-area load: a progress dialog stays up until onComplete or onError dismisses it. On
     * success the header, business status, banner and remark are filled. A name containing the
     * toll-station word 收费站 shows lane counts and recent images via getChargeInfo, and any other
     * name shows the service sections and fuel prices.
     */
    private fun getHighServiceDetailInfo() {
        showProgressDialog()
        mHighWayRepository.getHighServiceDetailInfoV2_2(
            mServiceAreaBean?.id!!,
            object : DataCallBack<HighWayServiceInfoV2_2Bean>() {
                override fun onSuccess(data: HighWayServiceInfoV2_2Bean?) {
                    if (data != null) {
                        val layoutHeadServiceArea =
                            findViewById<CardView>(R.id.layoutServiceAreaHead)
                        name = data.appHighServeName
                        address = data.address
                        endLon = data.lng.toDouble()
                        endLat = data.lat.toDouble()
                        layoutHeadServiceArea.findViewById<TextView>(R.id.areaName).text =
                            data.appHighServeName
                        layoutHeadServiceArea.findViewById<TextView>(R.id.areaAddress).text =
                            data.address
                        layoutHeadServiceArea.findViewById<TextView>(R.id.areaInfo).text =
                            data.highInfo
                        layoutHeadServiceArea.findViewById<TextView>(R.id.areaTime).text =
                            "营业时间：" + data.businesshours
                        // dobusiness "1" shows the normal-service label, "0" the suspended label,
                        // and any other value, null included since TextUtils.equals accepts null,
                        // hides the label.
                        if (TextUtils.equals("1", data.dobusiness)) {
                            layoutHeadServiceArea.findViewById<TextView>(R.id.areaStatus).text =
                                "正常服务"
                            layoutHeadServiceArea.findViewById<TextView>(R.id.areaStatus).visibility =
                                View.VISIBLE
                        } else if (TextUtils.equals("0", data.dobusiness)) {
                            layoutHeadServiceArea.findViewById<TextView>(R.id.areaStatus).text =
                                "暂停服务"
                            layoutHeadServiceArea.findViewById<TextView>(R.id.areaStatus).visibility =
                                View.VISIBLE
                        } else {
                            layoutHeadServiceArea.findViewById<TextView>(R.id.areaStatus).visibility =
                                View.GONE
                        }
                        // The test uses the name just stored from this response, so the branch
                        // follows the server's name, not the one in the intent bean.
                        if (name != null && name!!.contains("收费站")) {
                            findViewById<LinearLayout>(R.id.liLately).visibility = View.VISIBLE
                            getChargeInfo()
                        } else {
                            findViewById<LinearLayout>(R.id.liLately).visibility =
                                View.GONE
                            showServiceData(data.trafficNodeInfoVOList)
                            getOilPrice()
                        }
                        if (data.picList == null || data.picList.size == 0) {
                            findViewById<RelativeLayout>(R.id.emptyBannerView).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.tbImgNum).text = "0"
                        } else {
                            findViewById<RelativeLayout>(R.id.emptyBannerView).visibility =
                                View.GONE
                            findViewById<BannerView>(R.id.bannerView).start(
                                false,
                                data.picList
                            )
                            findViewById<TextView>(R.id.tbImgNum).text =
                                data.picList.size.toString()
                        }
                        findViewById<TextView>(R.id.tvRemark)
                            .text = data.remarks
                    }
                }

                // A failure only shows a retry toast; the screen stays open, unlike the
                // traffic-hub error path.
                override fun onError(response: ApiErrorBean?) {
                    dismissProgressDialog()
                    ToastHelper.ShowToast("网络不稳定，请重试", this@ServiceAreaDetailActivity)
                }

                override fun onComplete() {
                    dismissProgressDialog()
                }
            })
    }

    /**
     * Fetches toll lane counts and recent photos. Each of the four labels wraps its value in a
     * gray font tag, which Html.fromHtml turns into colored text after the entrance, exit, ETC or
     * manual-lane caption.
     */
    private fun getChargeInfo() {
        findViewById<LinearLayout>(R.id.liLately).visibility = View.VISIBLE
        mHighWayRepository.getChargeInfo(
            mServiceAreaBean?.id!!,
            object : DataCallBack<HighWayServiceChargeDetailBean>() {
                override fun onSuccess(data: HighWayServiceChargeDetailBean?) {
                    findViewById<TextView>(R.id.tvIn).text = Html.fromHtml(
                        String.format(
                            "入口：<font color='#666666'>%s</font>",
                            data?.getNumber(0)
                        )
                    )
                    findViewById<TextView>(R.id.tvOut).text = Html.fromHtml(
                        String.format(
                            "出口：<font color='#666666'>%s</font>",
                            data?.getNumber(1)
                        )
                    )
                    findViewById<TextView>(R.id.tvETC).text = Html.fromHtml(
                        String.format(
                            "ETC：<font color='#666666'>%s</font>",
                            data?.getNumber(2)
                        )
                    )
                    findViewById<TextView>(R.id.tvPeople).text = Html.fromHtml(
                        String.format(
                            "人工通道：<font color='#666666'>%s</font>",
                            data?.getNumber(3)
                        )
                    )
                    // Any value that is not an ArrayList, null included, is replaced by an empty
                    // list before it reaches the grid adapter.
                    mGridImgAdapter.setDatas(data?.imgs as? ArrayList<String> ?: ArrayList())

                    // The heading gains a second line saying there is no data yet when the image
                    // list is null or empty; one or more images keep the one-line heading.
                    findViewById<TextView>(R.id.tvViewLately).text =
                        if (data?.imgs != null && data.imgs!!.isNotEmpty()) "近况" else "近况\n  暂无数据"
                }

                override fun onComplete() {
                }

                // On failure the four labels show a no-data placeholder; the image grid and its
                // heading keep whatever they already held.
                override fun onError(response: ApiErrorBean?) {
                    findViewById<TextView>(R.id.tvIn).text = Html.fromHtml(
                        String.format(
                            "入口：<font color='#666666'>%s</font>",
                            "暂无数据"
                        )
                    )
                    findViewById<TextView>(R.id.tvOut).text = Html.fromHtml(
                        String.format(
                            "出口：<font color='#666666'>%s</font>",
                            "暂无数据"
                        )
                    )
                    findViewById<TextView>(R.id.tvETC).text = Html.fromHtml(
                        String.format(
                            "ETC：<font color='#666666'>%s</font>",
                            "暂无数据"
                        )
                    )
                    findViewById<TextView>(R.id.tvPeople).text = Html.fromHtml(
                        String.format(
                            "人工通道：<font color='#666666'>%s</font>",
                            "暂无数据"
                        )
                    )
                }
            })
    }

    /**
     * Only the first three entries are shown, in slots 1 to 3; further entries are skipped and
     * missing ones leave their slots as laid out. Errors are ignored, so a failed request leaves
     * the fuel section untouched.
     */
    private fun getOilPrice() {
        mHighWayRepository.getHighServiceOilPriceInfo(
            mServiceAreaBean?.id!!,
            object : DataListCallBack<HighWayServiceOilPriceInfoBean> {
                override fun onSuccess(
                    data: MutableList<HighWayServiceOilPriceInfoBean>?,
                    meta: MetaBean?
                ) {
                    data?.let {
                        for (index in 0 until it.size) {
                            when (index) {
                                0 -> {
                                    findViewById<TextView>(R.id.tv1).text = data[index].name
                                    val price = data[index].price
                                    // A price such as 7.85/L is split at its first slash: "7.85"
                                    // plus 元 is colored #F79D3E, then "/L" is appended uncolored,
                                    // giving 7.85元/L. Without a slash the raw price is shown
                                    // unchanged and uncolored.
                                    val unitIndex = price.indexOf("/")
                                    if (unitIndex != -1) {
                                        val unit = price.substring(unitIndex, price.length)
                                        val number = price.substring(0, unitIndex) + "元"
                                        val builder = SpannableStringBuilder(number)
                                        builder.setSpan(
                                            ForegroundColorSpan(Color.parseColor("#F79D3E")), 0,
                                            number.length,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                        builder.append(unit)
                                        findViewById<TextView>(R.id.money1).text = builder
                                    } else {
                                        findViewById<TextView>(R.id.money1).text = price
                                    }
                                }
                                1 -> {
                                    // Same price split as slot 0, written to tv2 and money2.
                                    findViewById<TextView>(R.id.tv2).text = data[index].name
                                    val price = data[index].price
                                    val unitIndex = price.indexOf("/")
                                    if (unitIndex != -1) {
                                        val unit = price.substring(unitIndex, price.length)
                                        val number = price.substring(0, unitIndex) + "元"
                                        val builder = SpannableStringBuilder(number)
                                        builder.setSpan(
                                            ForegroundColorSpan(Color.parseColor("#F79D3E")), 0,
                                            number.length,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                        builder.append(unit)
                                        findViewById<TextView>(R.id.money2).text = builder
                                    } else {
                                        findViewById<TextView>(R.id.money2).text = price
                                    }
                                }
                                2 -> {
                                    // Same price split as slot 0, written to tv3 and money3.
                                    findViewById<TextView>(R.id.tv3).text = data[index].name
                                    val price = data[index].price
                                    val unitIndex = price.indexOf("/")
                                    if (unitIndex != -1) {
                                        val unit = price.substring(unitIndex, price.length)
                                        val number = price.substring(0, unitIndex) + "元"
                                        val builder = SpannableStringBuilder(number)
                                        builder.setSpan(
                                            ForegroundColorSpan(Color.parseColor("#F79D3E")), 0,
                                            number.length,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                        builder.append(unit)
                                        findViewById<TextView>(R.id.money3).text = builder
                                    } else {
                                        findViewById<TextView>(R.id.money3).text = price
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onComplete() {
                }

                override fun onError(response: ApiErrorBean?) {
                }
            })
    }

    // Splits the entries into clickable ones (first) and display-only ones (second)
    private fun handleVOData(voListBean: TrafficNodeInfoVOListBean): Pair<ArrayList<ServiceInfoListBean>, ArrayList<ServiceInfoListBean>> {
        // Entry order is kept within each list; an empty serviceInfoList returns two empty lists,
        // which showServiceData treats as a category whose title is hidden.
        val serviceDataInfo = ArrayList<ServiceInfoListBean>()
        val scanDataInfo = ArrayList<ServiceInfoListBean>()
        for (serviceInfoListBean in voListBean.serviceInfoList) {
            if (serviceInfoListBean.getCanClick()) {
                serviceDataInfo.add(serviceInfoListBean)
            } else {
                scanDataInfo.add(serviceInfoListBean)
            }
        }
        return Pair(serviceDataInfo, scanDataInfo)
    }

    /**
     * Replaces the adapter's contents instead of appending, so a second call with the same data
     * does not duplicate rows, and forces the list visible.
     */
    private fun showGeneralRecycleViewData(
        recyclerView: RecyclerView,
        adapter: ServiceAreaGeneralAdapter,
        datas: ArrayList<ServiceInfoListBean>
    ) {
        recyclerView.visibility = View.VISIBLE
        adapter.apply {
            list.clear()
            list.addAll(datas)
            notifyDataSetChanged()
        }
    }

    /**
     * Same replace-and-show rule for icon grids, so this call alone is enough to reveal a grid
     * with its new entries.
     */
    private fun showIconRecycleViewData(
        recyclerView: RecyclerView,
        adapter: ServiceAreaIconAdapter,
        datas: ArrayList<ServiceInfoListBean>
    ) {
        recyclerView.visibility = View.VISIBLE
        adapter.apply {
            list.clear()
            list.addAll(datas)
            notifyDataSetChanged()
        }
    }

    /**
     * Always dismisses the current popup and builds a new one holding a text view with 20 dp
     * padding on every side, 4 dp extra line spacing and the primary color; the caller then sets
     * animation, direction and anchor.
     */
    private fun initNormalPopupIfNeed(text: CharSequence?) {
        mNormalPopup?.dismiss()
        mNormalPopup = null
        val context: Context = this
        mNormalPopup = QMUIPopup(
            context,
            2
        )
        val tv = TextView(context)
        tv.layoutParams = mNormalPopup?.generateLayoutParam(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tv.setLineSpacing(QMUIDisplayHelper.dp2px(context, 4).toFloat(), 1.0f)
        val padding = QMUIDisplayHelper.dp2px(context, 20)
        tv.setPadding(padding, padding, padding, padding)
        tv.text = text
        tv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        mNormalPopup?.setContentView(tv)
    }

    /**
     * Driving navigation needs a start point, so this stores the destination, sets flagNav and
     * requests a fix; the location listener then opens DriverActivity. If the fix fails, nothing
     * opens and flagNav stays set.
     */
    private fun jumpToServiceNav() {
        if (endLat == 0.0 || endLon == 0.0) {
            ToastHelper.ShowToast("返回坐标位置错误", this)
        } else {
            mEndPoiBean = PoiBean()
            mEndPoiBean?.name = name
            mEndPoiBean?.address = address
            mEndPoiBean?.lat = endLat
            mEndPoiBean?.lon = endLon
            flagNav = true
            startLocation()
        }
    }

    /**
     * Route planning needs only the destination, so ComplexLineActivity opens at once without
     * waiting for a location fix.
     */
    private fun jumpToSmartNav() {
        if (endLat == 0.0 || endLon == 0.0) {
            ToastHelper.ShowToast("返回坐标位置错误", this)
        } else {
            mEndPoiBean = PoiBean()
            mEndPoiBean?.name = name
            mEndPoiBean?.address = address
            mEndPoiBean?.lat = endLat
            mEndPoiBean?.lon = endLon
            ComplexLineActivity.startWithEndPoi(this@ServiceAreaDetailActivity, mEndPoiBean!!)
        }
    }

    companion object {
        /**
         * Sends the whole bean as JSON under childBean with isServiceArea true; onCreate parses it
         * back and takes the header coordinates for the distance label from it.
         */
        fun startServiceArea(
            context: Context,
            highWayServiceChildBean: HighWayServiceChildBean
        ) {
            val intent = Intent(context, ServiceAreaDetailActivity::class.java)
            intent.putExtra("childBean", Gson().toJson(highWayServiceChildBean))
            intent.putExtra("isServiceArea", true)
            context.startActivity(intent)
        }

        /**
         * Passes only the hub id with isServiceArea false; onCreate then loads everything else
         * through TrafficNodeRepository.
         */
        fun startTrafficHub(mContext: Context, id: String) {
            mContext.startActivity(
                Intent(
                    mContext,
                    ServiceAreaDetailActivity::class.java
                )
                    .putExtra("id", id)
                    .putExtra("isServiceArea", false)
            )
        }
    }
}
