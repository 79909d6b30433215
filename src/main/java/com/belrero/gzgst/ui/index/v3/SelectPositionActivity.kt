/*
 * Lets the user pick a nearby place, or choose to show no position, and returns that choice to the
 * caller through setResult. initData starts a one-shot AMap location request, and its listener
 * stores the coordinates in mLocationBean and calls firstLoad. firstLoad asks GDRepository for
 * places around that point, filtered by the search box text, and loadMore fetches further pages
 * through the base class's callbacks. The adapter's checkPos is the shared selection state: -1
 * means nothing is picked, -2 means the no-position row, and any other value is an index into the
 * adapter's entities. The header confirm button reads checkPos to build the result Intent.
 */
package com.belrero.gzgst.ui.index.v3

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import cn.evmerix.base.util.InputManager
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.bean.test.LocationBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.gd.bean.PoiBean
import cn.evmerix.data.gzgst.gd.repository.GDRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v3.SelectPositionAdapter

import kotlinx.android.synthetic.main.activity_select_position.*

class SelectPositionActivity : BaseVLayoutLoadmoreActivity<PoiBean>(), View.OnClickListener {

    // Opens the screen with startActivityForResult, so the caller receives the chosen place in
    // onActivityResult under requestCode.
    companion object {
        fun start(context: Activity, requestCode: Int) {
            val intent = Intent(context, SelectPositionActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }
    }

    // Must be assigned in initView before vLayoutConfig registers it, or the lateinit read throws.
    private lateinit var mSelectPositionAdapter:SelectPositionAdapter
    private val mRepository = GDRepository()

    // Built on first use by startLocation, then released and set to null in onDestroy.
    private var mLocationClient: AMapLocationClient? = null
    // Filled by mLocationListener; firstLoad and loadMore read its longitude and latitude for
    // every query.
    private val mLocationBean = LocationBean()

    override fun initView() {
        mSelectPositionAdapter = SelectPositionAdapter(this)
        initHead()
        initListener()
    }

    override fun initData() {
        startLocation()
    }

    // The callback passed here does nothing itself; firstLoad and loadMore give their queries the
    // base class's firstLoadCallback and loadMoreCallback instead.
    public override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(recyclerView)
                .setLoadMoreSwipeRefreshLayout(swipeRefreshLayout)
                .addBaseVLayoutAdapter(mSelectPositionAdapter, true)
                .setLoadCallBack(object : DataListCallBack<PoiBean> {
                    override fun onSuccess(data: List<PoiBean>?, meta: MetaBean?) {}

                    override fun onError(response: ApiErrorBean?) {}

                    override fun onComplete() {}
                })
                .setShowLoadMoreTipsView(false)
                .setPage(1)
                .build()
    }

    // Restarts the list from the first page; runs on each location fix and on every change to the
    // search text.
    override fun firstLoad() {
        // -2 means "don't show position" is chosen; keep that selection
        if (mSelectPositionAdapter.checkPos != -2)
        // A row index from the earlier list would point into results that are about to be
        // replaced, so the row selection is cleared.
        mSelectPositionAdapter.checkPos = -1
        showProgressDialog()
        // getPageNumber(true) supplies the first-page number, and the search text and current
        // coordinates define the query.
        mRepository.queryPoiForAround(edSearch.text.toString(),mLocationBean.longitude,mLocationBean.latitude,null,getPageNumber(true), firstLoadCallback as DataListCallBack<PoiBean>)
    }

    // getPageNumber(false) supplies the next page; the text and coordinates are read the same way
    // as in firstLoad, so the new page continues the same query unless either one changed.
    override fun loadMore() {
        showProgressDialog()
        mRepository.queryPoiForAround(edSearch.text.toString(),mLocationBean.longitude,mLocationBean.latitude,null,getPageNumber(false), loadMoreCallback as DataListCallBack<PoiBean>)
    }

