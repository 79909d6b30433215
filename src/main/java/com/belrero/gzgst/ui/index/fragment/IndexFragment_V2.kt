/*
 * Builds the home screen as one vertically stacked list: favourite service icons, integrated
 * traffic services, news, a real-time map and a paged list of traffic events. initView creates the
 * adapters, vLayoutConfig stacks them in order, and initData starts the remote fetches and a
 * one-shot location request. A successful fix writes coordinates into mLocationBean and AppHelper.
 * It then triggers firstLoad, the map data fetches and the traffic-restriction lookup, all of
 * which read those coordinates. Service icons live in chooseList and trafficList, are mirrored to
 * SpHelper so loadLocal can restore them offline, and every rebuild appends moreIcon last.
 * EventBus events for login, logout, location change, icon refresh and unread messages re-run
 * parts of this flow on the main thread; registration in initView is paired with unregister in
 * onDestroyView.
 */
package com.belrero.gzgst.ui.index.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager

import cn.evmerix.base.util.DensityUtil
import cn.evmerix.base.util.NetUtils
import cn.evmerix.base.util.StringUtils
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.Constants
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment
import cn.evmerix.data.data.SpHelper
import cn.evmerix.data.data.bean.tab.TabChildItem
import cn.evmerix.data.data.bean.tab.TabGroupItem
import cn.evmerix.data.data.bean.test.LocationBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.gzgst.camera.bean.CameraBean
import cn.evmerix.data.gzgst.camera.repository.CameraRepository
import cn.evmerix.data.gzgst.custom.bean.content.ArticleBean
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceChildBean
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceGroupBean
import cn.evmerix.data.gzgst.custom.bean.service.ServiceBean
import cn.evmerix.data.gzgst.custom.bean.setting.BannerPicBean
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficBean
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficChildBean
import cn.evmerix.data.gzgst.custom.bean.user.TccTokenBean
import cn.evmerix.data.gzgst.custom.repository.AppSettingRepository
import cn.evmerix.data.gzgst.custom.repository.ContentRepository
import cn.evmerix.data.gzgst.custom.repository.HighWayRepository
import cn.evmerix.data.gzgst.custom.repository.RealTimeTrafficRepository
import cn.evmerix.data.gzgst.custom.repository.ServiceManagerRepository
import cn.evmerix.data.http.ApiConfig
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean
import cn.evmerix.view.banner.BannerImageLoader
import cn.evmerix.view.banner.BannerView
import cn.jzvd.JZVideoPlayerStandard

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.weather.LocalWeatherForecastResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.amap.api.services.weather.WeatherSearch
import com.amap.api.services.weather.WeatherSearchQuery
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.bm.library.PhotoView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belrero.gzgst.GlobalMessageHelper
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.index.IndexRealTimeMapAdapter
import com.belrero.gzgst.adapter.v2.index.IndexRealTimeTrafficAdapter
import com.belrero.gzgst.adapter.v2.index.IndexSmartHeadAdapter
import com.belrero.gzgst.adapter.v2.index.IndexTrafficServiceAdapter
import com.belrero.gzgst.adapter.v2.index.SmartIconAdapter
import com.belrero.gzgst.adapter.v3.IndexInfomationAdapter
import com.belrero.gzgst.event.InComeMessageEvent
import com.belrero.gzgst.event.LocationChangeEvent
import com.belrero.gzgst.event.LogOutSuccessEvent
import com.belrero.gzgst.event.LoginSuccessEvent
import com.belrero.gzgst.event.RefreshSmartIcon
import com.belrero.gzgst.helper.AppHelper
import com.belrero.gzgst.helper.CommonHelper
import com.belrero.gzgst.selectCity.activities.SelectCityActivity
import com.belrero.gzgst.ui.index.function_more.MoreActivity
import com.belrero.gzgst.ui.index.v2.AllSearchActivity
import com.belrero.gzgst.ui.index.v2.RealTimeTrafficStatusActivity
import com.belrero.gzgst.ui.index.v2.WeatherActivity
import com.belrero.gzgst.ui.index.v3.InfomationActivity
import com.belrero.gzgst.ui.mine.MessageCenterActivity
import com.belrero.gzgst.utils.ServiceIconJumpUtils
import com.belrero.gzgst.web.WebActivity

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Home fragment whose paged data type is RealTimeTrafficBean, the event list that firstLoad and
 * loadMore request page by page.
 */
class IndexFragment_V2 : BaseVLayoutLoadmoreFragment<RealTimeTrafficBean>() {

    /**
     * Nullable because onDestroyView stops and clears it; startLocation rebuilds it through
     * initLocation when it is null.
     */
    private var mLocationClient: AMapLocationClient? = null
    /**
     * The three header adapters share one class and differ only in the title and the style number
     * passed at construction in initView.
     */
    private lateinit var mIndexSmartHeadAdapter: IndexSmartHeadAdapter
    private lateinit var mIndexSmartHeadInformationAdapter: IndexSmartHeadAdapter
    private lateinit var mIndexTrafficHeadAdapter: IndexSmartHeadAdapter
    private lateinit var mSmartIconAdapter: SmartIconAdapter
    private lateinit var mIndexTrafficServiceAdapter: IndexTrafficServiceAdapter
    private lateinit var mIndexInfomationAdapter: IndexInfomationAdapter
    private lateinit var mIndexRealTimeTrafficAdapter: IndexRealTimeTrafficAdapter
    /**
     * Unlike the other adapters, this one is created in onViewCreated before the superclass call,
     * because it needs savedInstanceState, which initView does not receive.
     */
    private lateinit var mIndexRealTimeMapAdapter: IndexRealTimeMapAdapter
    /**
     * Each repository is owned by this fragment; onDestroyView calls onDestroy on most of them.
     */
    private val mServiceManagerRepository = ServiceManagerRepository()
    private val mHighWayRepository = HighWayRepository()
    private val mCameraRepository = CameraRepository()
    private val settingRepository = AppSettingRepository()
    private val mRealTimeTrafficRepository = RealTimeTrafficRepository()
    private val mContentRepository = ContentRepository()       //资讯与客服

