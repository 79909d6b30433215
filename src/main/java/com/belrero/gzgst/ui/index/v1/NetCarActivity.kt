/*
 * Shows a map centred on the device's location, fills a start-address field by reverse geocoding
 * each location fix, and lets the user pick a time and a passenger count from two bottom-sheet
 * dialogs. onCreate first hands the saved state to the MapView and then runs header, view, data
 * and listener setup in that order. initData turns on the location layer. Its change listener
 * moves the camera once and passes every fix to getRegeocodeResult, whose async callback writes
 * the formatted address into tvStartLoc. Each activity lifecycle callback is also forwarded to the
 * MapView.
 */
package com.belrero.gzgst.ui.index.v1

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.SoftKeyboardFixerForFullscreen

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.geocoder.RegeocodeQuery
import com.belrero.gzgst.R
import com.belrero.gzgst.dialog.OrderPeopleNumberBottomSheetDialogFragment
import com.belrero.gzgst.dialog.OrderTimeBottomSheetDialogFragment

class NetCarActivity : BaseHeadActivity(), View.OnClickListener {

    /**
     * Map handle taken from the MapView in initView and null until then; every use goes through a
     * safe call, so location setup silently does nothing if it is still null.
     */
    private var aMap: AMap? = null
    /**
     * Created in onCreate before initData runs, so reverse-geocode queries started by location
     * fixes always have a searcher.
     */
    private var geocoderSearch: GeocodeSearch? = null

    /**
     * Both dialog fragments are built once with the activity and reused on every tap, so each
     * confirm reads its value from the same instance that was shown.
     */
    private val dialogTimeFragment = OrderTimeBottomSheetDialogFragment()
    private val dialogPeopleNumberFragment = OrderPeopleNumberBottomSheetDialogFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        SoftKeyboardFixerForFullscreen.assistActivity(this)
        setContentView(R.layout.activity_net_car)
        // The MapView gets its onCreate, with any saved state, before initView asks it for its
        // map.
        findViewById<MapView>(R.id.mMapView).onCreate(savedInstanceState)

        geocoderSearch = GeocodeSearch(this)

