/*
 * Picks and shows a travel option between a start and an end point. A new pair of points comes
 * from reLoad or from a sticky UpdateLocation event. Either path clears the old results, shows a
 * progress dialog and asks AMap's DistanceSearch for the distance. A result under 1000 starts an
 * AMapNavi walking-route calculation, which reports to mWalkListener, and initUI then fills in the
 * walk time and length. A larger result embeds a BusFragment in frameLayout. The dialog is
 * dismissed in each branch. In onDestroy the navi listener is removed, the navi instance is
 * destroyed and EventBus is unregistered.
 */
package com.belrero.gzgst.ui.index.function_line_selection.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import cn.evmerix.base.base.BaseHeadFragment
import cn.evmerix.data.gzgst.custom.bean.travel.ComplexTravelBean.TraveListBean
import cn.evmerix.data.gzgst.custom.repository.ComprehensiveTravelRepository
import cn.evmerix.data.gzgst.gd.bean.PoiBean

import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviInfo
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DistanceResult
import com.amap.api.services.route.DistanceSearch
import com.autonavi.tbt.TrafficFacilityInfo
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.ComplexAdapter
import com.belrero.gzgst.event.UpdateLocation
import com.belrero.gzgst.ui.RouteNaviActivity
import com.belrero.gzgst.ui.index.function_line_selection.ComplexLineDetailActivity
import com.belrero.gzgst.utils.TimerUtils

import kotlinx.android.synthetic.main.fragment_complex.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 综合出行方式
 */
class ComplexFragment : BaseHeadFragment() {
    val repository = ComprehensiveTravelRepository()

    /**
     * Start point read by calDis and calculateWalk; replaced on every reLoad or accepted
     * UpdateLocation event.
     */
    private var mStartPoiBean = PoiBean()
    /**
     * End point; showBusFragment passes it to BusFragment before the start point.
     */
    private var mEndPoiBean = PoiBean()
    /**
     * Shared with ComplexAdapter; it is cleared before each notifyDataSetChanged so old rows
     * disappear on a new search.
     */
    private val list = arrayListOf<TraveListBean>()
    /**
     * Assigned in initView. reLoad and onEvent call notifyDataSetChanged on it, so initView must
     * have run before either is reached.
     */
    private lateinit var adapter: ComplexAdapter
    /**
     * Obtained in initNav; onDestroy uses it to remove mWalkListener and destroy it.
     */
    private var mAMapNavi: AMapNavi? = null
    /**
     * Child fragment held under the tag "busFragment"; created in showBusFragment, removed and
     * nulled in resetView.
     */
    private var busFragment: BusFragment? = null