    /**
     * Backs SmartIconAdapter. The code never reassigns it; every refresh clears and refills it in
     * place, then notifies the adapter.
     */
    val chooseList = kotlin.collections.ArrayList<TabChildItem>()
    val trafficList = ArrayList<TabChildItem>()
    /**
     * Holds the service entry of type "33", kept out of the saved list and appended at the end of
     * chooseList after each rebuild, so the "more" button always comes last.
     */
    var moreIcon : TabChildItem = TabChildItem()
    /**
     * City name handed to AllSearchActivity; updated from the location label on
     * LocationChangeEvent and from the city picker result.
     */
    var choseCity = ""
    /**
     * Filled in the same order as the image URLs given to the banner, so a clicked banner position
     * indexes straight into this list.
     */
    val bannerList = ArrayList<BannerPicBean>()

    override fun getLayoutResId() = R.layout.fragment_index_v2

    /**
     * Adapters appear on screen in the order they are added; the last flag is true only for the
     * real-time traffic adapter, the one whose data firstLoad and loadMore page. Paging starts at
     * page 1.
     */
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean = BaseVLayoutConfigBuilder.newBuilder()
        .setPage(1)
        .setRecyclerView(requireView().findViewById(R.id.recyclerView))
        .setLoadMoreSwipeRefreshLayout(requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayout))
        .addBaseVLayoutAdapter(mIndexSmartHeadAdapter, false)
        .addBaseVLayoutAdapter(mSmartIconAdapter, false)
        .addBaseVLayoutAdapter(mIndexTrafficHeadAdapter, false)
        .addBaseVLayoutAdapter(mIndexTrafficServiceAdapter, false)
        .addBaseVLayoutAdapter(mIndexSmartHeadInformationAdapter, false)
        .addBaseVLayoutAdapter(mIndexInfomationAdapter, false)
        .addBaseVLayoutAdapter(mIndexRealTimeMapAdapter, false)
        .addBaseVLayoutAdapter(mIndexRealTimeTrafficAdapter, true)
        .setAutoSetEmptyView(false)
        .setShowLoadMoreTipsView(false)
        .setLoadCallBack(object : DataListCallBack<RealTimeTrafficBean> {
            override fun onSuccess(data: MutableList<RealTimeTrafficBean>?, meta: MetaBean?) {

            }

            override fun onError(response: ApiErrorBean?) {

            }

            // Automatic empty views are turned off above, so the empty view is hidden on every
            // completion, whether the page succeeded or failed.
            override fun onComplete() {
                baseEmptyView.hideEmptyView()
            }

        })
        .build()

    /**
     * Called from the location listener once a fix arrives, so mLocationBean already holds real
     * coordinates. Besides reloading the banner, weather and news, it requests the first traffic
     * page; getPageNumber(true) restarts paging and the base class's firstLoadCallback receives
     * the rows.
     */
    override fun firstLoad() {
        getBannerList_2()
        initWeather()                  //天气接口
        getInfomation()                //获得资讯列表
        mRealTimeTrafficRepository.getRealTimeTrafficList(
            50000,
            mLocationBean.latitude.toString(),
            mLocationBean.longitude.toString(),
            getPageNumber(true),
            getPageLength(),
            1440, firstLoadCallback as DataListCallBack<RealTimeTrafficBean>
        )
    }

    /**
     * Same query as firstLoad, but getPageNumber(false) advances to the next page and the rows go
     * to loadMoreCallback so they are appended.
     */
    override fun loadMore() {
        mRealTimeTrafficRepository.getRealTimeTrafficList(
            50000,
            mLocationBean.latitude.toString(),
            mLocationBean.longitude.toString(),
            getPageNumber(false),
            getPageLength(),
            1440, loadMoreCallback as DataListCallBack<RealTimeTrafficBean>
        )
    }

    /**
     * 将状态栏占位视图的高度设为状态栏高度
     */
    private fun initHeader() {
        // The layout params are changed and then set back on the view, which makes the view lay
        // itself out again at the new height.
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        val params = statusBar.layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = statusBarHeight
        requireView().findViewById<View>(R.id.statusBar).layoutParams = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Gets the RecyclerView and the saved state so the map it hosts can be restored and driven
        // through the lifecycle forwards below.
        mIndexRealTimeMapAdapter = IndexRealTimeMapAdapter(
            activity,
            requireView().findViewById(R.id.recyclerView),
            savedInstanceState
        )
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The geocoder is set up before the location client, because the location listener may call
     * startGeocodeSearch as soon as startLocation runs in initData.
     */
    override fun initView() {
        initHeader()
        EventBus.getDefault().register(this)
        initGeocodeSearch()
        initLocation()
        // A city the user picked earlier goes into the location label, which initWeather and the
        // weather header click read later.
        val mySelectedLocation = AccountRepository.getMySelectedLocation()
        mySelectedLocation?.let {
            requireView().findViewById<TextView>(R.id.tvLocation).text = it.city
        }
        mIndexSmartHeadAdapter = IndexSmartHeadAdapter(activity as Context, "我的常用", 2)
        // The right-hand text of the favourites header stays hidden until getLimitData shows the
        // restriction result.
        mIndexSmartHeadAdapter.isShowType2Right(false, "")
        mSmartIconAdapter = SmartIconAdapter(activity as Context, chooseList)
        mIndexTrafficHeadAdapter = IndexSmartHeadAdapter(activity as Context, "综合服务", 1)
        mIndexTrafficServiceAdapter = IndexTrafficServiceAdapter(activity as Context, trafficList)
        mIndexSmartHeadInformationAdapter =
            IndexSmartHeadAdapter(activity as Context, "交通资讯", 3)
        mIndexInfomationAdapter = IndexInfomationAdapter(activity as Context)
        mIndexRealTimeTrafficAdapter = IndexRealTimeTrafficAdapter(activity as Context)

        mIndexSmartHeadAdapter.setRightStrColor(Color.parseColor("#ffffff"))
        mIndexSmartHeadAdapter.setRightStr("暂无数据")
        mIndexTrafficHeadAdapter.isShowTopView(true)
        mIndexSmartHeadInformationAdapter.isShowTopView(true)
        mIndexSmartHeadInformationAdapter.isShowBottomView(true)

        mIndexSmartHeadInformationAdapter.setRightStrColor(Color.parseColor("#999999"))
        mIndexSmartHeadInformationAdapter.setRightStr("查看更多")
    }

    /**
     * initBanner configures the banner before getBannerList_2 starts it; initListener needs the
     * adapters built in initView; startLocation comes last and its fix triggers the
     * coordinate-dependent loads.
     */
    override fun initData() {
        initBanner()
        getBannerList_2()
        getServiceHomeIcon()            //智能服务获取
        getAllIcon()
        initListener()
        initWeather()
        startLocation()
        getInfomation()                //获得资讯列表
    }

    /**
     * 获得资讯与客服 - 交通资讯列表
     */
    private fun getInfomation(){
        // Page arguments come from the same base-class helpers the traffic list uses.
        mContentRepository.getKnowledgeContentList(getPageNumber(true), getPageLength(),
            object :DataListCallBack<ArticleBean>{
                override fun onComplete() {

                }

                override fun onError(response: ApiErrorBean?) {
                }

                override fun onSuccess(data: MutableList<ArticleBean>?, meta: MetaBean?) {
                    // A null or empty response leaves the adapter's current articles in place.
                    if (data != null && data.size > 0) {
                        mIndexInfomationAdapter.setData(data)
                        mIndexInfomationAdapter.notifyDataSetChanged()
                    }
                }
            })
    }

    //限行接口
    private fun getLimitData(city: String?) {
        // Restrictions are looked up only for this one hard-coded city; for any other city the
        // method returns and leaves the header text as it was.
        if ("贵阳市" != city) {
            return
        }
        settingRepository.getLimitNumber(object : DataListCallBack<String?> {

            override fun onSuccess(data: MutableList<String?>?, meta: MetaBean?) {
                // Fewer than two entries shows the no-restriction text; otherwise the first two
                // entries are formatted, e.g. ["1","6"] gives "今日限行：1和6". Errors leave the header
                // unchanged.
                if (data == null || data.size < 2) {
                    mIndexSmartHeadAdapter.isShowType2Right(true, "今日不限行")
                } else {
                    mIndexSmartHeadAdapter.isShowType2Right(
                        true,
                        String.format("今日限行：%s和%s", data[0], data[1])
                    )
                }
            }

            override fun onComplete() {

            }

            override fun onError(response: ApiErrorBean?) {

            }

        })
    }

    private fun initBanner() {
        // Arguments are the placeholder image, the normal and selected indicator drawables, and a
        // 5000 ms page interval; images load through Glide into each page's PhotoView.
        requireView().findViewById<BannerView>(R.id.bannerView).setConfig(
            R.drawable.img_home_top_banner,
            R.drawable.ic_indicator_normal_gray,
            R.drawable.ic_indeicator_selected_white,
            5 * 1000,
            object : BannerImageLoader {
                override fun loadImage(context: Context, path: String, imageView: PhotoView, position: Int, defaultImage: Int) {
                    Glide.with(context).load(path).into(imageView)
                }

                override fun loadVideo(context: Context, path: String, view: JZVideoPlayerStandard, position: Int, defaultImage: Int) {
                }
            }
        )
        requireView().findViewById<BannerView>(R.id.bannerView).setBannerClickListener(object :
            OnItemClickListener {
            override fun onItemClick(position: Int) {
                // An empty jumpUrl makes the click do nothing; otherwise the page opens in
                // WebActivity with the banner's name as title.
                val jumpUrl = bannerList[position].jumpUrl
                if (!StringUtils.isEmpty(jumpUrl)) {
                    Log.e("banner地址", jumpUrl)
                    WebActivity.startWithTitle(
                            activity as Context,
                            jumpUrl,
                            bannerList[position].name
                    )
                }
            }
        })
        // Height keeps a 375:222 ratio to screen width; multiplying first keeps precision, e.g.
        // width 1080 gives 1080 * 222 / 375 = 639 after integer division.
        requireView().findViewById<BannerView>(R.id.bannerView).setBannerHeight(DensityUtil.getScreenW(activity) * 222 / 375)
        requireView().findViewById<BannerView>(R.id.bannerView).setScaleType(ImageView.ScaleType.FIT_XY)
        requireView().findViewById<BannerView>(R.id.bannerView).setPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun initListener() {
        // Message center opens only when CommonHelper reports a logged-in user.
        requireView().findViewById<ImageView>(R.id.ivMessage).setOnClickListener {
            if (CommonHelper.isLogin(activity)) {
                MessageCenterActivity.start(activity as Context)
            }
        }
        mIndexSmartHeadAdapter.setOnDataCallBackListener(object :
            IndexSmartHeadAdapter.WeatherClickListener {
            override fun onClickListener() {
            }
        })
        mIndexTrafficHeadAdapter.setOnDataCallBackListener(object :
            IndexSmartHeadAdapter.WeatherClickListener {
            override fun onClickListener() {
                // Opens the weather screen for whatever city the location label currently shows.
                WeatherActivity.start(
                    activity as Context,
                    requireView().findViewById<TextView>(R.id.tvLocation).text.toString()
                )
            }
        })
        mIndexSmartHeadInformationAdapter.setOnDataCallBackListener(object :
            IndexSmartHeadAdapter.WeatherClickListener {
            override fun onClickListener() {
                InfomationActivity.start(activity as Context)
            }
        })

        mSmartIconAdapter.setOnItemClickListener(object : SmartIconAdapter.OnItemClickListener {
            override fun onMoreClick() {
                // Works on a copy so chooseList keeps its trailing more entry; remove takes out
                // the moreIcon instance that the rebuild paths appended.
                val dataList = ArrayList<TabChildItem>()
                dataList.addAll(chooseList)
                dataList.remove(moreIcon)
                MoreActivity.start(activity as Context, Gson().toJson(dataList))
            }

            override fun onItemClick(child: TabChildItem, childPosition: Int) {
                // Each icon's type and h5Url decide where ServiceIconJumpUtils goes.
                ServiceIconJumpUtils.jumpToEvent(activity as Context, child.type, child.h5Url)
            }
        })
        mIndexTrafficServiceAdapter.setOnItemClickListener(object :
            IndexTrafficServiceAdapter.OnItemClickListener {
            override fun onItemClick(child: TabChildItem, childPosition: Int) {
                ServiceIconJumpUtils.jumpToEvent(activity as Context, child.type, child.h5Url)
            }
        })

        mIndexRealTimeTrafficAdapter.setOnDataCallBackListener(object :IndexRealTimeTrafficAdapter.OnDataCallBackListener{
            override fun onGoToRoadDetail() {
                RealTimeTrafficStatusActivity.start(activity as Context)
            }
        })

        // A view keeps only one click listener, so the picker listener set a few lines below
        // replaces this empty one.
        requireView().findViewById<TextView>(R.id.tvLocation).setOnClickListener { }
        requireView().findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            AllSearchActivity.start(activity as Context, choseCity)
        }
        requireView().findViewById<TextView>(R.id.tvLocation).setOnClickListener {
            val intent = Intent(activity, SelectCityActivity::class.java)
            intent.putExtra("locationCity", AppHelper.getInstance().locateCityName)
            // Request code 1 starts the city picker; onActivityResult acts only on result code 2.
            startActivityForResult(intent, 1)
        }
    }

    override fun onResume() {
        super.onResume()
        // The embedded map follows the fragment's resume, pause and save-state calls through these
        // forwards.
        mIndexRealTimeMapAdapter.onResume()
    }

    override fun onPause() {
        super.onPause()
        mIndexRealTimeMapAdapter.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mIndexRealTimeMapAdapter.onSaveInstanceState(outState)
    }

    //智能服务列表获取
    private fun getServiceHomeIcon() {
        // With no network the icons come from the copies that the last successful call saved in
        // SpHelper.
        if (!NetUtils.isConnected(activity)) {
            loadLocal()
        } else {
            mServiceManagerRepository.getServiceHomeIcon(object : DataListCallBack<ServiceBean> {
                override fun onSuccess(data: List<ServiceBean>?, meta: MetaBean?) {

                    // Both lists are rebuilt from scratch on each response, so repeated calls
                    // after login, logout or a city change do not stack duplicates.
                    trafficList.clear()
                    chooseList.clear()
                    val size = data?.size ?: 0
                    for (i in 0 until size) {
                        val name = data?.get(i)?.name
                        // Groups are picked by their display name: one group feeds trafficList,
                        // the other feeds chooseList.
                        if ("交通综合服务" == name) {
                            val size1 = data!![i].data.size
                            for (j in 0 until size1) {
                                val item = TabChildItem()
                                item.name = data[i].data[j].name
                                item.img = data[i].data[j].logo
                                item.type = data[i].data[j].type
                                item.h5Url = data[i].data[j].h5Url

                                // The item named here is left out of the integrated services list.
                                if ("航空信息" != item.name) {
                                    trafficList.add(item)
                                }

                                val instance = AppHelper.getInstance()
                                // The item has already been added to trafficList, so renaming it
                                // and swapping its image here changes the entry shown in the list.
                                if ("遵义市" == instance.locateCityName && "公交信息" == item.name) {
                                    item.name = "遵义公交"
                                    item.img =
                                            "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fimg.16pic.com%2F00%2F88%2F44%2F16pic_8844212_s.jpg&refer=http%3A%2F%2Fimg.16pic.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1632297363&t=6d66fef19d6b5f57e26d08f7352f253a"
                                }
                            }
                        }
                        if ("智能定制" == data?.get(i)?.name) {
                            val size1 = data!![i].data.size
                            for (j in 0 until size1) {
                                val item = TabChildItem()
                                item.name = data.get(i).data[j].name
                                item.img = data.get(i).data[j].logo
                                item.type = data.get(i).data[j].type
                                item.group = data.get(i).data[j].groupName
                                item.h5Url = data.get(i).data[j].h5Url
                                // Only favourite icons get isDelete set; integrated service items
                                // keep the default.
                                item.isDelete = true

                                //独立处理更多按钮
                                if (TextUtils.equals("33", item.type)) {
                                    // The type "33" entry becomes moreIcon instead of a list item,
                                    // so at most one more button appears, taken from the last such
                                    // entry.
                                    moreIcon = item
                                } else {
                                    chooseList.add(item)
                                }
                            }
                        }
                    }

                    //SP保存
                    val eventJson = Gson().toJson(chooseList)    //智能服务
                    val dataJson = Gson().toJson(trafficList)   //综合服务
                    // Saved before moreIcon is appended, so the stored favourites never contain
                    // the more entry; loadLocal and the RefreshSmartIcon handler add it back.
                    SpHelper.saveData(Constants.SP.USER_SMART_ICON, eventJson)
                    SpHelper.saveData(Constants.SP.USER_TRAFFIC_ICON, dataJson)
                    SpHelper.saveData(Constants.SP.MORE_ICON, moreIcon)

                    chooseList.add(moreIcon)
                    mSmartIconAdapter.notifyDataSetChanged()
                    mIndexTrafficServiceAdapter.notifyDataSetChanged()

                }

                override fun onError(response: ApiErrorBean?) {
                    // A failed request falls back to the saved copies, the same path as being
                    // offline.
                    loadLocal()
                }

                override fun onComplete() {

                }
            })
        }
    }

    //从数据本地获取
    /** Keeps every service by its group for MoreActivity, which reads them from Constants.SP.ALL_ICON. */
    private fun getAllIcon() {
        mServiceManagerRepository.getAllIcon(object : DataListCallBack<ServiceBean> {
            override fun onSuccess(data: List<ServiceBean>?, meta: MetaBean?) {
                val groups = ArrayList<TabGroupItem>()
                // Each server group becomes a TabGroupItem with its icons copied in order; null
                // data saves an empty JSON array.
                data?.forEach { group ->
                    val item = TabGroupItem()
                    item.title = group.name
                    item.items = ArrayList()
                    group.data.forEach { icon ->
                        val child = TabChildItem()
                        child.name = icon.name
                        child.img = icon.logo
                        child.type = icon.type
                        child.group = icon.groupName
                        child.h5Url = icon.h5Url
                        item.items.add(child)
                    }
                    groups.add(item)
                }
                SpHelper.saveData(Constants.SP.ALL_ICON, Gson().toJson(groups))
            }

            override fun onError(response: ApiErrorBean?) {
            }

            override fun onComplete() {
            }
        })
    }

    private fun loadLocal() {
        // Reads the three keys written by getServiceHomeIcon.
        val smartStr = SpHelper.getString(Constants.SP.USER_SMART_ICON)     //智能服务
        val trafficStr = SpHelper.getString(Constants.SP.USER_TRAFFIC_ICON)   //综合服务
        val moreIconStr = SpHelper.getString(Constants.SP.MORE_ICON)

        if (!TextUtils.isEmpty(moreIconStr)) {
            // The more entry is restored first so it can be appended after the favourites below.
            moreIcon = Gson().fromJson(moreIconStr, TabChildItem::class.java)
        }

        if (moreIcon == null) {
            return
        }

        // A TypeToken keeps the generic element type, so Gson builds TabChildItem objects instead
        // of maps.
        val tabChildItemType = object : TypeToken<ArrayList<TabChildItem>>() {}.type
        chooseList.clear()
        // An empty saved string leaves that list empty after the clear.
        if (!TextUtils.isEmpty(smartStr)) {
            chooseList.addAll(Gson().fromJson(smartStr, tabChildItemType))
        }

        trafficList.clear()
        if (!TextUtils.isEmpty(trafficStr)) {
            trafficList.addAll(Gson().fromJson(trafficStr, tabChildItemType))
        }

        chooseList.add(moreIcon)
        mSmartIconAdapter.notifyDataSetChanged()
        mIndexTrafficServiceAdapter.notifyDataSetChanged()
    }

    private fun initWeather() {
        // Queries forecast weather for the city text shown in the label; a new WeatherSearch is
        // made for each call.
        val cityname = requireView().findViewById<TextView>(R.id.tvLocation).text.toString()
        val query = WeatherSearchQuery(cityname, WeatherSearchQuery.WEATHER_TYPE_FORECAST)
        val mWeatherSearch = WeatherSearch(activity)
        mWeatherSearch.setOnWeatherSearchListener(object : WeatherSearch.OnWeatherSearchListener {
            override fun onWeatherLiveSearched(
                weatherLiveResult: LocalWeatherLiveResult?,
                rCode: Int
            ) {
            }

            override fun onWeatherForecastSearched(
                weatherForecastResult: LocalWeatherForecastResult?,
                rCode: Int
            ) {
                // Only the first forecast day is shown; a failed code, null result or empty
                // forecast passes null to the header.
                if (rCode == AMapException.CODE_AMAP_SUCCESS && weatherForecastResult != null) {
                    if (weatherForecastResult.forecastResult != null && weatherForecastResult.forecastResult.weatherForecast != null && weatherForecastResult.forecastResult.weatherForecast.size > 0) {
                        val dayWeatherForecast =
                            weatherForecastResult.forecastResult.weatherForecast[0]
                        mIndexTrafficHeadAdapter.setWeather(dayWeatherForecast)
                    } else {
                        mIndexTrafficHeadAdapter.setWeather(null)

                    }
                } else {
                    mIndexTrafficHeadAdapter.setWeather(null)
                }
            }

        })
        mWeatherSearch.setQuery(query)
        mWeatherSearch.searchWeatherAsyn()
    }

    /**
     * After login the icons are fetched again and a tcc token is requested, which needs the
     * username.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginSuccessEvent) {
        getServiceHomeIcon()
        getTccToken()
    }

    /**
     * After logout the icons are fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogOutSuccessEvent) {
        getServiceHomeIcon()
    }

    /**
     * choseCity and the global city name are taken from the label before comparing. The dialog
     * appears only when the label differs from the stored location's city; choosing switch saves
     * that location and reloads weather and icons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LocationChangeEvent) {
        val location = AccountRepository.getMyLocation()
        choseCity = requireView().findViewById<TextView>(R.id.tvLocation).text.toString()

        AppHelper.getInstance().locateCityName =
                requireView().findViewById<TextView>(R.id.tvLocation).text.toString()

        if (requireView().findViewById<TextView>(R.id.tvLocation).text.toString() != location.city) {
            AlertDialog.Builder(activity as Context)
                .setMessage("是否切换到当前位置：${location.city}")
                .setPositiveButton("切换") { di, i ->
                    di.dismiss()
                    AccountRepository.saveMySelectedLocation(location)
                    requireView().findViewById<TextView>(R.id.tvLocation).text = location.city
                    initWeather()
                    getServiceHomeIcon()
                }
                .setNegativeButton("取消") { di, _ -> di.dismiss() }
                .show()
        }
    }

    /**
     * Reloads favourites saved in SpHelper; if nothing is saved, chooseList keeps its current
     * items, including the earlier more entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshSmartIcon) {
        val smartStr = SpHelper.getString(Constants.SP.USER_SMART_ICON)

        if (!TextUtils.isEmpty(smartStr)) {
            val tabChildItemType = object : TypeToken<ArrayList<TabChildItem>>() {}.type
            chooseList.clear()
            chooseList.addAll(Gson().fromJson(smartStr, tabChildItemType))
        }

        //先移除列表中的更多图标，再追加到末尾
        val iterator = chooseList.iterator()
        // Strips every type "33" item, whether it came from the saved JSON or was appended before,
        // so appending moreIcon leaves exactly one at the end.
        while (iterator.hasNext()) {
            val item = iterator.next()
            if ("33" == item.type) {
                iterator.remove()
            }
        }

        chooseList.add(moreIcon)
        mSmartIconAdapter.notifyDataSetChanged()
    }

    /**
     * Sticky, so the last posted event is delivered as soon as initView registers and the badge is
     * correct on creation. Counts above 99 show 99, e.g. 150 becomes 99.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: InComeMessageEvent) {
        val unreadSystemMsg = GlobalMessageHelper.getUnreadSystemMsg()
        if (unreadSystemMsg > 0) {
            isShowMessageRedDot(true, if (unreadSystemMsg > 99) 99 else unreadSystemMsg)
        } else {
            isShowMessageRedDot(false, 0)
        }
    }

    /**
     * Hiding uses GONE, so the badge takes no space when there are no unread messages.
     */
    private fun isShowMessageRedDot(isShow: Boolean, count: Int) {
        if (isShow) {
            requireView().findViewById<TextView>(R.id.tv_red_dot).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_red_dot).text = count.toString()
        } else {
            requireView().findViewById<TextView>(R.id.tv_red_dot).visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // Releases the map, the repositories and the EventBus subscription. It stops and drops the
        // location client so no late fix reaches a destroyed view.
        super.onDestroyView()
        mIndexRealTimeMapAdapter.onDestroy()
        settingRepository.onDestroy()
        mRealTimeTrafficRepository.onDestroy()
        mCameraRepository.onDestroy()
        mServiceManagerRepository.onDestroy()
        mHighWayRepository.onDestroy()
        EventBus.getDefault().unregister(this)
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
    }

    private fun getBannerList_2() {
        settingRepository.getBannerList(object : DataListCallBack<BannerPicBean> {
            override fun onSuccess(data: List<BannerPicBean>?, meta: MetaBean?) {
                // urls is rebuilt on each response and keeps the same order as bannerList.
                val urls = ArrayList<String>()

                bannerList.clear()
                if (data != null) {
                    bannerList.addAll(data)
                    for (i in data.indices) {
                        // Relative picture paths get the API base URL with its last character
                        // dropped as a prefix, so a trailing slash on the base and a leading slash
                        // on the path do not double.
                        if (data[i].picUrl.startsWith("http")) {
                            urls.add(data[i].picUrl)
                        } else {
                            urls.add("${ApiConfig.getBaseApiUrl().substring(0, ApiConfig.getBaseApiUrl().length - 1)}${data[i].picUrl}")
                        }
                    }
                }
                // Null data starts the banner with an empty URL list.
                requireView().findViewById<BannerView>(R.id.bannerView).start(true, urls)
            }

            override fun onError(response: ApiErrorBean?) {

            }

            override fun onComplete() {

            }
        })
    }

    private fun getCameraList() {
        mCameraRepository.getCameraList(object : DataListCallBack<CameraBean> {
            override fun onSuccess(data: MutableList<CameraBean>?, meta: MetaBean?) {
                // Camera points are handed to the map adapter in one call.
                mIndexRealTimeMapAdapter.setCameraData(data as java.util.ArrayList<CameraBean>)
            }

            override fun onError(response: ApiErrorBean?) {

            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Shared coordinate holder; every traffic, highway and detail query reads it, and only the
     * location listener writes it.
     */
    private val mLocationBean = LocationBean()
    /**
     * Failed or null fixes are ignored. A good fix updates the coordinates here and in AppHelper,
     * then runs the token, list and map loads. The restriction lookup uses the fix's city, or a
     * reverse geocode when the fix has no city.
     */
    private val mLocationListener = AMapLocationListener { aMapLocation ->
        if (aMapLocation == null || aMapLocation.errorCode != AMapLocation.LOCATION_SUCCESS) {
            return@AMapLocationListener
        }
        mLocationBean.latitude = aMapLocation.latitude
        mLocationBean.longitude = aMapLocation.longitude

        Log.e("location", "${aMapLocation.longitude} , ${aMapLocation.latitude}")

        AppHelper.getInstance().latitude = aMapLocation.latitude
        AppHelper.getInstance().longitude = aMapLocation.longitude
        AppHelper.getInstance().locateCityName = aMapLocation.city
        AppHelper.getInstance().locateCityCode = aMapLocation.adCode
        getTccToken()
        firstLoad()
        updateData()

        if (TextUtils.isEmpty(aMapLocation.city)) {
            startGeocodeSearch(LatLonPoint(aMapLocation.latitude, aMapLocation.longitude))
        } else {
            getLimitData(aMapLocation.city)
        }
    }

    private fun initLocation() {
        mLocationClient = AMapLocationClient(activity?.applicationContext)
        // The location is requested once in high-accuracy mode, asking for the latest fix.
        mLocationClient!!.setLocationListener(mLocationListener)
        //2.设置定位参数
        val option = AMapLocationClientOption()
        //高精度
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //通过单次定位来判断是否结束定位
        option.isOnceLocation = true
        //设置是否返回最新的定位请求结果
        option.isOnceLocationLatest = true

        //3.参数放入mLocationClient
        mLocationClient!!.setLocationOption(option)
    }

    private fun startLocation() {
        // Rebuilds the client when onDestroyView has cleared it.
        if (mLocationClient == null) {
            initLocation()
        }
        mLocationClient!!.startLocation()
    }

    private fun updateData() {
        // Three independent map fetches; each reads mLocationBean, so they run only after a fix.
        getGroupByHighWay()
        getRealTimeData()
        getCameraList()
    }

    private fun getRealTimeData() {
        // Takes the first 100 event rows and makes one detail request per row.
        mRealTimeTrafficRepository.getRealTimeTrafficList(
            50000,
            mLocationBean.latitude.toString(),
            mLocationBean.longitude.toString(),
            1, 100, 1440,
            object : DataListCallBack<RealTimeTrafficBean> {
                override fun onSuccess(data: MutableList<RealTimeTrafficBean>?, meta: MetaBean?) {
                    if (data != null && data.size > 0) {
                        for (i in data.indices) {
                            getRealTimeEventList(data[i])
                        }
                    }
                }

                override fun onError(response: ApiErrorBean?) {

                }

                override fun onComplete() {

                }
            })
    }

    private fun getRealTimeEventList(bean: RealTimeTrafficBean) {
        // Narrows the details by the row's direction, cause and route name around the current
        // coordinates; each non-null response goes to the map.
        mRealTimeTrafficRepository.getRealTimeTrafficDetailList(
            bean.driveDirection,
            bean.eventCause, 1440, bean.routeName,
            50000, mLocationBean.latitude.toString(),
            mLocationBean.longitude.toString(), object :
                DataListCallBack<RealTimeTrafficChildBean> {
                override fun onComplete() {
                }

                override fun onError(response: ApiErrorBean?) {
                }

                override fun onSuccess(data: MutableList<RealTimeTrafficChildBean>?, meta: MetaBean?) {
                    if (data != null) {
                        mIndexRealTimeMapAdapter.setTrafficData(data as java.util.ArrayList<RealTimeTrafficChildBean>)
                    }
                }

            })
    }

    private fun getGroupByHighWay() {
        // Each group's highway name, or null when absent, drives one service-list request; errors
        // show the server's info text as a toast.
        mHighWayRepository.getServiceNumber(
            mLocationBean.latitude, mLocationBean.longitude, 100, "1",
            object : DataListCallBack<HighWayServiceGroupBean> {
                override fun onSuccess(data: MutableList<HighWayServiceGroupBean>?, meta: MetaBean?) {
                    if (data != null && data.size > 0) {
                        for (i in data.indices) {
                            if (data[i].highway != null) {
                                queryServeListData(data[i].highway)
                            } else {
                                queryServeListData(null)
                            }

                        }
                    }
                }

                override fun onError(response: ApiErrorBean?) {
                    ToastHelper.ShowToast(response?.info, activity)
                }

                override fun onComplete() {

                }
            })
    }

    fun queryServeListData(highway: String?) {
        // Non-null service lists are handed to the map adapter; errors are shown as a toast.
        mHighWayRepository.getHighWayServiceList(
            mLocationBean.latitude,
            mLocationBean.longitude,
            100, highway, "1", object : DataListCallBack<HighWayServiceChildBean?> {
                override fun onSuccess(data: MutableList<HighWayServiceChildBean?>?, meta: MetaBean?) {
                    if (data != null) {
                        mIndexRealTimeMapAdapter.setHighServiceData(
                            data as java.util.ArrayList<HighWayServiceChildBean>
                        )
                    }
                }

                override fun onError(response: ApiErrorBean?) {
                    ToastHelper.ShowToast(response?.info, activity)
                }

                override fun onComplete() {

                }

            }
        )
    }

    /**
     * One geocoder serves both reverse lookups from startGeocodeSearch and forward lookups from
     * getLatLon; results arrive at the listener set in initGeocodeSearch.
     */
    private var geoCoderSearch: GeocodeSearch? = null

    private fun initGeocodeSearch() {
        geoCoderSearch = GeocodeSearch(activity as Context)
        geoCoderSearch?.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {

                // A successful reverse lookup feeds the resolved city into getLimitData; a failure
                // only dismisses the progress dialog.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    val adCode = result?.regeocodeAddress?.adCode
                    Log.e("adCode", adCode)
                    getLimitData(result?.regeocodeAddress?.city)
                } else {
                    dismissProgressDialog()
                }
            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {

                // The first match recenters the map; a success with no matches shows an error
                // toast.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.geocodeAddressList != null
                        && result.geocodeAddressList.size > 0 ) {
                        val geocodeAddress = result.geocodeAddressList[0]
                        val latitude = geocodeAddress.latLonPoint.latitude;
                        val longitude = geocodeAddress.latLonPoint.longitude;
                        val adcode = geocodeAddress.adcode

                        mIndexRealTimeMapAdapter.moveMap(latitude, longitude)

                        Log.e("地理编码", adcode)
                        Log.e("地名", geocodeAddress.city)
                        Log.e("纬度latitude", latitude.toString())
                        Log.e("经度longitude", longitude.toString())
                    }else{
                        ToastHelper.ShowToast("位置搜索出错，请重试", context)
                    }
                }
            }
        })


    }

    private fun startGeocodeSearch(latLonPoint: LatLonPoint) {
        // Uses a radius of 0 with AMAP coordinates; the result comes back through
        // onRegeocodeSearched.
        val query = RegeocodeQuery(latLonPoint, 0f, GeocodeSearch.AMAP)
        //异步查询
        geoCoderSearch?.getFromLocationAsyn(query)
    }


    //通过地理编码更新地图中心点
    private fun getLatLon(cityName: String) {
        // name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
        val query = GeocodeQuery(cityName, "29")
        // The result comes back through onGeocodeSearched, which moves the map.
        geoCoderSearch?.getFromLocationNameAsyn(query)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 2 from the city picker carries the chosen name in "cityName". The label,
        // choseCity and the global city are updated, then the map, weather, restrictions and icons
        // are refreshed for that city.
        if (resultCode == 2) {
            val name = data!!.getStringExtra("cityName")
            requireView().findViewById<TextView>(R.id.tvLocation).text = name
            choseCity = name
            AppHelper.getInstance().locateCityName = name

            getLatLon(name)    //跳转到地点
            initWeather()
            getLimitData(name)
            getServiceHomeIcon() //重新加载交通服务
        }
    }

    /**
     * 获取tcc接口凭据
     */
    private fun getTccToken() {
        // Skipped when no user is logged in. Missing city code or coordinates in AppHelper are
        // filled with fixed defaults before the request, so the call always has values.
        if (TextUtils.isEmpty(AccountRepository.getUsername()))
            return
        if (TextUtils.isEmpty(AppHelper.getInstance().locateCityCode)) {
            AppHelper.getInstance().locateCityCode = "520100"
        }
        if (AppHelper.getInstance().latitude == null) {
            AppHelper.getInstance().latitude = 26.647367
        }
        if (AppHelper.getInstance().longitude == null) {
            AppHelper.getInstance().longitude = 106.63023
        }
        mServiceManagerRepository.getTccToken(
            AppHelper.getInstance().locateCityCode,
            AppHelper.getInstance().latitude,
            AppHelper.getInstance().longitude,
            true,
            AccountRepository.getToken(),
            AccountRepository.getUsername(),
            object : DataCallBack<TccTokenBean>() {
                override fun onSuccess(data: TccTokenBean?) {
                }

                override fun onError(response: ApiErrorBean?) {
                }

                override fun onComplete() {
                }
            }
        )
    }
}