    private fun initHead() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showTitle("选择位置")
        baseHeadView.showHeadRightButton("确定", View.OnClickListener {
            InputManager.getInstances(this).hideSoftInput(edSearch)
            // With no choice made, a toast is shown and the screen stays open.
            if (mSelectPositionAdapter.checkPos == -1) {
                ToastHelper.ShowToast("请选择位置",this)
                return@OnClickListener
            }
            // For the no-position choice, both coordinates are returned as empty strings beside
            // the fixed address text.
            if (mSelectPositionAdapter.checkPos == -2) {
                val intent = Intent()
                intent.putExtra("address","不显示位置")
                intent.putExtra("latitude","")
                intent.putExtra("longitude","")
                setResult(1, intent)
                finish()
            } else {
                var longitude: String = ""
                var latitude: String? = ""
                // location is split as "longitude,latitude"; for example "113.26,23.13" gives
                // longitude "113.26" and latitude "23.13". Any other shape, or a value that is not
                // a String, leaves both as empty strings.
                var location = mSelectPositionAdapter.entities[mSelectPositionAdapter.checkPos].location
                if (location is String) {
                    var latlon = location.split(",")
                    if (latlon.size == 2) {
                        longitude = latlon[0]
                        latitude = latlon[1]
                    }
                }
                val intent = Intent()
                // Both branches use result code 1, so callers tell the two cases apart only by the
                // extras.
                intent.putExtra("address",  mSelectPositionAdapter.entities[mSelectPositionAdapter.checkPos].name)
                intent.putExtra("longitude", longitude)
                intent.putExtra("latitude", latitude)
                setResult(1, intent)
                finish()
            }

        })
    }

    override fun onClick(v: View) {

    }

    private fun initListener() {
        // Every edit reruns firstLoad, so each keystroke sends a fresh first-page query.
        edSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // While empty, the field sits centred at content width; once it has text, it
                // stretches and aligns to the start. The params are assigned back so the new
                // layout takes effect.
                val layoutParams = edSearch.layoutParams as FrameLayout.LayoutParams
                if (TextUtils.isEmpty(edSearch.text)) {
                    layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT
                    layoutParams.gravity = Gravity.CENTER
                } else {
                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                    layoutParams.gravity = Gravity.START
                }
                edSearch.layoutParams = layoutParams
                firstLoad()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Toggles the no-position row between -2 and -1, and shows the right-hand check icon only
        // while -2 is set.
        tvNoPosition.setOnClickListener({
            if (mSelectPositionAdapter.checkPos == -2) {
                    tvNoPosition.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                    mSelectPositionAdapter.checkPos = -1
            } else {
                tvNoPosition.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_address_selected_blue,0)
                mSelectPositionAdapter.checkPos = -2
            }
        })
        // A row click only clears the no-position icon here; this listener does not change
        // checkPos.
        mSelectPositionAdapter.setOnItemClickListener(object : SelectPositionAdapter.OnItemClickListener{
            override fun onItemClick(bean: PoiBean, position: Int) {
                tvNoPosition.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
            }

        })
    }

    // Copies the fix into mLocationBean and reloads the list around that point.
    private val mLocationListener = AMapLocationListener { aMapLocation ->
        Log.e("定位", aMapLocation.toString())
        mLocationBean.longitude=aMapLocation.longitude
        mLocationBean.latitude=aMapLocation.latitude
        firstLoad()
    }

    // Asks for a single high-accuracy fix with address data; the listener uses only the
    // coordinates.
    private fun initLocation() {
        mLocationClient = AMapLocationClient(this)
        mLocationClient!!.setLocationListener(mLocationListener)
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.isOnceLocation = true
        option.isNeedAddress = true
        option.isOnceLocationLatest = true
        mLocationClient!!.setLocationOption(option)
    }

    // Creates the client on first use, then starts a request.
    private fun startLocation() {
        if (mLocationClient == null) {
            initLocation()
        }
        mLocationClient!!.startLocation()
    }

    // Stops, unregisters and destroys the client, then sets it to null so a later startLocation
    // would build a new one; the repository is shut down as well.
    override fun onDestroy() {
        super.onDestroy()
        mRepository.onDestroy()
        mLocationClient?.stopLocation()
        mLocationClient?.unRegisterLocationListener(mLocationListener)
        mLocationClient?.onDestroy()
        mLocationClient = null
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_select_position
    }
}
