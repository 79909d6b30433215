/*
 * Runs a combined search screen. It takes one high-accuracy location fix, then asks the search
 * repository for grouped results near that point. When at least one group comes back, a keyword
 * POI query follows, and its hits replace the first group's children. The location listener and
 * the search button both lead into getGroup, which chains into loadSmartTravel. The shared list of
 * groups is edited in place, and the adapter built over it is then told to redraw. onCreate must
 * set up the location client and build the adapter before startLocation runs, because the listener
 * calls the adapter.
 */
package com.belrero.gzgst.ui.index.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.NetUtils
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.bean.test.LocationBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.bean.search.SearchGroupBean
import cn.evmerix.data.gzgst.custom.repository.SearchRepository
import cn.evmerix.data.gzgst.gd.bean.PoiBean
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.ComprehensiveSearchAdapter
import com.belrero.gzgst.helper.CommonHelper
import com.belrero.gzgst.ui.index.function_line_selection.ComplexLineActivity
import com.belrero.gzgst.ui.index.function_rural_travel.RuralTravelActivity
import com.belrero.gzgst.utils.Util
import com.belrero.gzgst.view.NonScrollExpandableListView

class AllSearchActivity : BaseHeadActivity(), View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Created in initLocation and created again by startLocation if it is null. It is stopped and
     * destroyed in onDestroy.
     */
    private var mLocationClient: AMapLocationClient? = null
    /**
     * The same list instance is handed to the adapter in initView. getGroup and loadSmartTravel
     * change it in place and then call notifyDataSetChanged instead of building a new adapter.
     */
    private val list = ArrayList<SearchGroupBean>()
    private val mSearchRepository = SearchRepository()
    /**
     * Assigned in initView, which onCreate runs before initData starts the location request, so
     * the listener and the request callbacks can use it.
     */
    lateinit var mComprehensiveSearchAdapter: ComprehensiveSearchAdapter
    /**
     * Read from the "city" extra set by start. It is passed as the city argument of the POI query,
     * and it is also used as that query's keyword when the search key is empty.
     */
    private var choseCity: String = ""
    /**
     * Holds the last successful fix. getGroup sends its latitude and longitude as strings, so a
     * search made before any fix sends whatever values the bean started with.
     */
    private val mLocationBean = LocationBean()

    private val mLocationListener: AMapLocationListener = object : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation) {
            Log.e("location", "${location.longitude} , ${location.latitude}")
            // A failed fix only logs its error code and returns, so the stored coordinates and the
            // list stay as they were. No retry is made here.
            if (location.errorCode != AMapLocation.LOCATION_SUCCESS) {
                Log.e("location", "error ${location.errorCode}")
                return
            }
            mLocationBean.latitude = (location.latitude)
            mLocationBean.longitude = (location.longitude)
            val mGeoCoordinate = LatLng(location.latitude, location.longitude)
            mComprehensiveSearchAdapter?.setLocation(mGeoCoordinate)
            // A successful fix loads the default groups with an empty key, which makes
            // loadSmartTravel search by choseCity.
            if (!NetUtils.isConnected(this@AllSearchActivity)) {
                Util.toast("似乎已断开与互联网的连接")
            } else {
                getGroup("")
            }
        }
    }

    companion object {
        /**
         * Launches the screen with the city put under the "city" extra that onCreate reads back.
         */
        fun start(mContext: Context, city: String) {
            val intent = Intent(mContext, AllSearchActivity::class.java)
            intent.putExtra("city", city)
            mContext.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_search)
        choseCity = intent.getStringExtra("city")
        // The client is only configured here. startLocation is called later in initData, after
        // initView has built the adapter that the listener uses.
        initLocation()
        initHead()
        initView()
        initData()
        initListener()
    }

    private fun initHead() {
        // Sizes the status bar placeholder view to statusBarHeight from the base class.
        val layoutParams = findViewById<View>(R.id.statusBar).layoutParams
        layoutParams.height = statusBarHeight
        findViewById<View>(R.id.statusBar).layoutParams = layoutParams

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    private fun initView() {
        findViewById<EditText>(R.id.tvSearch).setOnEditorActionListener(this)
        findViewById<EditText>(R.id.tvSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The clear icon shows only while the field has text. Clearing the field through
            // imgClear fires this again and hides the icon.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length!! > 0) {
                    findViewById<ImageView>(R.id.imgClear).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imgClear).visibility = View.GONE
                }
            }
        })
        findViewById<ImageView>(R.id.imgClear).setOnClickListener {
            findViewById<EditText>(R.id.tvSearch).setText("")
        }

        mComprehensiveSearchAdapter = ComprehensiveSearchAdapter(this, list)

        findViewById<NonScrollExpandableListView>(R.id.expandableListView).setAdapter(mComprehensiveSearchAdapter)
        mComprehensiveSearchAdapter.setOnItemClickListener(
            object : ComprehensiveSearchAdapter.OnItemClickListener {
                override fun nav(item: SearchGroupBean.ListBean, groupPosition: Int, childPosition: Int) {
                    val bean = PoiBean()
                    bean.setLat(item.lat.toDouble())
                    bean.setLon(item.lng.toDouble())
                    bean.setName(item.title)
                    bean.setAddress(item.title)
                    ComplexLineActivity.startWithEndPoi(this@AllSearchActivity, bean)
                }
            })
        // Returning true consumes the click, so groups open and close only through the explicit
        // toggle here.
        findViewById<NonScrollExpandableListView>(R.id.expandableListView).setOnGroupClickListener { _, _, groupPosition, _ ->
            if (findViewById<NonScrollExpandableListView>(R.id.expandableListView).isGroupExpanded(groupPosition)) {
                findViewById<NonScrollExpandableListView>(R.id.expandableListView).collapseGroup(groupPosition)
            } else {
                findViewById<NonScrollExpandableListView>(R.id.expandableListView).expandGroup(groupPosition)
            }
            true
        }

        findViewById<NonScrollExpandableListView>(R.id.expandableListView)
            .setOnChildClickListener { expandableListView, view, groupPosition, childPosition, id ->
                val searchGroupBean: SearchGroupBean = list[groupPosition]
                // The target screen is chosen by matching the group name. Groups with other names
                // do nothing on a child tap, and the listener still returns true.
                if (TextUtils.equals(searchGroupBean.name, "交通法规")) {
                    EtcKnowledgeDetailActivity.start(
                        this@AllSearchActivity,
                        list[groupPosition].list[childPosition].id,
                        1
                    )
                } else if (TextUtils.equals(searchGroupBean.name, "ETC知识库")) {
                    EtcKnowledgeDetailActivity.start(
                        this@AllSearchActivity,
                        list[groupPosition].list[childPosition].id,
                        0
                    )
                } else if (TextUtils.equals(searchGroupBean.name, "交通事件")) {
                    EventDetailActivity.start(
                        this@AllSearchActivity,
                        list[groupPosition].list[childPosition].id
                    )
                }
                true
            }

        findViewById<NonScrollExpandableListView>(R.id.expandableListView).setOnGroupExpandListener { }
    }

    private fun initData() {
        // Starts the single location fix; its listener triggers the first group load.
        startLocation()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.highService).setOnClickListener(this)
        findViewById<TextView>(R.id.rural_travell).setOnClickListener(this)
        findViewById<TextView>(R.id.attractions).setOnClickListener(this)
        findViewById<TextView>(R.id.hotel).setOnClickListener(this)
        findViewById<TextView>(R.id.food).setOnClickListener(this)
        findViewById<TextView>(R.id.gas).setOnClickListener(this)
        findViewById<TextView>(R.id.toll).setOnClickListener(this)
        findViewById<TextView>(R.id.search).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.highService -> {
                HighWayServiceActivity.start(this@AllSearchActivity, 1)
            }
            R.id.rural_travell -> {//农乡旅行
                // Opens rural travel only when CommonHelper.isLogin returns true; otherwise
                // nothing happens here.
                if (CommonHelper.isLogin(this)) {
                    RuralTravelActivity.start(this@AllSearchActivity)
                }
            }
            R.id.attractions -> {//名胜古迹
                // The integer passed to each service screen picks its category, so one activity
                // serves several labels.
                SurroundServiceActivity.start(this@AllSearchActivity, 1)
            }
            R.id.hotel -> {//酒店
                SurroundServiceActivity.start(this@AllSearchActivity, 6)
            }
            R.id.food -> {//美食
                SurroundServiceActivity.start(this@AllSearchActivity, 7)
            }
            R.id.gas -> {//加油站
                HighWayServiceActivity.start(this@AllSearchActivity, 2)
            }
            R.id.toll -> {//收费站
                HighWayServiceActivity.start(this@AllSearchActivity, 4)

            }
            R.id.search -> {//搜索
                search()
            }
        }
    }

    private fun search() {
        val query: String = findViewById<EditText>(R.id.tvSearch).text.toString() ?: ""

        // An empty query is rejected with a toast and sends no request. A non-empty query is sent
        // only when NetUtils reports a connection.
        if (TextUtils.isEmpty(query)) {
            ToastHelper.ShowToast("搜索内容不能为空", this@AllSearchActivity)
            return
        }

        if (!NetUtils.isConnected(this@AllSearchActivity)) {
            Util.toast("似乎已断开与互联网的连接")
        } else {
            getGroup(query)
        }
    }

    private fun initLocation() {
        mLocationClient = AMapLocationClient(applicationContext)
        //设置定位监听
        mLocationClient!!.setLocationListener(mLocationListener)
        val mLocationOption = AMapLocationClientOption()
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        //获取一次定位结果
        mLocationOption.setOnceLocation(true)
        mLocationOption.setOnceLocationLatest(true)
        mLocationClient!!.setLocationOption(mLocationOption)
    }

    private fun startLocation() {
        if (mLocationClient == null) {
            initLocation()
        }
        mLocationClient!!.startLocation()
    }

    /**
     * Shows the progress dialog. It is dismissed here on error or when no groups come back, or else
     * in loadSmartTravel's onComplete after the second request, so it stays up across both calls.
     */
    private fun getGroup(key: String) {
        showProgressDialog()

        // The key and the stored coordinates go to the group request. Results flow on to
        // loadSmartTravel only when at least one group comes back.
        mSearchRepository.getSearchGroupList(
            key, mLocationBean.latitude.toString(), mLocationBean.longitude.toString(),
            object : DataListCallBack<SearchGroupBean> {
                override fun onSuccess(data: List<SearchGroupBean>?, meta: MetaBean?) {
                    if (null != data) {
                        // The groups are replaced only when data is non-null; the adapter is
                        // refreshed after the POI results arrive, or at once when there are no groups.
                        list.clear()
                        list.addAll(data)

                        // 关键字为空时按所选城市搜索。
                        if (data.isEmpty()) {
                            mComprehensiveSearchAdapter.notifyDataSetChanged()
                            dismissProgressDialog()
                        } else if (TextUtils.isEmpty(key)) {
                            // With an empty key, choseCity is used as both the keyword and the
                            // city argument of the POI query. A typed key is sent as the keyword,
                            // with choseCity still as the city argument.
                            loadSmartTravel(choseCity)
                        } else {
                            loadSmartTravel(key)
                        }

                    } else {
                        dismissProgressDialog()
                    }
                }

                // On error, the list keeps its earlier groups and the adapter is not refreshed.
                override fun onError(response: ApiErrorBean?) {
                    Util.toast("网络不稳定，请重试")
                    dismissProgressDialog()
                }

                override fun onComplete() {

                }
            })
    }

    private fun loadSmartTravel(keyword: String) {
        // Called only after getGroup has filled list with at least one group, which the list[0]
        // writes below depend on.
        mSearchRepository.queryPoiByKeywords(keyword, null, choseCity,
            object : DataListCallBack<PoiBean> {
                override fun onSuccess(data: List<PoiBean>?, meta: MetaBean?) {
                    // Null data skips every list change and leaves the adapter unrefreshed, even
                    // though getGroup has already put its groups into list.
                    if (null != data) {
                        // The converted POIs replace the server's children of the first group
                        // rather than joining them, and its total is set to their count. For
                        // example, 8 hits give a total of 8.
                        val result = ArrayList<SearchGroupBean.ListBean>()
                        val count = data.size
                        for (i in 0 until count) {
                            val bean = SearchGroupBean.ListBean()
                            bean.setId(data[i].id)
                            // Each POI's location text is split at its first comma: getLon takes
                            // the part before it and getLat the part after it.
                            bean.setLng(getLon(data[i].location.toString()))
                            bean.setLat(getLat(data[i].location.toString()))
                            bean.setTitle(data[i].name.toString())
                            bean.setType(data[i].type.toString())
                            result.add(bean)
                        }

                        // 1.清空第一组。
                        list[0].list.clear()
                        // 2.修改此结果的数量。
                        list[0].total = result.size
                        // 3.将搜索数据结果插入至此组开头。
                        list[0].list.addAll(0, result)
                        // 4.刷新列表。
                        mComprehensiveSearchAdapter.notifyDataSetChanged()
                    }
                }

                override fun onError(response: ApiErrorBean?) {
                    // The refresh shows the groups getGroup already placed in list, with the first
                    // group's server children left unchanged.
                    mComprehensiveSearchAdapter.notifyDataSetChanged()
                    Util.toast("网络不稳定，请重试")
                }

                override fun onComplete() {
                    dismissProgressDialog()
                }
            },
            0)
    }


    /**
     * Returns the text before the first comma, so "113.26,23.13" gives "113.26". A null location
     * gives null.
     */
    fun getLon(location: String?): String? {
        return location?.substring(0, location.indexOf(","))
    }

    fun getLat(location: String?): String? {
        val lon = getLon(location)
        // Starts one character past the longitude part. For "113.26,23.13" the longitude has
        // length 6, so the substring starts at index 7 and yields "23.13".
        return location?.substring(lon?.length?.plus(1) ?: 0, location.length)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the repository, then stops the location client before destroying it.
        mSearchRepository.onDestroy()
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Consumes the event only when it carries the Enter key code. An action ID that comes
        // without a key event returns false, and no search is started here.
        return event?.keyCode == KeyEvent.KEYCODE_ENTER
    }
}
