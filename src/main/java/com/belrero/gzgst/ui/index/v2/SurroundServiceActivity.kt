/*
 * Shows points of interest of one chosen category near a map center, both as map markers and as a
 * list in a bottom sheet. The category comes from the launch intent's "type" and afterwards from a
 * row of checkboxes that act as a single choice. The first location fix, every category change and
 * every settled camera move store the search center in lp and call getPoiData. getPoiData starts
 * an asynchronous PoiSearch whose listener replaces the overlay and the adapter's data. Tapping a
 * marker fills poiBean and an info card, and tapping the card hands poiBean to
 * ComplexLineActivity.startWithEndPoi.
 */
package com.belrero.gzgst.ui.index.v2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.evmerix.base.util.DensityUtil
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.gzgst.gd.bean.PoiBean
import com.amap.api.location.AMapLocation
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.orange.amaplike.overlay.CustomPoi
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v3.SurroundAdapter
import com.belrero.gzgst.ui.index.function_line_selection.ComplexLineActivity
import com.belrero.gzgst.ui.location.BaseLocationActivity
import com.belrero.gzgst.ui.location.SearchLocationActivity
import com.belrero.gzgst.utils.DensityUtils
import com.belrero.gzgst.utils.DistanceUtils
import com.belrero.gzgst.utils.MarkerUtils
import kotlinx.android.synthetic.main.activity_surround_service.*
import java.io.Serializable

class SurroundServiceActivity(): BaseLocationActivity() {
    /**
     * Sizes the statusBar view to the full width and the system status bar height, so the content
     * below starts under it.
     */
    override fun initHead() {
        val layoutParams = statusBar.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = getStatusBarHeight()
        statusBar.setLayoutParams(layoutParams)
    }

    override fun initLayout() = R.layout.activity_surround_service
    var isExist = false
    private var behavior: BottomSheetBehavior<NestedScrollView>? = null
    /**
     * Center of the next search. It stays null until the first location fix, a camera move or a
     * search result sets it, and startQueryPoi does nothing while it is null.
     */
    private var lp: LatLonPoint? = null
    lateinit var mSurroundAdapter : SurroundAdapter
    /**
     * Selected category, 1 to 8. At 0 no checkbox is ticked and getPoiData starts no query.
     */
    private var type = 0
    /**
     * Never changed in this class, so every query asks for page 1.
     */
    private var currentPage = 1
    private var ATTRACTION_TYPE = "风景名胜"
    private var ATTRACTION_TYPE_CODE = "110000"
    private var PARKING_TYPE = "停车场"
    private var PARKING_TYPE_CODE = "150900"
    private var LEISURE_ENTERTAINMENT_TYPE = "休闲娱乐"
    private var LEISURE_ENTERTAINMENT_TYPE_CODE = "080300"
    private var HOSPITAL_TYPE = "医院"
    private var HOSPITAL_TYPE_CODE = ""
    private var PUBLIC_TOILET_TYPE = "公共厕所"
    private var PUBLIC_TOILET_CODE = "200300"
    private var HOTEL_TYPE_TYPE = "酒店"
    private var HOTEL_TYPE_CODE = "100000"
    private var FOOD_TYPE_TYPE = "餐饮"
    private var FOOD_TYPE_CODE = "050000"
    private var LOCAL_SPECIALTY_TYPE = "特产"