    companion object {
        /**
         * Builds the fragment with an empty arguments bundle.
         */
        fun newInstance(): ComplexFragment {
            val fragment = ComplexFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, because the fragment host attaches the returned view
        // to container itself.
        return LayoutInflater.from(activity as Context).inflate(R.layout.fragment_complex, container, false)
    }

    /**
     * initView runs first because it creates the adapter the event handler uses. Registration
     * comes last, because a stored sticky UpdateLocation is delivered during register. By then the
     * adapter and the navi listener already exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initNav()
        initListener()
        // The isRegistered check keeps a second registration from making EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

    }

    /**
     * Sets up the list; tapping a row opens ComplexLineDetailActivity for that row's bean.
     */
    fun initView() {
        adapter = ComplexAdapter(activity as Context, list)
        adapter.setOnItemClickListener(object : ComplexAdapter.OnItemClickListener {
            override fun onItemClick(travellBean: TraveListBean, position: Int) {
                ComplexLineDetailActivity.start(activity as Context, travellBean)
            }

        })
        requireView().recyclerView.layoutManager = LinearLayoutManager(activity)
        requireView().recyclerView.adapter = adapter
    }

    private fun initData() {
    }

    /**
     * The walk-navigation row opens RouteNaviActivity with the "gps" extra set to true.
     */
    private fun initListener(){
        requireView().rlwalkNav.setOnClickListener {
            walkNav()
        }
    }

    /**
     * Route choice is made entirely by calDis from the measured distance.
     */
    private fun getLine() {
        calDis()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * The listener is removed before destroy so the navi instance stops calling into this
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mAMapNavi != null) {
            mAMapNavi!!.removeAMapNaviListener(mWalkListener)
        }
        if (mAMapNavi != null) {
            mAMapNavi!!.destroy()
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Clears the previous results and any embedded bus fragment before storing the new points. The
     * progress dialog stays up until a calDis, bus or walk callback dismisses it.
     */
    fun reLoad(mStartPoiBean: PoiBean, mEndPoiBean: PoiBean) {
        Log.e("tag", "ComplexFragment0")
        list.clear()
        resetView()
        adapter.notifyDataSetChanged()
        this.mStartPoiBean = mStartPoiBean
        this.mEndPoiBean = mEndPoiBean
        showProgressDialog()
        getLine()
    }

    @Subscribe(
        sticky = true,
        threadMode = ThreadMode.MAIN
    )
    /**
     * Sticky, so the last posted UpdateLocation reaches the fragment as soon as it registers. Only
     * type 0 is handled; any other type returns without touching the view.
     */
    fun onEvent(event: UpdateLocation) {
        if (event.type != 0){
            return
        }
        Log.e("tag", "ComplexFragment1")
        resetView()
        list.clear()
        adapter.notifyDataSetChanged()
        mStartPoiBean = event.getmStartPoiBean()
        mEndPoiBean = event.getmEndPoiBean()

        showProgressDialog()
        getLine()

    }

    /**
     * Sends one origin and one destination as an asynchronous DistanceSearch query. The callback
     * chooses the mode: a distance of 850 calls calculateWalk, while 1200 calls showBusFragment. A
     * non-success error code shows rlEmpty and dismisses the dialog. The callback uses
     * requireView, so it expects the view to still exist.
     */
    fun calDis() {
        val mDistanceSearch = DistanceSearch(activity as Context)
        val start = LatLonPoint(mStartPoiBean.lat, mStartPoiBean.lon)
        val dest = LatLonPoint(mEndPoiBean.lat, mEndPoiBean.lon)
        val startList = listOf(
            start
        ).toMutableList()
        val query = DistanceSearch.DistanceQuery()
        query.origins = startList
        query.destination = dest
        query.type = 0 //距离测量
        mDistanceSearch.setDistanceSearchListener(object : DistanceSearch.OnDistanceSearchListener {
            override fun onDistanceSearched(result: DistanceResult?, errorCode: Int) {
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    Log.e("distance", result?.distanceResults?.get(0)?.distance.toString())
                    if (result?.distanceResults?.get(0)?.distance!!.toFloat() < 1000) {
                        calculateWalk()
                    } else {
                        showBusFragment()
                    }


                } else {
                    requireView().rlEmpty.visibility = View.VISIBLE
                    dismissProgressDialog()
                }

            }
        })
        mDistanceSearch.calculateRouteDistanceAsyn(query)
    }


    /**
     * Hides the walk, bus and empty areas. The child bus fragment is removed only when it is added
     * and still found by its tag. The reference is always nulled so that showBusFragment builds a
     * new one.
     */
    private fun resetView() {
        requireView().rlWalkOtherPlan.visibility = View.GONE
        requireView().frameLayout.visibility = View.GONE
        requireView().rlEmpty.visibility = View.GONE
        if (busFragment != null && busFragment!!.isAdded) {
            if (childFragmentManager.findFragmentByTag("busFragment") != null) {
                val ft = childFragmentManager.beginTransaction()
                ft.remove(busFragment!!).commitAllowingStateLoss()
            }
        }
        busFragment = null

    }

    /**
     * Creates a new BusFragment for the current points and reveals frameLayout. The add runs only
     * when no fragment with the tag exists, and commitAllowingStateLoss lets it commit from the
     * async callback. The dialog is dismissed here, since this fragment waits for no further
     * result on this branch.
     */
    private fun showBusFragment() {
        busFragment = BusFragment.newInstance(mEndPoiBean, mStartPoiBean)
        requireView().frameLayout.visibility = View.VISIBLE
        if (busFragment != null && !busFragment!!.isAdded) {
            if (childFragmentManager.findFragmentByTag("busFragment") == null) {
                childFragmentManager.beginTransaction()
                    .add(com.hgsoft.qtt.R.id.frameLayout, busFragment!!, "busFragment")
                    .show(busFragment!!).commitAllowingStateLoss()
            }
        }

        dismissProgressDialog()
    }

     /**
      * Of all the AMapNaviListener callbacks, only the route success and failure callbacks and
      * onNaviInfoUpdate do anything; every other override is empty.
      */
     private val mWalkListener = object : AMapNaviListener {

         // A navigation info update also closes the progress dialog.
         override fun onNaviInfoUpdate(naviInfo: NaviInfo?) {
             dismissProgressDialog()
         }

         // ints holds the ids of the calculated routes; initUI looks them up in getNaviPaths.
         override fun onCalculateRouteSuccess(ints: IntArray?) {
             initUI(ints!!)
             dismissProgressDialog()
        }

        // This overload only closes the dialog; the route text is filled by the IntArray overload.
        override fun onCalculateRouteSuccess(aMapCalcRouteResult: AMapCalcRouteResult?) {
            dismissProgressDialog()
        }


        override fun onLocationChange(aMapNaviLocation: AMapNaviLocation?) {

        }

        override fun updateIntervalCameraInfo(
            aMapNaviCameraInfo: AMapNaviCameraInfo?,
            aMapNaviCameraInfo1: AMapNaviCameraInfo?,
            i: Int
        ) {

        }

        override fun onArriveDestination() {

        }

        override fun onGetNavigationText(p0: String?) {

        }

        override fun hideModeCross() {

        }

        override fun showModeCross(aMapModelCross: AMapModelCross?) {

        }

        override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfo: AMapNaviTrafficFacilityInfo?) {

        }

        override fun OnUpdateTrafficFacility(trafficFacilityInfo: TrafficFacilityInfo?) {

        }

        override fun hideCross() {

        }

        override fun showCross(aMapNaviCross: AMapNaviCross?) {

        }

        override fun onNaviInfoUpdated(aMapNaviInfo: AMapNaviInfo?) {
        }

        override fun OnUpdateTrafficFacility(p0: Array<out AMapNaviTrafficFacilityInfo>?) {

        }

        override fun onNaviRouteNotify(aMapNaviRouteNotifyData: AMapNaviRouteNotifyData?) {

        }

        override fun onGetNavigationText(int0: Int, str1: String?) {

        }

        override fun notifyParallelRoad(p0: Int) {

        }

        override fun onStartNavi(p0: Int) {

        }

        override fun updateAimlessModeCongestionInfo(aimLessModeCongestionInfo: AimLessModeCongestionInfo?) {

        }

        override fun onGpsOpenStatus(p0: Boolean) {

        }

        override fun onPlayRing(p0: Int) {

        }

        override fun showLaneInfo(aMapLaneInfo: AMapLaneInfo?) {

        }

        override fun showLaneInfo(
            aMapLaneInfos: Array<out AMapLaneInfo>?,
            p1: ByteArray?,
            p2: ByteArray?
        ) {

        }

        override fun hideLaneInfo() {

        }

        override fun updateCameraInfo(aMapNaviCameraInfos: Array<out AMapNaviCameraInfo>?) {

        }

        override fun onInitNaviFailure() {

        }

        override fun updateAimlessModeStatistics(p0: AimLessModeStat?) {

        }

        override fun onReCalculateRouteForYaw() {

        }

        // A failed walk calculation shows the same empty state as a failed distance search.
        override fun onCalculateRouteFailure(errorCode: Int) {
            requireView().findViewById<RelativeLayout>(R.id.rlEmpty).visibility = View.VISIBLE
            dismissProgressDialog()
        }

        // Same handling as the error-code overload: show rlEmpty and close the dialog.
        override fun onCalculateRouteFailure(errorInfo: AMapCalcRouteResult?) {
            requireView().findViewById<RelativeLayout>(R.id.rlEmpty).visibility = View.VISIBLE
            dismissProgressDialog()
        }

        override fun onReCalculateRouteForTrafficJam() {

        }

        override fun onInitNaviSuccess() {

        }

        override fun onArrivedWayPoint(p0: Int) {

        }

        override fun onServiceAreaUpdate(p0: Array<out AMapServiceAreaInfo>?) {

        }

        override fun onEndEmulatorNavi() {

        }

        override fun onTrafficStatusUpdate() {

        }
    }

