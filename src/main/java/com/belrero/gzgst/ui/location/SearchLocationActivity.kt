/*
 * Lets the user pick a place by keyword search, from past searches, from the device's current
 * position or from a separate map-picking screen, and hands the chosen PoiBean on. Keyword queries
 * go through mGDRepository into resultAdapter, one page at a time, through the base class's
 * firstLoad and loadMore hooks. Picking a result records it in historyDatas, which is stored as
 * JSON through SpHelper and shown through historyAdapter. The current position comes from a
 * one-shot AMap location fix, and a reverse-geocode call fills in region codes when the fix has no
 * adcode. Every path ends the same way: with flagToNewActivityForLineSelect set the bean goes to
 * ComplexLineActivity, otherwise it is returned as JSON under "childBean" with RESULT_OK and the
 * activity finishes.
 */
package com.belrero.gzgst.ui.location

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.evmerix.base.util.InputManager
import cn.evmerix.base.util.NetUtils
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.Constants
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.SpHelper
import cn.evmerix.data.data.bean.test.SearchHistoryBean
import cn.evmerix.data.gzgst.gd.bean.PoiBean
import cn.evmerix.data.gzgst.gd.repository.GDRepository

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.HistorySearchAdapter
import com.belrero.gzgst.adapter.v2.ResultSearchAdapter
import com.belrero.gzgst.event.FinishSearchLocationEvent
import com.belrero.gzgst.ui.index.function_line_selection.ComplexLineActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * PoiBean is the item type of the paged list the base class drives. otherName holds the name of
 * the point already chosen for the other end, and any pick with that same name is refused with
 * showCanNotSameLocation.
 */
class SearchLocationActivity : BaseVLayoutLoadmoreActivity<PoiBean>() {
    private val mGDRepository = GDRepository()
    /**
     * Created in initGeocodeSearch and used only by startGeocodeSearch; it stays null until
     * initView runs.
     */
    private var geoCoderSearch: GeocodeSearch? = null

    private var searchText: String? = null
    private lateinit var resultAdapter: ResultSearchAdapter
    lateinit var historyAdapter: HistorySearchAdapter
    /**
     * Read from the intent in initView; of the launch helpers, only startActivity sets it true.
     * When it is true, picks open ComplexLineActivity instead of returning a result, and the
     * my-location row is refused.
     */
    var flagToNewActivityForLineSelect: Boolean = false
    private var otherName: String? = null
    /**
     * Built by mLocationListener and completed by the reverse-geocode callback, so it carries
     * state between two asynchronous callbacks.
     */
    private var mPoiBean: PoiBean? = null
    private var mLocationClient: AMapLocationClient? = null
    /**
     * Overwritten in initView from the "TYPE" extra, with END_TYPE as the default, so START_TYPE
     * only lasts until then; the value is passed on to ClickLocationActivity.
     */
    var type = START_TYPE

    /**
     * Sizes the statusBar placeholder view to full width and to the status bar's height, so the
     * content below it starts under the system bar.
     */
    fun initHead() {
        val statusBar = findViewById<View>(R.id.statusBar)
        val layoutParams = statusBar.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = getStatusBarHeight()
        statusBar.layoutParams = layoutParams
    }

