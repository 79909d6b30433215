/*
 * Lets the user pick a place by panning a map under a fixed center marker. When the camera stops,
 * the center is stored in targetBean and reverse-geocoded, and that reply starts a keyword-free
 * POI search within 1000 m of the same point. Each POI reply fills tvTitle and tvInfo and rebinds
 * the setting button, which serializes targetBean with Gson into the "childBean" extra and
 * finishes with RESULT_OK. The two flags are shared between the camera callback and the search
 * listeners to decide whether a camera stop starts a new geocode.
 */
package com.belrero.gzgst.ui.location

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.gzgst.gd.bean.PoiBean

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.google.gson.Gson
import com.belrero.gzgst.R
import com.belrero.gzgst.utils.MarkerUtils
import kotlinx.android.synthetic.main.activity_click_location.*

class ClickLocationActivity: BaseLocationActivity(){
    // 10000: start point, 10001: end point, 10002: plain point pick
    var type = 10000

    // Compared with the first POI's title when confirming; an equal title shows a toast and
    // returns nothing.
    var otherName:String? = null

    // Collects the camera center, the geocoded address fields and, on confirm, the chosen POI's
    // data before it is sent back as JSON.
    var targetBean = PoiBean()

    private var query: PoiSearch.Query? = null

    private var poiSearch:PoiSearch? = null

    // Reset to 0 on every camera stop and passed as pageNum, so as shown each search asks for the
    // first page.
    private var currentPage = 0

    private var geoCoderSearch:GeocodeSearch? = null

    // Set true when a reverse geocode is sent and cleared by its reply and at the end of each
    // camera stop.
    private var flagGeocodeFinish = false
    // When true at a camera stop, that stop starts no geocode; it is cleared after that stop and
    // after every POI reply.
    internal var flagPoiKeySearch = false