    /**
     * Uses the application context. The listener is added here, and calculateWalk calls this again
     * only when mAMapNavi is null.
     */
    private fun initNav() {

        //获取AMapNavi实例
        mAMapNavi = AMapNavi.getInstance(context?.applicationContext)
        //添加监听回调，用于处理算路成功
        mAMapNavi?.addAMapNaviListener(mWalkListener)

    }

    /**
     * Returns at once; the result arrives later through mWalkListener's route success or failure
     * callbacks.
     */
    private fun calculateWalk() {

        if (mAMapNavi == null) {
            initNav()
        }
        val startPoint = NaviLatLng(mStartPoiBean.lat, mStartPoiBean.lon)
        val endPoint = NaviLatLng(mEndPoiBean.lat, mEndPoiBean.lon)
        //步行规划路径
        mAMapNavi!!.calculateWalkRoute(startPoint, endPoint)

    }

    private fun walkNav(){

        val intent = Intent(context?.applicationContext, RouteNaviActivity::class.java)
        intent.putExtra("gps", true)
        startActivity(intent)

    }

    /**
     * Walks the returned route ids and skips any id with no path. Only the path at index 0 fills
     * the text. For example, a length of 2350 divided by 1000.0 shows "步行2.35km". rlWalkOtherPlan
     * is made visible even when no path was found.
     */
    private fun initUI(ints: IntArray) {
        var naviPaths: HashMap<Int, AMapNaviPath>? = mAMapNavi?.getNaviPaths()
        for (i in ints.indices) {
            // If the path for the first id is missing, walkTime and walkDis keep their earlier
            // text.
            var path: AMapNaviPath? = naviPaths!!.get(ints.get(i))
            if (path == null) {
                continue
            }
            if (i == 0) {//只获取1条路线

                requireView().walkTime.text =
                    "花费"+ TimerUtils.formatTimeS(path.getAllTime().toLong()) + "钟"
                requireView().walkDis.text = "步行"+path.getAllLength().toFloat() / 1000.0+"km"

            }
        }
        requireView().rlWalkOtherPlan.visibility = View.VISIBLE
    }
}