    override fun initView() {
        // Paired with unregister in onDestroy; while registered, onEvent can close this screen.
        EventBus.getDefault().register(this)
        val intent = intent
        // The launchers store a request code under "TYPE"; launches without it, such as
        // startActivity, fall back to END_TYPE.
        type = intent.getIntExtra("TYPE", END_TYPE)
        otherName = intent.getStringExtra("otherName")
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // The location client and the geocoder are both built here, before any click can need
        // them.
        initLocation()
        initGeocodeSearch()
        flagToNewActivityForLineSelect = intent.getBooleanExtra("flagToNewActivityForLineSelect", false)
        // "tip" prefills the box and the cursor goes to its end, with 0 used when the extra is
        // absent. The delete icon is shown only for a non-null prefill; mTextWatcher manages it
        // after that.
        searchText = intent.getStringExtra("tip")
        findViewById<EditText>(R.id.etSearch).setText(searchText, TextView.BufferType.EDITABLE)
        findViewById<EditText>(R.id.etSearch).setSelection(if (searchText == null) 0 else searchText!!.length)
        if (searchText != null) {
            findViewById<ImageView>(R.id.delete).visibility = View.VISIBLE
        }
        initHead()
        resultAdapter = ResultSearchAdapter(this)

        resultAdapter.setOnItemClickListener(object : ResultSearchAdapter.OnItemClickListener {
            override fun onItemClick(bean: PoiBean, position: Int) {
                // A pick whose name equals the other endpoint's name is rejected before anything
                // is recorded.
                otherName?.let {
                    if (TextUtils.equals(it, bean.name)) {
                        showCanNotSameLocation()
                        return
                    }
                }
                // Records the pick in history first, which also writes the name back into the
                // search box.
                readySearchResult(bean.name.toString())
                val intent = Intent()
                // bean.location is split at its first comma into longitude, then latitude. For
                // example, "113.26,23.13" gives lon 113.26 and lat 23.13, and both are stored on
                // the bean before it is serialized.
                val location = bean.location.toString().indexOf(",")
                val lon = bean.location.toString().substring(0, location).toDouble()
                val lat = bean.location.toString().substring(location + 1, bean.location.toString().length).toDouble()
                bean.lat = lat
                bean.lon = lon
                intent.putExtra("childBean", Gson().toJson(bean))
                // In line-select mode this screen stays open after starting ComplexLineActivity;
                // otherwise the JSON goes back to the caller.
                if (flagToNewActivityForLineSelect) {
                    ComplexLineActivity.startWithEndPoi(
                            this@SearchLocationActivity,
                            bean
                    )
                } else {
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })
        // Returning false leaves the touch to the list so it still scrolls; a drag only hides the
        // keyboard.
        findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_MOVE) {
                    InputManager.getInstances(this@SearchLocationActivity).hideSoftInput(findViewById(R.id.etSearch))
                }
                return false
            }
        })
        historyAdapter = HistorySearchAdapter(this, historyDatas)
        findViewById<RecyclerView>(R.id.historyRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.historyRecyclerView).adapter = historyAdapter
        historyAdapter.setOnItemClickListener(object : HistorySearchAdapter.OnItemClickListener {
            // Tapping an old entry reruns its search but does not reorder history. Setting the
            // text fires mTextWatcher, which shows the delete icon. When offline, only a toast is
            // shown.
            override fun onItemClick(item: String, childPosition: Int) {
                if (NetUtils.isConnected(this@SearchLocationActivity)) {
                    findViewById<EditText>(R.id.etSearch).setText(item, TextView.BufferType.EDITABLE)
                    findViewById<LinearLayout>(R.id.llHistory).visibility = View.GONE
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).visibility = View.VISIBLE
                    resultAdapter.setKeyWord(item)
                    firstLoad()
                } else {
                    showDialog()
                }
            }
        })
        // Same drag-to-hide-keyboard handling as the result list.
        findViewById<RecyclerView>(R.id.historyRecyclerView).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_MOVE) {
                    InputManager.getInstances(this@SearchLocationActivity).hideSoftInput(findViewById(R.id.etSearch))
                }
                return false
            }
        })
        // Hands type and the other endpoint's name to ClickLocationActivity; its answer arrives in
        // onActivityResult.
        findViewById<RelativeLayout>(R.id.chooseLoc).setOnClickListener {
            ClickLocationActivity.startActivityForResult(this@SearchLocationActivity, type, otherName)
        }
        findViewById<RelativeLayout>(R.id.myLocation).setOnClickListener {
            // The my-location row is refused in line-select mode. Otherwise the progress dialog
            // shown here is dismissed at the start of mLocationListener.
            if (flagToNewActivityForLineSelect) {
                showCanNotSameLocation()
                return@setOnClickListener
            }
            showProgressDialog()
            startLocation()
        }

        findViewById<ImageView>(R.id.clearHistory).setOnClickListener {
            showDialog("清空历史记录？", object : DialogInterface.OnClickListener {
                override fun onClick(p0: DialogInterface?, p1: Int) {
                    // Clearing saves the empty list as "[]". On the next start, initData parses
                    // that to an empty list and keeps the history header hidden.
                    historyDatas.clear()
                    historyAdapter.notifyDataSetChanged()
                    findViewById<RelativeLayout>(R.id.mRlHistory).visibility = View.GONE
                    SpHelper.saveData(Constants.SP.USER_SEARCH_HISTORY, Gson().toJson(historyDatas))
                    findViewById<LinearLayout>(R.id.llHistory).visibility = View.GONE
                    p0?.dismiss()
                }

            })
        }

        findViewById<EditText>(R.id.etSearch).addTextChangedListener(mTextWatcher)

        // Setting empty text fires mTextWatcher, which hides this icon and switches back to
        // history.
        findViewById<ImageView>(R.id.delete).setOnClickListener {
            findViewById<EditText>(R.id.etSearch).setText("")
        }

        // The keyboard's search key runs the same flow as the search button in initData. Empty
        // input only shows a toast but still hides the keyboard, and returning false lets the
        // default editor action continue.
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val content = findViewById<EditText>(R.id.etSearch).text.toString()
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort("请输入搜索内容")
                } else {
                    findViewById<LinearLayout>(R.id.llHistory).visibility = View.GONE
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).visibility = View.VISIBLE
                    resultAdapter.setKeyWord(content)
                    firstLoad()
                }
                val imm = findViewById<EditText>(R.id.etSearch).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * Reads resultAdapter, a lateinit assigned in initView, so this must not run before initView
     * or Kotlin throws UninitializedPropertyAccessException. Automatic empty views are off, and
     * page 1 is given to the base class as the starting page.
     */
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        val vLayoutConfig = BaseVLayoutConfigBuilder.newBuilder()
                .addBaseVLayoutAdapter(resultAdapter, true)
                .setLoadMoreSwipeRefreshLayout(findViewById(R.id.swipeRefreshLayout))
                .setRecyclerView(findViewById(R.id.recyclerView))
                .setAutoSetEmptyView(false)
                .setPage(1)
                .build()
        return vLayoutConfig
    }

    /**
     * The query text captured by getSearchKeyword. The local keyword in the search button handler
     * shadows this property and does not set it.
     */
    var keyword = ""
    /**
     * The newest-first list of past picks. This same list object was handed to historyAdapter in
     * initView, and it is only changed in place with clear and addAll.
     */
    val historyDatas = ArrayList<SearchHistoryBean>()
    override fun initData() {
        // History is stored as a JSON array of SearchHistoryBean. A missing or empty string leaves
        // the list empty and the header hidden.
        val content = SpHelper.getString(Constants.SP.USER_SEARCH_HISTORY)
        if (!TextUtils.isEmpty(content)) {
            val listType = object : TypeToken<List<SearchHistoryBean>>() {}.type
            historyDatas.addAll(Gson().fromJson(content, listType))
        }
        if (historyDatas.size > 0) {
            findViewById<RelativeLayout>(R.id.mRlHistory).visibility = View.VISIBLE
            historyAdapter.notifyDataSetChanged()
        }
        // Searching here does not touch history; entries are added only when a result is picked.
        findViewById<TextView>(R.id.search).setOnClickListener {
            val keyword = findViewById<EditText>(R.id.etSearch).text.toString()
            if (TextUtils.isEmpty(keyword)) {
                ToastHelper.ShowToast("请输入搜索内容", this)
            } else {
                findViewById<LinearLayout>(R.id.llHistory).visibility = View.GONE
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).visibility = View.VISIBLE
                resultAdapter.setKeyWord(keyword)
                firstLoad()
            }
            val imm = findViewById<EditText>(R.id.etSearch).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }


    /**
     * A confirmation dialog: the positive button runs the caller's listener and the negative
     * button only dismisses. This two-argument overload is separate from the no-argument
     * showDialog that shows the offline toast.
     */
    fun showDialog(message: String, listener: DialogInterface.OnClickListener) {
        val mAlertDialog = AlertDialog.Builder(this)
        mAlertDialog.setMessage(message)
        mAlertDialog.setPositiveButton(
                "立即清空", listener
        )
        mAlertDialog.setNegativeButton(
                "取消", object : DialogInterface.OnClickListener {
            override fun onClick(arg0: DialogInterface, arg1: Int) {
                arg0.dismiss()
            }
        }
        )
        mAlertDialog.show()
    }

    /**
     * Moves content to the front of history: the first equal entry, if any, is removed, and a new
     * entry is placed before the rest. With [A, B, C], picking B gives [B, A, C] and picking D
     * gives [D, A, B, C]. The list has no size limit and is saved to SpHelper on every call.
     */
    private fun readySearchResult(content: String) {
        if (historyDatas.size > 0) {
            val iterator = historyDatas.iterator()
            while (iterator.hasNext()) {
                if (TextUtils.equals(iterator.next().content, content)) {
                    iterator.remove()
                    break
                }
            }
        }

        findViewById<EditText>(R.id.etSearch).setText(content, TextView.BufferType.EDITABLE)
        val searchHistoryBean = SearchHistoryBean()
        searchHistoryBean.content = content
        val searchHistoryBeans = ArrayList<SearchHistoryBean>()
        searchHistoryBeans.add(searchHistoryBean)
        searchHistoryBeans.addAll(historyDatas)
        historyDatas.clear()
        historyDatas.addAll(searchHistoryBeans)
        if (findViewById<RelativeLayout>(R.id.mRlHistory).visibility == View.GONE) {
            findViewById<RelativeLayout>(R.id.mRlHistory).visibility = View.VISIBLE
        }
        historyAdapter.notifyDataSetChanged()
        SpHelper.saveData(Constants.SP.USER_SEARCH_HISTORY, Gson().toJson(historyDatas))
    }

    /**
     * Empties the result list and makes the history panel visible again; mTextWatcher calls it
     * whenever the box becomes empty.
     */
    private fun switchToHistory() {
        resultAdapter.getEntities().clear()
        resultAdapter.notifyDataSetChanged()
        findViewById<LinearLayout>(R.id.llHistory).visibility = View.VISIBLE
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).visibility = View.GONE
    }

    companion object {
        /**
         * These values double as request codes checked in onActivityResult, and END_TYPE is the
         * default for type.
         */
        const val START_TYPE = 10000
        const val END_TYPE = 10001
        const val CHOOSE_POINT = 10002

        fun startActivity(mContext: Context) {
            val intent = Intent(mContext, SearchLocationActivity::class.java)
            intent.putExtra("flagToNewActivityForLineSelect", true)
            mContext.startActivity(intent)
        }

        /**
         * Accepts an Activity or a Fragment and does nothing for any other object. The type
         * argument becomes the prefilled "tip" text, while requestCode is used both as the request
         * code and as the "TYPE" extra.
         */
        fun startActivityForResult(mContext: Any, type: String, requestCode: Int, otherName: String?) {
            if (mContext is Activity || mContext is Fragment) {
                val intent = Intent(if (mContext is Activity) mContext else (mContext as Fragment).context, SearchLocationActivity::class.java)
                intent.putExtra("TYPE", requestCode)
                intent.putExtra("tip", type)
                intent.putExtra("otherName", otherName)
                if (mContext is Activity) {
                    mContext.startActivityForResult(intent, requestCode)
                } else {
                    (mContext as Fragment).startActivityForResult(intent, requestCode)
                }
            }
        }

        /**
         * The Activity only supplies the Context for the intent, and the result goes to the
         * fragment. otherName is not passed, so no same-point check applies.
         */
        fun startActivityForResult(fragment: Fragment, mContext: Activity, type: String, requestCode: Int) {
            val intent = Intent(mContext, SearchLocationActivity::class.java)
            intent.putExtra("TYPE", requestCode)
            intent.putExtra("tip", type)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * The caller's requestCode is stored as "TYPE", but the launch uses CHOOSE_POINT, so the
         * caller's onActivityResult sees CHOOSE_POINT.
         */
        fun startActivityForChoosePoint(mContext: Activity, requestCode: Int) {
            val intent = Intent(mContext, SearchLocationActivity::class.java)
            intent.putExtra("TYPE", requestCode)
            mContext.startActivityForResult(intent, CHOOSE_POINT)
        }
    }

    /**
     * 响应输入框的文字变化
     */
    private val mTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        // Reads the box directly rather than s. Empty text hides the delete icon and clears
        // results through switchToHistory; non-empty text only shows the icon. No search is ever
        // started from here.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val newText = findViewById<EditText>(R.id.etSearch).text.toString()
            if (!TextUtils.isEmpty(newText)) {
                findViewById<ImageView>(R.id.delete).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.delete).visibility = View.GONE
                switchToHistory()
            }
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    /**
     * The keyword is copied from the box here, and loadMore reuses it. Text edited after the
     * first page therefore does not change the query for the next page.
     */
    override fun firstLoad() {
        // getSearchKeyword must run before the query so keyword holds the current box text;
        // getPageNumber(true) asks the base class for the first page.
        showProgressDialog()
        getSearchKeyword()
        mGDRepository.queryPoiByKeywords(keyword, null, getPageNumber(true), getFirstLoadCallback())
    }


    private fun getSearchKeyword() {
        keyword = findViewById<EditText>(R.id.etSearch).text.toString()
    }

    /**
     * Uses keyword as captured in firstLoad, with the next page number from getPageNumber(false),
     * and sends the results to the base class's load-more callback.
     */
    override fun loadMore() {
        showProgressDialog()
        mGDRepository.queryPoiByKeywords(keyword, null, getPageNumber(false), getLoadMoreCallback())
    }


    override fun getLayoutResId(): Int = R.layout.activity_search_location

    /**
     * Hides the keyboard whenever the screen leaves the foreground, if some view holds focus.
     */
    override fun onPause() {
        super.onPause()
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
    }

    /**
     * Releases the EventBus registration made in initView, then the repository and the location
     * client.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mGDRepository.onDestroy()
        mLocationClient?.onDestroy()
    }

    /**
     * Receives the single fix requested by startLocation; a null fix or any error code only shows
     * a failure toast. A fix without an adcode is completed asynchronously by startGeocodeSearch,
     * and the outcome is then decided in onRegeocodeSearched rather than here.
     */
    private val mLocationListener = AMapLocationListener { location ->
        dismissProgressDialog()
        if (location == null || location.errorCode != AMapLocation.LOCATION_SUCCESS) {
            ToastHelper.ShowToast("定位失败", this@SearchLocationActivity)
            return@AMapLocationListener
        }
        mPoiBean = PoiBean()
        mPoiBean?.name = "我的位置"
        mPoiBean?.lon = location.longitude
        mPoiBean?.lat = location.latitude
        mPoiBean?.adcode = location.adCode
        mPoiBean?.address = location.address
        if (location.adCode == null) {
            startGeocodeSearch(LatLonPoint(location.latitude, location.longitude))
        } else {
            val imm = findViewById<EditText>(R.id.etSearch).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            // mPoiBean always carries this fixed name, so choosing my location for both ends is
            // refused.
            if (otherName != null && TextUtils.equals(otherName, "我的位置")) {
                showCanNotSameLocation()
            } else {

                if (flagToNewActivityForLineSelect) {
                    ComplexLineActivity.startWithEndPoi(
                            this@SearchLocationActivity,
                            mPoiBean!!
                    )
                } else {
                    val intent = Intent()
                    intent.putExtra("childBean", Gson().toJson(mPoiBean))
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }


    /**
     * Options are set once here and reused by every later startLocation: high-accuracy mode, a
     * single fix, and address lookup.
     */
    private fun initLocation() {
        mLocationClient = AMapLocationClient(this)
        //设置定位回调监听
        mLocationClient!!.setLocationListener(mLocationListener)
        val mLocationOption = AMapLocationClientOption()
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置单次定位
        mLocationOption.isOnceLocation = true
        mLocationOption.isNeedAddress = true
        mLocationOption.isOnceLocationLatest = true
        //设置定位参数
        mLocationClient!!.setLocationOption(mLocationOption)
    }

    /**
     * Recreates the client if it is null. Because isOnceLocation is set, each call requests one
     * fix.
     */
    private fun startLocation() {

        if (mLocationClient == null) {
            initLocation()
        }
        mLocationClient!!.startLocation()
    }

    /**
     * Only the reverse-geocode callback is used. It overwrites adcode, address, citycode and
     * cityname on mPoiBean from the result; a null result or address leaves those fields null. It
     * then applies the same same-name check and hand-off as mLocationListener.
     */
    private fun initGeocodeSearch() {
        geoCoderSearch = GeocodeSearch(this)
        geoCoderSearch!!.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {}
            override fun onRegeocodeSearched(p0: RegeocodeResult?, p1: Int) {
                val adCode = p0?.regeocodeAddress?.adCode
                Log.e("adCode", adCode ?: "")
                mPoiBean?.adcode = p0?.regeocodeAddress?.adCode
                mPoiBean?.address = p0?.regeocodeAddress?.formatAddress
                mPoiBean?.citycode = p0?.regeocodeAddress?.cityCode
                mPoiBean?.cityname = p0?.regeocodeAddress?.city

                if (otherName != null && TextUtils.equals(otherName, mPoiBean?.name)) {
                    showCanNotSameLocation()
                } else {
                    if (flagToNewActivityForLineSelect) {
                        ComplexLineActivity.startWithEndPoi(
                                this@SearchLocationActivity,
                                mPoiBean!!
                        )
                    } else {
                        val intent = Intent()
                        intent.putExtra("childBean", Gson().toJson(mPoiBean))
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }

        })
    }

    /**
     * Starts an asynchronous reverse-geocode of the fix; the answer arrives in the listener set in
     * initGeocodeSearch.
     */
    private fun startGeocodeSearch(latLonPoint: LatLonPoint) {
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        val query = RegeocodeQuery(latLonPoint, 0f, GeocodeSearch.AMAP)
        geoCoderSearch?.getFromLocationAsyn(query)
    }


    /**
     * Acts only on RESULT_OK with a non-null "childBean" string. Each branch decodes the bean and
     * forwards it the way a list pick does: to ComplexLineActivity in line-select mode, or back to
     * this screen's caller. The extra is put on this activity's own intent, which is also the one
     * passed to setResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CHOOSE_POINT -> {
                    if (data?.getStringExtra("childBean") != null) {
                        val childBean = Gson().fromJson(data.getStringExtra("childBean"), PoiBean::class.java)
                        intent.putExtra("childBean", Gson().toJson(childBean))
                        if (flagToNewActivityForLineSelect) {
                            ComplexLineActivity.startWithEndPoi(
                                    this@SearchLocationActivity,
                                    childBean
                            )
                        } else {
                            intent.putExtra("childBean", Gson().toJson(childBean))
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }
                }

                START_TYPE -> {
                    if (data?.getStringExtra("childBean") != null) {
                        val childBean = Gson().fromJson(data.getStringExtra("childBean"), PoiBean::class.java)
                        if (flagToNewActivityForLineSelect) {
                            ComplexLineActivity.startWithEndPoi(
                                    this@SearchLocationActivity,
                                    childBean
                            )
                        } else {
                            intent.putExtra("childBean", Gson().toJson(childBean))
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }
                }
                END_TYPE -> {
                    if (data?.getStringExtra("childBean") != null) {
                        val childBean = Gson().fromJson(data.getStringExtra("childBean"), PoiBean::class.java)
                        intent.putExtra("childBean", Gson().toJson(childBean))
                        if (flagToNewActivityForLineSelect) {
                            ComplexLineActivity.startWithEndPoi(
                                    this@SearchLocationActivity,
                                    childBean
                            )
                        } else {
                            intent.putExtra("childBean", Gson().toJson(childBean))
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Despite its name, only shows a no-connection toast.
     */
    fun showDialog() {
        ToastHelper.ShowToast("似乎已断开与互联网的连接", this)
    }


    /**
     * Runs on the main thread whenever a FinishSearchLocationEvent is posted while this screen is
     * registered, and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FinishSearchLocationEvent) {
        finish()
    }

    /**
     * The toast shown whenever a pick would match the other endpoint.
     */
    fun showCanNotSameLocation() {
        ToastHelper.ShowToast("起点与终点不能相同", this)
    }
}