    override fun initView(savedInstanceState: Bundle?) {
        level = 14f
        mSurroundAdapter = SurroundAdapter(this)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mSurroundAdapter
        // A missing extra, or a null passed to start, gives 0.
        type = intent.getIntExtra("type",0)
        // The box is ticked before setCheckListener attaches the listeners, so this triggers no
        // reset or query. The first query waits for mapFirstLocation.
        when (type) {
            1 -> {
                cbAttractions.isChecked = true
            }
            2 -> {
                cbParking.isChecked = true
            }
            3 -> {
                cbLeisureEntertainment.isChecked = true
            }
            4 -> {
                cbHospitalClinic.isChecked = true
            }
            5 -> {
                cbPublicToilet.isChecked = true
            }
            6 -> {
                cbHotel.isChecked = true
            }
            7 -> {
                cbFood.isChecked = true
            }
            8 -> {
                cbLocalSpecialty.isChecked = true
            }
        }
        // Hidden, but type 8 can still arrive from the intent and is then searched.
        cbLocalSpecialty.visibility = View.GONE

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        initMap(map,savedInstanceState)
        // Created here so it is never null afterwards. Its fields are filled only by marker taps.
        poiBean = PoiBean()
        mAmap?.setOnMarkerClickListener {
            // Assumes every clicked marker carries a PoiItem as its object; any other object
            // throws ClassCastException.
            val item = it.`object` as PoiItem
            rlInfo.visibility = View.VISIBLE
            // Hides the list sheet while the info card is shown. getPoiData collapses it again on
            // the next query.
            behavior?.let {
                it.state = BottomSheetBehavior.STATE_HIDDEN
            }
            imBottomArrow.visibility = View.GONE

            itemSurround.setTitle(item.title)
            val computerDistance = DistanceUtils.computerHandlerDistance(item.latLonPoint.latitude.toString(),item.latLonPoint.longitude.toString(),mCurrentLocation?.latitude.toString(),mCurrentLocation?.longitude.toString())
            itemSurround.setDistance("距您$computerDistance")
            itemSurround.setHint(item.snippet)

            // poiBean still holds the previously tapped marker, so comparing titles detects a
            // repeat tap. Example: tap A shows A's window (isExist true); tap A again hides it
            // (isExist false); tap B shows B.
            if(isExist) {
                if (poiBean!!.name == it.options.title.toString()) {
                    it.hideInfoWindow()
                    isExist = false
                } else {
                    it.showInfoWindow()
                    isExist = true
                }
            }else {
                it.showInfoWindow()
                isExist = true
            }
            // poiBean is updated even when the window is being hidden, so the info card still
            // routes to the last tapped point.
            poiBean!!.lat = it.position.latitude
            poiBean!!.lon = it.position.longitude
            poiBean!!.name = it.options.title.toString()
            poiBean!!.address = it.options.snippet
            // Returning true reports the click as handled by this listener.
            true
        }

        mAmap?.setOnMapLoadedListener {
            locationMarker = MarkerUtils.addMarkerInScreenCenter(mAmap)
        }
        // Posted so that rl has been laid out and rl.bottom is known. Example: rl.bottom 150 px,
        // status bar 60 px and 20 dp = 60 px at density 3 give a top margin of 270 px.
        llIcon.post {
            llIcon.layoutParams = (llIcon.layoutParams as RelativeLayout.LayoutParams).apply {
                topMargin = rl.bottom+getStatusBarHeight()+DensityUtils.dip2px(this@SurroundServiceActivity,20f)
            }
        }
        initListener()
        initBehavior()
        // Starts with an empty list. Each successful search swaps in the new items.
        poiOverlay = CustomPoi(this, mAmap, ArrayList())
    }
    override fun eventOnMapSingleTap(x: Float, y: Float) {
        rlInfo.visibility = View.GONE
    }