        // Order matters: initView must fetch aMap before initData calls startGetLoc, or the safe
        // calls there would skip all location setup.
        initHeader()
        initView()
        initData()
        initListener()
    }

    private fun initListener() {
        findViewById<RelativeLayout>(R.id.rlTime).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlPeopleNumber).setOnClickListener(this)
        findViewById<Button>(R.id.btnSummitOrder).setOnClickListener(this)

        // Confirm copies the dialog's chosen time into tvTime and closes the sheet; cancel only
        // closes it and leaves the previous text.
        dialogTimeFragment.setOnItemClickListener(object : OrderTimeBottomSheetDialogFragment.OnItemClickListener {
            override fun onOnConfirmItemClick() {
                findViewById<TextView>(R.id.tvTime).text = dialogTimeFragment.getTime()
                dialogTimeFragment.dismiss()
            }

            override fun onCancelItemClick() {
                dialogTimeFragment.dismiss()
            }
        })

        dialogPeopleNumberFragment.setOnItemClickListener(object : OrderPeopleNumberBottomSheetDialogFragment.OnItemClickListener {
            override fun onOnConfirmItemClick() {
                // The count from getPeople is shown with a fixed suffix appended.
                findViewById<TextView>(R.id.tvPeopleNumber).text = "${dialogPeopleNumberFragment.getPeople()}人"
                dialogPeopleNumberFragment.dismiss()
            }

            override fun onCancelItemClick() {
                dialogPeopleNumberFragment.dismiss()
            }

        })
    }

    private fun initHeader() {
        baseHeadView.showBackButton(View.OnClickListener {
            this@NetCarActivity.finish()
        })
        baseHeadView.showTitle("网约出租")
    }

    private fun initView() {
        // The guard keeps the map handle from being fetched again if initView runs more than once.
        if (aMap == null) {
            aMap = findViewById<MapView>(R.id.mMapView).map
        }
    }

    override fun onClick(v: View?) {
        // Clicks arrive only from the three views registered in initListener; the tags passed to
        // show name each dialog in the fragment manager.
        when (v?.id) {
            R.id.rlTime -> {
                dialogTimeFragment.show(supportFragmentManager, "time")
            }
            R.id.rlPeopleNumber -> {
                dialogPeopleNumberFragment.show(supportFragmentManager, "peopleNumber")
            }
            R.id.btnSummitOrder -> {

            }
        }
    }

    private fun initData() {
        startGetLoc()
    }

    companion object {
        /**
         * Entry point for other screens; the intent carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, NetCarActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Each lifecycle override passes the same event on to the MapView after the activity's own
        // handling.
        findViewById<MapView>(R.id.mMapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mMapView).onPause()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mMapView).onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // mbMapView销毁后不在处理新的接口回调
        findViewById<MapView>(R.id.mMapView).onDestroy()
    }

    //定位参数设置
    private fun startGetLoc() {
        // The style is built in full and applied to the map before the location layer is switched
        // on and the listener attached.
        var myLocationStyle: MyLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(5)
            //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
            .interval(10000)
            //设置定位蓝点的Style
            .radiusFillColor(resources.getColor(R.color.transparent)).strokeColor(resources.getColor(R.color.transparent))
            .myLocationIcon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(
                        resources,
                        R.drawable.point4
                    )
                )
            )
        aMap?.setMyLocationStyle(myLocationStyle)
        //显示定位层并且可以触发定位,默认是flase
        aMap?.isMyLocationEnabled = true
        // mapListener is a property initialised when the activity is constructed, so it already
        // exists here even though it is declared below.
        aMap?.setOnMyLocationChangeListener(mapListener)
    }

    /**
     * Only the first fix moves the camera; later fixes update the address but leave the camera
     * wherever the user has put it.
     */
    private var isFirstLocation = true
    private var mapListener = AMap.OnMyLocationChangeListener { location ->
        location?.let {
            if (isFirstLocation) {
                isFirstLocation = false
                // For example, the first fix centres the camera on its latitude and longitude at
                // zoom 16.0; a fix ten seconds later skips this block.
                val cu = CameraUpdateFactory.newLatLngZoom(
                    LatLng(location.latitude, location.longitude),
                    16.0f
                )
                aMap?.moveCamera(cu)
            }
            // Runs on every non-null fix, not just the first, so the start address follows the
            // device.
            getRegeocodeResult(location.latitude, location.longitude)
        }
    }

    //响应逆地理编码
    private fun getRegeocodeResult(mLatitude: Double, mLongitude: Double) {
        // The same listener object is set on each query, so repeated calls just replace it with
        // itself.
        geocoderSearch?.setOnGeocodeSearchListener(mGeocodeListener)
        // The query looks within 50 metres of the point, and the point is in GeocodeSearch.AMAP
        // coordinates.
        val query = RegeocodeQuery(LatLonPoint(mLatitude, mLongitude), 50f, GeocodeSearch.AMAP)
        // Returns at once; the address arrives later in mGeocodeListener.onRegeocodeSearched.
        geocoderSearch?.getFromLocationAsyn(query)
    }

    //地理编码查询回调
    private var mGeocodeListener: GeocodeSearch.OnGeocodeSearchListener =
        object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                // A non-success code, or a result missing its address or formatted text, leaves
                // tvStartLoc unchanged.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.regeocodeAddress != null && result.regeocodeAddress.formatAddress != null) {
                        val formatAddress: String = result.regeocodeAddress.formatAddress
                        findViewById<TextView>(R.id.tvStartLoc).text = formatAddress
                    }
                }
            }

            // Only reverse geocoding is requested here, so the forward-geocode callback has
            // nothing to do.
            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}
        }
}
