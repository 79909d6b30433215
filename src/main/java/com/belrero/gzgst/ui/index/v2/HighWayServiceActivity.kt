/*
 * Shows highway facilities of one type (index 1 to 5, picked by a radio button) around a query
 * point kept in mLocationBean, both as map markers and in a bottom sheet. The point moves with a
 * one-shot location fix, with the end of a camera move, and with a place returned from the search
 * screen, and each move except the search result calls getGroupByHighWay. That request fetches
 * highway groups through mHighWayRepository and then runs one queryServeListData per group through
 * mHighWayRepository2. Each child result fills its group's list, the flat V3 adapter and the
 * markers. markerRound makes marker additions queued by an earlier response drop out once a newer
 * group response arrives. Taps on rows, markers and info windows open a detail page, a web page or
 * a route planner.
 */
package com.belrero.gzgst.ui.index.v2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.base.util.CommonUtil
import cn.evmerix.base.util.DensityUtil
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.bean.test.LocationBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceChildBean
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceGroupBean
import cn.evmerix.data.gzgst.custom.repository.HighWayRepository
import cn.evmerix.data.gzgst.gd.bean.PoiBean
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.HighWayServiceAdapter
import com.belrero.gzgst.adapter.v3.HighWayServiceV3Adapter
import com.belrero.gzgst.helper.AppHelper
import com.belrero.gzgst.ui.index.function_line_selection.ComplexLineActivity
import com.belrero.gzgst.ui.index.function_line_selection.detail.DriverActivity
import com.belrero.gzgst.ui.index.v2.v2_2.ServiceAreaDetailActivity
import com.belrero.gzgst.ui.location.BaseLocationActivity
import com.belrero.gzgst.ui.location.SearchLocationActivity
import com.belrero.gzgst.utils.DensityUtils
import com.belrero.gzgst.utils.MarkerUtils
import com.belrero.gzgst.view.NonScrollExpandableListView
import com.belrero.gzgst.web.WebActivity

import java.util.ArrayList

class HighWayServiceActivity:BaseLocationActivity() {
    /**
     * Stays null until initBehavior; peekHeight is set to 150dp when there are results and to 0 to
     * keep the sheet out of view.
     */
    private var behavior: BottomSheetBehavior<NestedScrollView>? = null
    private lateinit var mHighWayServiceAdapter: HighWayServiceAdapter
    private lateinit var mHighWayServiceV3Adapter: HighWayServiceV3Adapter
    private var mPrivateLocationClient: AMapLocationClient? = null
    /**
     * The group query and the per-group child queries use separate repositories, so the group
     * success handler can call onDestroy on the child repository before it issues new child
     * queries.
     */
    private val mHighWayRepository = HighWayRepository()
    private val mHighWayRepository2 = HighWayRepository()

    /**
     * Toast text shown when a repair-station bean has no usable detail link.
     */
    var noData = "暂无数据"
    /**
     * Query centre read by both requests; written by the location fix, by each finished camera
     * move and by a search result.
     */
    private val mLocationBean = LocationBean()
    /**
     * Group beans backing the expandable list; cleared and refilled on each group response, and
     * child results are written into list[position].list by group position.
     */
    private val list = ArrayList<HighWayServiceGroupBean>()
    /**
     * Facility type 1 to 5; sent as a string to both queries, picks the marker icon and decides
     * how taps are routed.
     */
    var index = 1
    /**
     * Level 20 and above dims ivAdd to 0.4 and makes it unclickable, level 3 and below does the
     * same to ivSub, and any level in between enables both; for example level 11 leaves both at
     * full alpha.
     */
    override fun changeZoomBtnStatus() {
        if (level >= 20) {
            findViewById<ImageView>(R.id.ivAdd).alpha = 0.4f
            findViewById<ImageView>(R.id.ivAdd).isClickable = false
            findViewById<ImageView>(R.id.ivSub).isClickable = true
            findViewById<ImageView>(R.id.ivSub).alpha = 1f
        } else if (level <= 3) {
            findViewById<ImageView>(R.id.ivSub).isClickable = false
            findViewById<ImageView>(R.id.ivSub).alpha = 0.4f
            findViewById<ImageView>(R.id.ivAdd).alpha = 1f
            findViewById<ImageView>(R.id.ivAdd).isClickable = true
        } else {
            findViewById<ImageView>(R.id.ivSub).isClickable = true
            findViewById<ImageView>(R.id.ivSub).alpha = 1f
            findViewById<ImageView>(R.id.ivAdd).alpha = 1f
            findViewById<ImageView>(R.id.ivAdd).isClickable = true
        }
    }