    companion object {
        /**
         * The request code is also sent as "TYPE", so it selects the mode and button label, and
         * the result comes back under the same code.
         */
        fun startActivityForResult(mContext: Activity,requestCode: Int,otherName: String?){
            val intent = Intent(mContext,ClickLocationActivity::class.java)
            intent.putExtra("TYPE",requestCode)
            intent.putExtra("otherName",otherName)
            mContext.startActivityForResult(intent,requestCode)
        }
    }
    override fun initHead() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showTitle("地图选点")
    }

    override fun initLayout(): Int {
        return R.layout.activity_click_location
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing "TYPE" extra falls back to plain point picking.
        type = intent.getIntExtra("TYPE",10002)
        otherName = intent.getStringExtra("otherName")
        initMap(map, savedInstanceState)

        // The center marker is added only after the map has loaded, and type is passed on to
        // MarkerUtils.
        mAmap?.setOnMapLoadedListener(object : AMap.OnMapLoadedListener {
            override fun onMapLoaded() {
                locationMarker = MarkerUtils.addMarkerInScreenCenter(mAmap, type)
            }
        })

        initGeocodeSearch()
        initRecyclerView()
    }

    override fun initData() {
        // Any type other than these three leaves the button label unchanged.
        if (type == 10000){
            setting.setText("设为起点")
        }else if (type == 10001){
            setting.setText("设为终点")
        }else if (type == 10002){
            setting.setText("确定")
        }

        ivChangeView.setOnClickListener({ localBtnOnclick() })

        // level itself is not bounded here; the buttons stop only because changeZoomBtnStatus
        // disables them at the limits.
        ivAdd.setOnClickListener({
            level += 1
            mAmap?.animateCamera(CameraUpdateFactory.zoomTo(level))
        })
        ivSub.setOnClickListener({
            level -= 1
            mAmap?.animateCamera(CameraUpdateFactory.zoomTo(level))
        })
    }

    // For example, level 20 dims ivAdd to 0.4 and makes it unclickable; level 3 does the same to
    // ivSub, and levels in between enable both.
    override fun changeZoomBtnStatus() {
        if (level >= 20f){
            ivAdd.alpha = 0.4f
            ivAdd.isClickable = false

            ivSub.isClickable = true
            ivSub.alpha = 1f
        } else if (level <= 3) {
            ivSub.isClickable = false
            ivSub.alpha = 0.4f

            ivAdd.alpha = 1f
            ivAdd.isClickable = true
        } else {
            ivSub.isClickable = true
            ivSub.alpha = 1f

            ivAdd.alpha = 1f
            ivAdd.isClickable = true
        }
    }

    override fun locateBtnUIChange(img: Int) {
        ivChangeView.setImageResource(img)
    }

    override fun eventOnCameraChangeFinish(cameraPosition: CameraPosition) {
        super.eventOnCameraChangeFinish(cameraPosition)

        targetBean.lat = cameraPosition.target.latitude
        targetBean.lon = cameraPosition.target.longitude
        currentPage = 0

        // With both flags false, a stop sends a geocode for the new center and bounces the marker;
        // otherwise this stop only updates the coordinates.
        if (!flagGeocodeFinish && !flagPoiKeySearch) {
            startGeocodeSearch(LatLonPoint(targetBean.lat, targetBean.lon))
            MarkerUtils.startJumpAnimation(this,mAmap, locationMarker)
        }
        // Cleared unconditionally, so a skip lasts for one camera stop only.
        flagGeocodeFinish = false
        flagPoiKeySearch = false
    }

    private fun initGeocodeSearch() {
        geoCoderSearch = GeocodeSearch(this)
        geoCoderSearch?.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onGeocodeSearched(geocodeResult: GeocodeResult?, i: Int) {

            }

            override fun onRegeocodeSearched(result: RegeocodeResult?, i: Int) {
                // A reply for a point other than the current camera target is ignored.
                val queryPoint = result?.regeocodeQuery?.point
                // Coordinates are compared exactly, and a reply without a query point is always
                // accepted.
                if (queryPoint != null && (queryPoint.latitude != targetBean.lat || queryPoint.longitude != targetBean.lon)) {
                    return
                }
                targetBean.adcode = result?.regeocodeAddress?.adCode
                targetBean.address = result?.regeocodeAddress?.formatAddress
                targetBean.name = result?.regeocodeAddress?.formatAddress
                targetBean.citycode = result?.regeocodeAddress?.cityCode
                targetBean.cityname = result?.regeocodeAddress?.city
                flagGeocodeFinish = false

                // The POI search uses the coordinates in targetBean, which match the reply's query
                // point.
                startQueryPoi()
            }
        })
    }

    private fun startGeocodeSearch(point: LatLonPoint) {
        flagGeocodeFinish = true
        // Searches within 100 m of the point, using the AMap coordinate system.
        val query = RegeocodeQuery(point, 100f,
                GeocodeSearch.AMAP)
        geoCoderSearch?.getFromLocationAsyn(query)
    }

    private fun startQueryPoi() {
        query = PoiSearch.Query("", "", "")// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query?.pageSize = 20// 设置每页最多返回多少条poiitem
        query?.pageNum = currentPage// 设置查询页码
        val point = LatLonPoint(targetBean.lat,targetBean.lon)

        poiSearch = PoiSearch(this, query)
        poiSearch?.setOnPoiSearchListener(listener)
        // An empty keyword plus this 1000 m circular bound makes the search a lookup of places
        // near the point.
        poiSearch?.bound = PoiSearch.SearchBound(point,1000,true)
        poiSearch?.searchPOIAsyn()
    }

    private val listener = object : PoiSearch.OnPoiSearchListener {
        override fun onPoiSearched(result: PoiResult?, rCode: Int) {
            // Cleared on every reply, whether it succeeded or not.
            flagPoiKeySearch = false
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                if (result != null && result.query != null) {
                    if (result.pois != null && result.pois!!.size > 0) {
                        // Only the first POI is shown, and the click listener is replaced on each
                        // reply, so confirming always uses the latest result.
                        tvTitle.text = result.pois!![0].title
                        tvInfo.text = result.pois!![0].cityName + result.pois!![0].adName + result.pois!![0].snippet

                        setting.setOnClickListener {
                            val title = result.pois!![0].title
                            // A null otherName skips the check.
                            if (otherName != null && TextUtils.equals(otherName,title)){
                                showCanNotSameLocation()
                            }else {
                                // The returned coordinates are those of the POI, not of the camera
                                // center.
                                targetBean.lat = result.pois!![0].latLonPoint.latitude
                                targetBean.lon = result.pois!![0].latLonPoint.longitude
                                targetBean.name = title
                                targetBean.address = result.pois!![0].cityName + result.pois!![0].adName + result.pois!![0].snippet

                                // The activity's own launch intent is reused as the result intent,
                                // with "childBean" added.
                                intent.putExtra("childBean", Gson().toJson(targetBean))
                                setResult(RESULT_OK, intent)
                                finish()
                            }
                        }
                    } else {
                        // With no POIs, the geocoded address is returned as is, and no otherName
                        // check is made.
                        if (TextUtils.isEmpty(targetBean.name)){
                            targetBean.name = "地图选点"
                        }
                        tvTitle.text = targetBean.name
                        // A null address shows as empty text.
                        tvInfo.text = if (targetBean.address is String) targetBean.address as String else ""

                        setting.setOnClickListener {
                            intent.putExtra("childBean", Gson().toJson(targetBean))
                            setResult(RESULT_OK, intent)
                            finish()
                        }
                    }
                } else {
                    // Reached when the call succeeded but the result or its query is null.
                    ToastHelper.ShowToast(R.string.no_result, this@ClickLocationActivity)
                }
            } else {
                // The AMap error code itself is shown in the toast.
                ToastHelper.ShowToast(rCode.toString(), this@ClickLocationActivity)
            }
        }

        override fun onPoiItemSearched(poiItem: PoiItem?, i: Int) {

        }
    }

    // Shown when the chosen title equals otherName; the activity stays open.
    fun showCanNotSameLocation(){
        ToastHelper.ShowToast("起点与终点不能相同",this)
    }

    private fun initRecyclerView() {
    }

}