    override fun mapFirstLocation(it: AMapLocation) {
        // The first fix both sets the search center and gives the adapter its reference point,
        // then runs the first query.
        lp = LatLonPoint(it.latitude,it.longitude)
        mSurroundAdapter.setLocation(LatLng(it.latitude,it.longitude))
        getPoiData()
    }
    private fun getPoiData(){
        rlInfo.visibility = View.GONE
        // A marker tap leaves the sheet hidden. A new query brings it back to collapsed and shows
        // the arrow again.
        if(behavior!=null&&behavior!!.state == BottomSheetBehavior.STATE_HIDDEN){
            behavior?.let {
                it.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            imBottomArrow.visibility = View.VISIBLE
        }
        when (type) {
            1 -> {
                startQueryPoi(ATTRACTION_TYPE, ATTRACTION_TYPE_CODE)
            }
            2 -> {
                startQueryPoi(PARKING_TYPE, PARKING_TYPE_CODE)
            }
            3 -> {
                // Categories 3 and 8 pass an empty code rather than a field.
                startQueryPoi(LEISURE_ENTERTAINMENT_TYPE, "")
            }
            4 -> {
                startQueryPoi(HOSPITAL_TYPE, HOSPITAL_TYPE_CODE)
            }
            5 -> {
                startQueryPoi(PUBLIC_TOILET_TYPE, PUBLIC_TOILET_CODE)
            }
            6 -> {
                startQueryPoi(HOTEL_TYPE_TYPE, HOTEL_TYPE_CODE)
            }
            7 -> {
                startQueryPoi(FOOD_TYPE_TYPE, FOOD_TYPE_CODE)
            }
            8 -> {
                startQueryPoi(LOCAL_SPECIALTY_TYPE, "")
            }
        }
    }
    override fun eventOnCameraChangeFinish(cameraPosition: CameraPosition) {
        super.eventOnCameraChangeFinish(cameraPosition)
        // Every time this hook runs, the center moves to the camera target and the current
        // category is searched again. This includes camera moves made by the zoom buttons and by a
        // search result.
        lp = LatLonPoint(cameraPosition.target.latitude,cameraPosition.target.longitude)
        mSurroundAdapter.setLocation(LatLng(cameraPosition.target.latitude,cameraPosition.target.longitude))
        getPoiData()
        MarkerUtils.startJumpAnimation(this,mAmap,locationMarker)

    }

    fun initListener(){
        ivBack.setOnClickListener {
            finish()
        }
        itemSurround.setOnClickListener {
            // poiBean is set in initView, so this check always passes, but its fields are only
            // filled after a marker tap.
            if(poiBean!=null) {
                ComplexLineActivity.startWithEndPoi(this,poiBean!!)
            }
        }
        ivChangeView.setOnClickListener{
            localBtnOnclick()
        }
        ivAdd.setOnClickListener {
            // Nothing here clamps level. The 3–20 range is kept only by changeZoomBtnStatus making
            // the buttons unclickable at the limits.
            level = level + 1
            mAmap?.animateCamera(CameraUpdateFactory.zoomTo(level))
        }
        ivSub.setOnClickListener {
            level = level - 1
            mAmap?.animateCamera(CameraUpdateFactory.zoomTo(level))
        }
        tvSearch.setOnClickListener {
            //搜索页面
            SearchLocationActivity.startActivityForChoosePoint(this, 10002)
        }
        setCheckListener()
    }

    override fun changeZoomBtnStatus() {
        //3-20
        when{
            // At a limit, the button that would pass it is dimmed to 0.4 alpha and made
            // unclickable, and the other button is restored.
            level >= 20 -> {
                ivAdd.alpha = 0.4f
                ivAdd.isClickable = false
                ivSub.isClickable = true
                ivSub.alpha = 1f
            }
            level <= 3 ->{
                ivSub.isClickable = false
                ivSub.alpha = 0.4f
                ivAdd.alpha = 1f
                ivAdd.isClickable = true
            }
            else -> {
                ivSub.isClickable = true
                ivSub.alpha = 1f
                ivAdd.alpha = 1f
                ivAdd.isClickable = true
            }
        }
    }

    override fun locateBtnUIChange(img: Int) {
        ivChangeView.setImageResource(img)
    }
    var mSearchPoi : PoiBean? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10002 -> {
                    if(data?.getStringExtra("childBean") != null){
                        // The result arrives as PoiBean JSON under "childBean". The camera moves
                        // to it at level 14, and the camera-change hook then searches around it.
                        mSearchPoi = Gson().fromJson(data.getStringExtra("childBean"), PoiBean::class.java)
                        val latLng = LatLng(mSearchPoi!!.lat, mSearchPoi!!.lon)
                        lp = LatLonPoint(mSearchPoi!!.lat, mSearchPoi!!.lon)
                        changeMapLevelAndAngle(latLng,14,0)
                        // The search field is updated only when the name is a String.
                        if(mSearchPoi!!.name is String){
                            tvSearch.text = mSearchPoi!!.name.toString()
                        }
                    }
                }
            }
        }
    }
    /**
     * Ticking a box calls reset before getPoiData, so type already holds the new category when the
     * query is built. Unticking goes to uncheck.
     */
    private fun setCheckListener(){
        cbAttractions.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked) {
                reset(1)
                getPoiData()
            }else{
                uncheck(1,buttonView)
            }
        }
        cbParking.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked) {
                reset(2)
                getPoiData()
            }else{
                uncheck(2,buttonView)
            }
        }
        cbLeisureEntertainment.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked) {
                reset(3)
                getPoiData()
            }else{
                uncheck(3,buttonView)
            }
        }
        cbHospitalClinic.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked) {
                reset(4)
                getPoiData()
            }else{
                uncheck(4,buttonView)
            }
        }
        cbPublicToilet.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked) {
                reset(5)
                getPoiData()
            }else{
                uncheck(5,buttonView)
            }
        }
        cbHotel.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked) {
                reset(6)
                getPoiData()
            }else{
                uncheck(6,buttonView)
            }
        }
        cbFood.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked) {
                reset(7)
                getPoiData()
            }else{
                uncheck(7,buttonView)
            }
        }
        cbLocalSpecialty.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked) {
                reset(8)
                getPoiData()
            }else{
                uncheck(8,buttonView)
            }
        }
    }
    /**
     * If the user unticks the box of the current category, this ticks it again, so the selection
     * can't be cleared by tapping it.
     */
    private fun uncheck(clickType: Int,checkBox: CompoundButton){
        if(type == clickType) {
            checkBox.isChecked = true
        }
    }
    /**
     * Clears the previously ticked box. type is assigned first: when that box's listener then
     * fires with false, uncheck sees a different type and leaves it unticked. Example: type 2,
     * tick 1 → type 1, cbParking unticked and stays so.
     */
    private fun reset(chooseType:Int){
        when (type) {
            1 -> {
                type = chooseType
                cbAttractions.isChecked = false
            }
            2 -> {
                type = chooseType
                cbParking.isChecked = false
            }
            3 -> {
                type = chooseType
                cbLeisureEntertainment.isChecked = false
            }
            4 -> {
                type = chooseType
                cbHospitalClinic.isChecked = false
            }
            5 -> {
                type = chooseType
                cbPublicToilet.isChecked = false
            }
            6 -> {
                type = chooseType
                cbHotel.isChecked = false
            }
            7 -> {
                type = chooseType
                cbFood.isChecked = false
            }
            8 -> {
                type = chooseType
                cbLocalSpecialty.isChecked = false
            }
            // With no previous category, there is no box to clear.
            0 -> {
                type = chooseType
            }
        }
    }

    var query : PoiSearch.Query? = null
    var poiOverlay : CustomPoi? = null
    private var poiResult : PoiResult? = null
    private var poiBean:PoiBean? = null
    /**
     * Builds a new query each call with at most 50 results per page. It hides the arrow before
     * checking lp, so with a null lp the arrow stays hidden and no search starts.
     */
    private fun startQueryPoi(keyword:String, poiType:String) {
        imBottomArrow.visibility = View.GONE
        query = PoiSearch.Query(keyword, poiType, "")
        query?.pageSize = 50
        query?.pageNum = currentPage
        lp?.let {
            Log.e("", "${lp?.latitude}经度${lp?.longitude}")
            // Closed by dismissProgressDialog at the start of onPoiSearched.
            showProgressDialog()
            val poiSearch = PoiSearch(this, query)
            poiSearch.setOnPoiSearchListener(listener)
            poiSearch.bound = PoiSearch.SearchBound(lp, 5000)//设置搜索区域为以lp点为圆心，其周围5000米范围
            poiSearch.searchPOIAsyn()//异步搜索
        }
    }


    private fun initBehavior(){
        behavior = BottomSheetBehavior.from(lirecyclerView)
        behavior?.setBottomSheetCallback(object : BottomSheetBehavior. BottomSheetCallback (){
            // On any state change, a sheet taller than the space below rl is cut to that space.
            // Example: screen 2000, rl.bottom 200, status bar 60 → 1740 px maximum.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                val layoutParams = bottomSheet.layoutParams
                val screenH = DensityUtil.getScreenH(this@SurroundServiceActivity)
                val i = screenH - rl.bottom - getStatusBarHeight()
                if(bottomSheet.height > i){
                    layoutParams.height = i
                    recyclerView.setTranslationZ(0F)
                    bottomSheet.layoutParams = layoutParams
                }
                // The arrow shows only in the collapsed or intermediate states.
                imBottomArrow.visibility = if (BottomSheetBehavior.STATE_EXPANDED== newState || BottomSheetBehavior.STATE_HIDDEN == newState) View.GONE else View.VISIBLE
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Once the sheet's top passes above mid-screen (below 1000 on a 2000 px screen),
                // the zoom buttons and llIcon are hidden so they don't overlap the list.
                if(bottomSheet.top < DensityUtil.getScreenH(this@SurroundServiceActivity)/2){
                    ivAdd.visibility = View.GONE
                    ivSub.visibility = View.GONE
                    llIcon.visibility = View.GONE
                }else{
                    ivAdd.visibility = View.VISIBLE
                    ivSub.visibility = View.VISIBLE
                    llIcon.visibility = View.VISIBLE
                }
            }
        })
    }

    private val listener = object : PoiSearch.OnPoiSearchListener{
        override fun onPoiItemSearched(poiItem: PoiItem?, code: Int) {
        }

        override fun onPoiSearched(poiResult: PoiResult?, i: Int) {
            dismissProgressDialog()
            when(i) {
                // 1000 is the search SDK's success code. Any other code is passed to the toast as
                // text.
                1000 -> {
                    // A success code with no query is treated as no result.
                    if (poiResult?.query == null) {
                        ToastHelper.ShowToast(R.string.no_result, this@SurroundServiceActivity)
                        return
                    }
                    this@SurroundServiceActivity.poiResult = poiResult
                    val poiItems = this@SurroundServiceActivity.poiResult?.pois ?: ArrayList<PoiItem>()
                    // The old markers are removed before the new list is drawn, so each search
                    // replaces the overlay rather than adding to it.
                    if (poiItems.size > 0) {
                        Log.e("周边条数",poiItems.size.toString())
                        poiOverlay?.removeFromMap()
                        poiOverlay?.udateList(poiItems)
                        poiOverlay?.addToMap(this@SurroundServiceActivity)
                        mSurroundAdapter.setDatas(poiItems)
                        val imBottomArrow = findViewById<ImageView>(R.id.imBottomArrow)
                        imBottomArrow.visibility = View.VISIBLE
                    } else {
                        // An empty result clears both the markers and the list, and hides the
                        // arrow.
                        ToastHelper.ShowToast("附近五公里内没有您要查询的目标", this@SurroundServiceActivity)
                        poiOverlay?.removeFromMap()
                        mSurroundAdapter.setDatas(arrayListOf())
                        val imBottomArrow = findViewById<ImageView>(R.id.imBottomArrow)
                        imBottomArrow.visibility = View.GONE
                    }
                }
                else -> ToastHelper.ShowToast(i.toString(), this@SurroundServiceActivity)
            }
        }
    }

    companion object {
        fun start(context: Context, type: Int?) {
            context.startActivity(Intent(context, SurroundServiceActivity::class.java).apply {
                // The Int is boxed and stored as Serializable. initView reads it back with
                // getIntExtra, and a null type comes back as 0.
                putExtra("type", type as Serializable?)
            })
        }
    }
}