    /**
     * Shows the given drawable on the locate button.
     */
    override fun locateBtnUIChange(img: Int) {
        findViewById<ImageView>(R.id.ivChangeView).setImageResource(img)
    }

    /**
     * After the map stops moving, the camera target becomes the new query centre and distance
     * origin for the V3 adapter, and the whole type is reloaded around it.
     */
    override fun eventOnCameraChangeFinish(cameraPosition: CameraPosition) {
        super.eventOnCameraChangeFinish(cameraPosition)
        mLocationBean.setLatitude(cameraPosition.target.latitude)
        mLocationBean.setLongitude(cameraPosition.target.longitude)

        val latLng = LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude)
        mHighWayServiceV3Adapter.setLocation(latLng)
        getGroupByHighWay()

        //生成跳动的动画效果
        MarkerUtils.startJumpAnimation(this, mAmap, locationMarker)
    }

    /**
     * Sizes the statusBar placeholder to the status bar height so content starts below it.
     */
    override fun initHead() {
        val layoutParams: ViewGroup.LayoutParams = findViewById<View>(R.id.statusBar).layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = statusBarHeight
        findViewById<View>(R.id.statusBar).layoutParams = layoutParams
    }

    override fun initLayout(): Int {
        return R.layout.activity_highway_service
    }

    /**
     * index must be read before initList so the expandable adapter starts with the matching type;
     * level 11 is the starting zoom.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        index = intent.getIntExtra("index", 1)
        level = 11f

        initMap(findViewById<TextureMapView>(R.id.map), savedInstanceState)

        // The centre marker can only be added once the map has loaded.
        mAmap?.setOnMapLoadedListener(object : AMap.OnMapLoadedListener {
            override fun onMapLoaded() {
                //标记固定在屏幕中心
                locationMarker = MarkerUtils.addMarkerInScreenCenter(mAmap)
            }
        })

        mAmap?.setInfoWindowAdapter(mInfoWindowAdapter)
        // Until a fix arrives, queries use the coordinates stored in AppHelper.
        mLocationBean.setLatitude(AppHelper.getInstance().latitude)
        mLocationBean.setLongitude(AppHelper.getInstance().longitude)
        initBehavior()
        initLocation()
        initList()
        initListener()

        // initListener has already attached the checked-change listener, so the check below fires
        // it, which sets index and runs the first query. clearCheck first matters because
        // RadioGroup.check does nothing when the id is already checked. An index outside 1 to 5
        // checks nothing and starts no query on this path.
        findViewById<RadioGroup>(R.id.radioGroup).clearCheck()
        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<TextView>(R.id.tvSearch).windowToken, 0) //强制隐藏键盘
        when(index){
            1->{
                findViewById<RadioGroup>(R.id.radioGroup).check(R.id.rbService)
            }
            2->{
                findViewById<RadioGroup>(R.id.radioGroup).check(R.id.rbGasoline)
            }
            3->{
                findViewById<RadioGroup>(R.id.radioGroup).check(R.id.rbRescue_center)
            }
            4->{
                findViewById<RadioGroup>(R.id.radioGroup).check(R.id.rbToll_station)
            }
            5->{
                findViewById<RadioGroup>(R.id.radioGroup).check(R.id.rbRepair)
            }
        }
    }


    /**
     * On each state change the sheet is limited to the screen height below rlTitle; with a 2000px
     * screen and rlTitle ending at 300px, a taller sheet is cut to 1700px. State 3 is
     * BottomSheetBehavior.STATE_EXPANDED, where the arrow is hidden.
     */
    private fun initBehavior() {
        behavior = BottomSheetBehavior.from<NestedScrollView>(findViewById(R.id.nestedScrollViewSearch))
        behavior?.let {
            it.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    val layoutParams: ViewGroup.LayoutParams = bottomSheet.getLayoutParams()
                    val totalHeight: Int = DensityUtil.getScreenH(this@HighWayServiceActivity)
                    val surplusHeight: Int = totalHeight - findViewById<RelativeLayout>(R.id.rlTitle).bottom
                    if (bottomSheet.height > surplusHeight) {
                        layoutParams.height = surplusHeight
                        findViewById<NestedScrollView>(R.id.nestedScrollView).translationZ = 0f
                        bottomSheet.layoutParams = layoutParams
                    }
                    findViewById<ImageView>(R.id.imBottomArrow).visibility = if (3 == newState) View.GONE else View.VISIBLE
                }

                // Once the sheet's top rises above half the screen, the card and zoom buttons are
                // hidden so they do not cover the list.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    if (bottomSheet.top < DensityUtil.getScreenH(this@HighWayServiceActivity) / 2) {
                        findViewById<CardView>(R.id.cardView1).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rlAdjustBtn).visibility = View.GONE
                    } else {
                        findViewById<CardView>(R.id.cardView1).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rlAdjustBtn).visibility = View.VISIBLE
                    }
                }
            })
        }
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tvSearch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The chosen place comes back in onActivityResult under request code 10002.
                SearchLocationActivity.startActivityForChoosePoint(this@HighWayServiceActivity, 10002)
            }
        })
        findViewById<ImageView>(R.id.ivChangeView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                localBtnOnclick()
            }

        })
        findViewById<ImageView>(R.id.ivAdd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Steps the zoom level by one and animates the camera to it.
                level += 1
                mAmap?.animateCamera(CameraUpdateFactory.zoomTo(level))
            }
        })
        findViewById<ImageView>(R.id.ivSub).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                level -= 1
                mAmap?.animateCamera(CameraUpdateFactory.zoomTo(level))
            }
        })
        // Row buttons in the expandable list dial the bean's phone or start navigation to it.
        mHighWayServiceAdapter.setOnItemClickListener(object : HighWayServiceAdapter.OnItemClickListener {
            override fun callPhone(childBean: HighWayServiceChildBean, groupPosition: Int, childPosition: Int) {
                CommonUtil.dial(this@HighWayServiceActivity, childBean.phone)
            }

            override fun nav(childBean: HighWayServiceChildBean, groupPosition: Int, childPosition: Int) {
                goHere(childBean)
            }
        })
        // index is set before getGroupByHighWay so the new query uses the new type; setType and
        // notifyDataSetChanged redraw the current rows for that type.
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.rbService->{
                        index = 1
                        getGroupByHighWay()
                        mHighWayServiceAdapter.setType(1)
                        mHighWayServiceAdapter.notifyDataSetChanged()
                    }
                    R.id.rbGasoline->{
                        index = 2
                        getGroupByHighWay()
                        mHighWayServiceAdapter.setType(2)
                        mHighWayServiceAdapter.notifyDataSetChanged()
                    }
                    R.id.rbRescue_center->{
                        index = 3
                        getGroupByHighWay()
                        mHighWayServiceAdapter.setType(3)
                        mHighWayServiceAdapter.notifyDataSetChanged()
                    }
                    R.id.rbToll_station->{
                        index = 4
                        getGroupByHighWay()
                        mHighWayServiceAdapter.setType(4)
                        mHighWayServiceAdapter.notifyDataSetChanged()
                    }
                    R.id.rbRepair->{
                        index = 5
                        getGroupByHighWay()
                        mHighWayServiceAdapter.setType(5)
                        mHighWayServiceAdapter.notifyDataSetChanged()
                    }
                }
            }

        })

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })

        findViewById<ImageView>(R.id.ivChangeView).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                localBtnOnclick()
            }
        })
    }


    private fun goHere(childBean: HighWayServiceChildBean?) {
        //类型1和4从我的位置导航，其他的跳到路线规划页面
        if (childBean?.type == "1" || childBean?.type == "4") {
            val startBean = PoiBean()
            startBean.name = "我的位置"
            startBean.address = ""
            startBean.setLon(this@HighWayServiceActivity.mCurrentLocation?.longitude ?: 0.0)
            startBean.setLat(this@HighWayServiceActivity.mCurrentLocation?.latitude ?: 0.0)

            val endBean = PoiBean()
            endBean.name = childBean?.name
            endBean.address = childBean?.name
            endBean.setLon(childBean?.lng!!.toDouble())
            endBean.setLat(childBean.lat!!.toDouble())
            DriverActivity.startActivity(this@HighWayServiceActivity, startBean, endBean)
        } else {
            val endBean = PoiBean()
            endBean.name = childBean?.name
            endBean.address = childBean?.name
            endBean.setLon(childBean?.lng!!.toDouble())
            endBean.setLat(childBean.lat!!.toDouble())
            ComplexLineActivity.startWithEndPoi(this@HighWayServiceActivity, endBean)
        }
    }

    /**
     * Starts the one-shot fix whose listener triggers the first query around the real position.
     */
    override fun initData() {
        startLocation()
    }

    /**
     * Releases both repositories, the location client and the map view.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHighWayRepository.onDestroy()
        mHighWayRepository2.onDestroy()
        mPrivateLocationClient?.onDestroy()
        findViewById<TextureMapView>(R.id.map)?.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode ==  Activity.RESULT_OK) {
            if(requestCode == 10002){
                // The search screen returns a PoiBean as a JSON string in the "childBean" extra,
                // parsed with Gson; the centre is set right away and the camera is moved to that
                // point at zoom 13.
                if(data?.getStringExtra("childBean")!=null) {
                    //从搜索页面回来
                    val childBean = Gson().fromJson(data?.getStringExtra("childBean"), PoiBean::class.java)
                    mLocationBean.setLatitude(childBean.lat)
                    mLocationBean.setLongitude(childBean.lon)
                    changeMapLevelAndAngle(LatLng(childBean.lat, childBean.lon), 13, 0)
                    if (childBean.name is String) {
                        findViewById<TextView>(R.id.tvSearch).text = childBean.name.toString()
                    }
                }
            }
        }
    }


    /**
     * Failed fixes are ignored. A good fix becomes the query centre and the distance origin for
     * both adapters, then reloads the list.
     */
    private val mLocationListener = object :AMapLocationListener{
        override fun onLocationChanged(aMapLocation: AMapLocation) {
            if (aMapLocation.errorCode != AMapLocation.LOCATION_SUCCESS) {
                return
            }
            mLocationBean.setLatitude(aMapLocation.latitude)
            mLocationBean.setLongitude(aMapLocation.longitude)

            val latLng = LatLng(aMapLocation.latitude, aMapLocation.longitude)
            mHighWayServiceAdapter.setLocation(latLng)
            mHighWayServiceV3Adapter.setLocation(latLng)

            getGroupByHighWay()
            Log.e("location", aMapLocation.longitude.toString() + " , " + aMapLocation.latitude)

        }
    }


    /**
     * Uses the application context; high-accuracy mode with onceLocation gives one fix per
     * startLocation call, and onceLocationLatest asks for the most recent fix.
     */
    private fun initLocation() {
        mPrivateLocationClient = AMapLocationClient(this@HighWayServiceActivity.applicationContext)
        mPrivateLocationClient?.setLocationListener(mLocationListener)

        val option = AMapLocationClientOption()
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        option.setOnceLocation(true)
        option.setOnceLocationLatest(true)
        mPrivateLocationClient?.setLocationOption(option)
    }

    /**
     * Creates the client on demand, so this works even after the client has been released.
     */
    private fun startLocation() {
        if (mPrivateLocationClient == null) {
            initLocation()
        }
        mPrivateLocationClient?.startLocation()
    }

    /**
     * Only markers carrying a HighWayServiceChildBean react, so the centre marker is ignored.
     * Repair stations open a web page whose URL is gethUrl followed by maintenancePoint, or show
     * the noData toast when either part is empty; all other types open the service-area detail.
     */
    override fun eventMarkerClick(marker: Marker) {
        super.eventMarkerClick(marker)

        if (marker.getObject() is HighWayServiceChildBean) {
            if (index == 5) {
                val bean:HighWayServiceChildBean = (marker.getObject() as HighWayServiceChildBean)
                if (!TextUtils.isEmpty(bean.maintenancePoint) && !TextUtils.isEmpty(bean.gethUrl())) {
                    WebActivity.startWithTitle(this@HighWayServiceActivity,bean.gethUrl() + bean.maintenancePoint,"维修站详情")
                } else {
                    ToastHelper.ShowToast(noData, this@HighWayServiceActivity)
                }
            } else {
                ServiceAreaDetailActivity.startServiceArea(this, marker.getObject() as HighWayServiceChildBean)
            }
        }
    }


    /**
     * Builds two views of the same data: a flat RecyclerView through the V3 adapter, and an
     * expandable list of highway groups over list.
     */
    private fun initList() {
        mHighWayServiceV3Adapter= HighWayServiceV3Adapter(this)
        mHighWayServiceV3Adapter.setOnItemClickListener(object : HighWayServiceV3Adapter.OnItemClickListener {
            override fun onItemClick(childBean: HighWayServiceChildBean, childPosition: Int) {
                goServiceDetail(index, childBean)
            }

            override fun goHere(childBean: HighWayServiceChildBean, childPosition: Int) {
                this@HighWayServiceActivity.goHere(childBean)
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mHighWayServiceV3Adapter

        mHighWayServiceAdapter = HighWayServiceAdapter(this, list);
        when (index) {
            1 -> mHighWayServiceAdapter.setType(1)
            2 -> mHighWayServiceAdapter.setType(2)
            3 -> mHighWayServiceAdapter.setType(3)
            4 -> mHighWayServiceAdapter.setType(4)
            5 -> mHighWayServiceAdapter.setType(5)
        }
        findViewById<NonScrollExpandableListView>(R.id.expandableListView).setAdapter(mHighWayServiceAdapter)
        // Returning true replaces the default toggle. An expanded group collapses. A group whose
        // children are not loaded yet gets a child query, which fills the group but does not
        // expand it, so it opens on a later click. A loaded group expands.
        findViewById<NonScrollExpandableListView>(R.id.expandableListView).setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
            override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {

                if (findViewById<NonScrollExpandableListView>(R.id.expandableListView).isGroupExpanded(groupPosition)) {
                    findViewById<NonScrollExpandableListView>(R.id.expandableListView).collapseGroup(groupPosition)
                } else {
                    if (list[groupPosition].list == null) {
                        if (list[groupPosition].highway != null) {
                            queryServeListData(groupPosition, list[groupPosition].highway)
                        } else {
                            queryServeListData(groupPosition, null)
                        }
                    } else {
                        findViewById<NonScrollExpandableListView>(R.id.expandableListView).expandGroup(groupPosition)
                    }
                }
                return true
            }

        })
        // The detail route comes from the adapter's type, which setType keeps equal to index.
        findViewById<NonScrollExpandableListView>(R.id.expandableListView).setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
            override fun onChildClick(p0: ExpandableListView?, p1: View?, groupPosition: Int, childPosition: Int, p4: Long): Boolean {
                val childBean = list[groupPosition].list!![childPosition]
                val index = mHighWayServiceAdapter.getType()
                goServiceDetail(index, childBean)
                return true
            }
        })
    }

    /**
     * Types 1 to 4 all open the service-area detail. Type 5 opens the repair page when both URL
     * parts are present, or shows the noData toast. Any other type does nothing.
     */
    private fun goServiceDetail(type: Int, highWayServiceChildBean: HighWayServiceChildBean) {
        when (type) {
            1 -> {
                ServiceAreaDetailActivity.startServiceArea(this, highWayServiceChildBean)
            }
            2 -> {
                ServiceAreaDetailActivity.startServiceArea(this, highWayServiceChildBean)
            }
            3 -> {
                ServiceAreaDetailActivity.startServiceArea(this, highWayServiceChildBean)
            }
            4 -> {
                ServiceAreaDetailActivity.startServiceArea(this, highWayServiceChildBean)
            }
            5 -> {
                if (!TextUtils.isEmpty(highWayServiceChildBean.maintenancePoint) && !TextUtils.isEmpty(highWayServiceChildBean.gethUrl())) {
                    WebActivity.startWithTitle(this,highWayServiceChildBean.gethUrl() + highWayServiceChildBean.maintenancePoint,"维修站详情")
                } else {
                    ToastHelper.ShowToast(noData, this)
                }
            }
        }
    }

    /**
     * Hides the sheet and shows progress, then asks for groups within 100 of the centre for the
     * current type. The progress dialog is closed in onComplete or onError.
     */
    private fun getGroupByHighWay() {
        showProgressDialog()
        findViewById<ImageView>(R.id.imBottomArrow).visibility = View.GONE
        findViewById<NestedScrollView>(R.id.nestedScrollViewSearch).visibility = View.GONE
        mHighWayRepository.getServiceNumber(mLocationBean.getLatitude(), mLocationBean.getLongitude(), 100, index.toString(), object : DataListCallBack<HighWayServiceGroupBean> {
            override fun onSuccess(data: MutableList<HighWayServiceGroupBean>?, meta: MetaBean?) {
                // A new group response first calls onDestroy on the child repository, clears the
                // flat list, bumps markerRound so queued marker additions from earlier setMarkers
                // calls are dropped, and removes every marker before repopulating.
                mHighWayRepository2.onDestroy();
                mHighWayServiceV3Adapter.clearDatas()
                markerRound++
                for (marker: Marker? in getMarkers()) {
                    marker?.remove()
                }
                getMarkers().clear()
                list.clear()

                // One child query per group, keyed by position; for example three groups start
                // queries for positions 0, 1 and 2.
                if (data != null && data.size > 0) {
                    behavior?.peekHeight=DensityUtils.dip2px(this@HighWayServiceActivity, 150f)
                    list.addAll(data)
                    for (i in data.indices) {
                        if (data[i].highway != null) {
                            queryServeListData(i, data[i].highway)
                        } else {
                            queryServeListData(i, null)
                        }
                    }
                    mHighWayServiceAdapter.notifyDataSetChanged()
                }else{
                    // With no groups, the repair type still shows the sheet with one empty
                    // placeholder group whose children are queried with a null highway; other
                    // types hide the sheet with peekHeight 0.
                    if (index == 5) {
                        findViewById<ImageView>(R.id.imBottomArrow).visibility = View.VISIBLE
                        findViewById<NestedScrollView>(R.id.nestedScrollViewSearch).visibility = View.VISIBLE

                        list.add(HighWayServiceGroupBean())
                        behavior?.peekHeight=DensityUtils.dip2px(this@HighWayServiceActivity, 150f)
                        queryServeListData(0, null)
                        mHighWayServiceAdapter.notifyDataSetChanged()
                    }else
                        behavior?.peekHeight=0
                }
            }

            override fun onError(response: ApiErrorBean?) {
                behavior?.peekHeight=0
                dismissProgressDialog();
                ToastHelper.ShowToast(response?.info, this@HighWayServiceActivity);
            }

            override fun onComplete() {
                dismissProgressDialog();
            }

        })
    }

    fun queryServeListData(index: Int, highway: String?) {
        mHighWayRepository2.getHighWayServiceList(mLocationBean.getLatitude(), mLocationBean.getLongitude(), 100, highway, this@HighWayServiceActivity.index.toString(), object : DataListCallBack<HighWayServiceChildBean?> {
            override fun onSuccess(data: MutableList<HighWayServiceChildBean?>?, meta: MetaBean?) {
                if (data != null) {
                    // Stores the children in their group, appends them to the flat list in the
                    // order results arrive, shows the sheet and starts the markers for this batch.
                    list.get(index).list = data as ArrayList<HighWayServiceChildBean>
                    mHighWayServiceV3Adapter.addDatas(data as ArrayList<HighWayServiceChildBean>)
                    findViewById<NestedScrollView>(R.id.nestedScrollViewSearch).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.imBottomArrow).visibility = View.VISIBLE

                    try {
                        setMarkers(data as ArrayList<HighWayServiceChildBean>)
                    } catch (e: Exception) {
                    }
                }
            }

            override fun onError(response: ApiErrorBean?) {
                dismissProgressDialog();
                ToastHelper.ShowToast(response?.info, this@HighWayServiceActivity);
            }

            override fun onComplete() {}
        })
    }

    /**
     * round is captured on the calling thread. The worker thread builds options and decodes icons,
     * then each marker is added on the UI thread only while markerRound still equals round. For
     * example, if round 4 was captured and a new group response bumps markerRound to 5, the rest
     * of that batch is skipped.
     */
    private fun setMarkers(data: ArrayList<HighWayServiceChildBean>) {
        val round = markerRound
        object : Thread() {
            override fun run() {
                for (i in data.indices) {
                    val bean = data[i]
                    // A bean whose lat or lng is missing or does not parse as a double is skipped.
                    // The title joins city, highway and name, and any null part becomes empty, for
                    // example "" + "G75" + "Service area".
                    val lat = bean.lat?.toDoubleOrNull()
                    val lng = bean.lng?.toDoubleOrNull()
                    if (lat == null || lng == null) continue
                    val options = MarkerOptions().position(LatLng(lat, lng)).title("${bean?.city?:""}${bean?.highway?:""}${bean?.name?:""}")
                    // The icon follows the activity's current type, not the bean's own type.
                    var res = 0
                    when (index) {
                        1 -> res=R.drawable.ic_landmark_service_area
                        2 -> res=R.drawable.ic_landmark_gasoline
                        3 -> res= R.drawable.ic_landmark_rescue_center
                        4 -> res=R.drawable.ic_landmark_toll_station
                        5 -> res=R.drawable.ic_landmark_maintenance
                    }
                    options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, res)));
                    runOnUiThread { object : Runnable {
                        override fun run() {
                            if (round != markerRound) return
                            val marker = mAmap?.addMarker(options);
                            if (marker != null) {
                                getMarkers().add(marker);

                            }
                            marker?.setObject(bean)
                        }
                    }.run() }
                }
            }
        }.start()
    }

    /**
     * Markers added by setMarkers; getGroupByHighWay removes and clears them on each new group
     * response.
     */
    private var markers:ArrayList<Marker> = ArrayList()

    /**
     * Counts group responses; setMarkers compares it before adding each marker.
     */
    private var markerRound = 0

    companion object{
        /**
         * index preselects the radio button and type in initView, and defaults to 1 when absent.
         */
        fun start(mContext: Context,index:Int){
            val intent = Intent(mContext,HighWayServiceActivity::class.java)
            intent.putExtra("index",index)
            mContext.startActivity(intent)
        }
    }

    fun getMarkers(): ArrayList<Marker> {
        return markers
    }

    /**
     * Builds the whole info window from a layout filled with the marker's title and snippet.
     * Tapping it routes a bean the same way as eventMarkerClick, and then, for any non-null
     * marker, also opens ComplexLineActivity with the marker's title and position as the
     * destination.
     */
    private var mInfoWindowAdapter:AMap.InfoWindowAdapter = object : AMap.InfoWindowAdapter {
        override fun getInfoWindow(marker: Marker?): View {
            val infoContent:View = layoutInflater.inflate(R.layout.poikeywordsearch_uri_v2, null)
            infoContent.findViewById<TextView>(cn.com.umeng.R.id.title).text  = marker?.title
            infoContent.findViewById<TextView>(R.id.snippet).text  = marker?.snippet
            infoContent.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    if(marker!=null && marker.getObject() != null && marker.getObject() is HighWayServiceChildBean){
                        if(index ==5){
                            val bean: HighWayServiceChildBean = marker.getObject() as HighWayServiceChildBean
                            if (!TextUtils.isEmpty(bean.maintenancePoint) && !TextUtils.isEmpty(bean.gethUrl())) {
                                WebActivity.startWithTitle(this@HighWayServiceActivity,bean.gethUrl() + bean.maintenancePoint,"维修站详情")
                            } else {
                                ToastHelper.ShowToast(noData, this@HighWayServiceActivity)
                            }
                        }else{
                            ServiceAreaDetailActivity.startServiceArea(this@HighWayServiceActivity, marker.getObject() as HighWayServiceChildBean)
                        }
                    }
                    if(marker!=null){
                        //马上设置为目的地
                        val endBean = PoiBean()
                        endBean.name = marker.options.title
                        endBean.lat = marker.options.position.latitude
                        endBean.lon = marker.options.position.longitude
                        endBean.address = marker.options.title
                        ComplexLineActivity.startWithEndPoi(this@HighWayServiceActivity, endBean)
                    }
                }

            })
            return infoContent
        }

        // Returning null here leaves the window entirely to getInfoWindow.
        override fun getInfoContents(marker: Marker?): View? {
            return null
        }

    }
}
