/*
 * Shows one scrolling screen of service areas: a location row, a nearby section and a highway
 * section, each title and list coming from its own adapter and stacked in one RecyclerView through
 * the base class's VLayout configuration. initView creates every adapter and click listener, so it
 * has to run before vLayoutConfig reads those lateinit fields. initData then sets the location
 * text and calls firstLoad, which fills both list adapters from beans built in code and stops the
 * refresh spinner. Tapping a nearby row opens ServiceAreaDetailActivity and tapping a highway row
 * opens HighWayActivity, while loadMore adds nothing.
 */
package com.belrero.gzgst.ui.index.v1

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.bean.test.EvaluationBean
import cn.evmerix.data.data.bean.test.HighWayBean
import cn.evmerix.data.data.bean.test.ServiceAreaBean

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.ServiceAreaHighWayAdapter
import com.belrero.gzgst.adapter.ServiceAreaLocAdapter
import com.belrero.gzgst.adapter.ServiceAreaNearbyAdapter
import com.belrero.gzgst.adapter.ServiceAreaTitleAdapter

class ServiceAreaActivity : BaseVLayoutLoadmoreActivity<EvaluationBean>() {

    /**
     * All five adapters are assigned in initView; touching any of them earlier throws
     * UninitializedPropertyAccessException, and vLayoutConfig, initData and firstLoad all depend
     * on them.
     */
    private lateinit var mServiceAreaLocAdapter:ServiceAreaLocAdapter
    private lateinit var mServiceAreaNearbyTitleAdapter:ServiceAreaTitleAdapter
    private lateinit var mServiceAreaHighWayTitleAdapter:ServiceAreaTitleAdapter
    private lateinit var mServiceAreaNearbyAdapter:ServiceAreaNearbyAdapter
    private lateinit var mServiceAreaHighWayAdapter:ServiceAreaHighWayAdapter

    companion object {
        /**
         * Uses a plain explicit intent with no extras, because everything the screen shows is set
         * up in initData.
         */
        fun start(context: Context) {
            val intent = Intent(context, ServiceAreaActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        initHeader()
        mServiceAreaLocAdapter = ServiceAreaLocAdapter(this)

        // The two title adapters are the same class and differ only in the header text passed in.
        // Where each one sits, above its list, comes from the order it is added in vLayoutConfig,
        // not from anything in the adapter.
        mServiceAreaNearbyTitleAdapter = ServiceAreaTitleAdapter(this,"附近服务区")
        mServiceAreaHighWayTitleAdapter = ServiceAreaTitleAdapter(this,"高速公路")

        mServiceAreaNearbyAdapter = ServiceAreaNearbyAdapter(this)
        mServiceAreaHighWayAdapter = ServiceAreaHighWayAdapter(this)

        // A single divider decoration using the divide_line drawable is attached to the whole
        // RecyclerView. It therefore draws between rows of every section, title and location rows
        // included.
        val decor = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        decor.setDrawable(resources.getDrawable(R.drawable.divide_line))
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(decor)

        // The tapped ServiceAreaBean itself is handed to the detail screen, and the position
        // argument is ignored.
        mServiceAreaNearbyAdapter.setOnItemClickListener (object :ServiceAreaNearbyAdapter.OnItemClickListener{
            override fun onItemClick(bean: ServiceAreaBean, position: Int) {
                ServiceAreaDetailActivity.start(this@ServiceAreaActivity,bean)
            }
        })

        // The HighWayBean passed on is the one stored by firstLoad; only the first highway there
        // carries a list of service areas.
        mServiceAreaHighWayAdapter.setOnItemClickListener (object :ServiceAreaHighWayAdapter.OnItemClickListener{
            override fun onItemClick(bean: HighWayBean, position: Int) {
                HighWayActivity.start(this@ServiceAreaActivity,bean)
            }
        })

    }

    /**
     * The back button just finishes this activity, and no result is set.
     */
    private fun initHeader() {
        baseHeadView.showBackButton(View.OnClickListener {
            finish()
        })
        baseHeadView.showTitle("服务区")
    }

    /**
     * The order of the addBaseVLayoutAdapter calls is the order on screen: location, nearby title,
     * nearby list, highway title, highway list. The two multi-row list adapters are the only ones
     * added with the extra false argument. The load-more tips view is switched off.
     */
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                                    .setRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
                                    .setLoadMoreSwipeRefreshLayout(findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
                                    .addBaseVLayoutAdapter(mServiceAreaLocAdapter)
                                    .addBaseVLayoutAdapter(mServiceAreaNearbyTitleAdapter)
                                    .addBaseVLayoutAdapter(mServiceAreaNearbyAdapter,false)
                                    .addBaseVLayoutAdapter(mServiceAreaHighWayTitleAdapter)
                                    .addBaseVLayoutAdapter(mServiceAreaHighWayAdapter,false)
                                    .setShowLoadMoreTipsView(false)
                                    .build()
    }

    /**
     * This layout must contain views with the ids recyclerView and swipeRefreshLayout, because
     * initView, vLayoutConfig, firstLoad and loadMore each look them up by id.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_recycler_load_more
    }

    /**
     * The location row gets its text before any list data is loaded, so it is set even though
     * firstLoad never touches that adapter.
     */
    override fun initData() {
        mServiceAreaLocAdapter.setLoc("示例市示例区示例路1号示例科技有限公司")
        firstLoad()
    }

    /**
     * Builds both sections from beans created right here: three nearby service areas, and five
     * highways of which only the first holds service areas. Each list adapter's entities are
     * replaced, and that adapter is told to redraw. Running it again gives the same rows rather
     * than more of them.
     */
    override fun firstLoad() {
        val serviceAreaNear_1 = ServiceAreaBean()

        val serviceAreaNear_2 = ServiceAreaBean()

        val serviceAreaNear_3 = ServiceAreaBean()

        serviceAreaNear_1.name = "久长服务区"
        serviceAreaNear_1.highway = "贵州省贵阳市修文县兰海高速"
        // dis is a Double distance used only as data for the adapter, and nothing here sorts on
        // it.
        serviceAreaNear_1.dis = 220.0
        serviceAreaNear_1.parkCount = 200
        serviceAreaNear_1.serviceType = "停车位、加油站、便利店、汽车维修、厕所"
        serviceAreaNear_1.isHasGas = true
        serviceAreaNear_1.isHasPark = false
        serviceAreaNear_1.isHasRepair = true
        serviceAreaNear_1.isHasStore = true
        serviceAreaNear_1.isHasToilet = true
        serviceAreaNear_1.lat = 26.874765
        serviceAreaNear_1.lng = 107.110986

        serviceAreaNear_2.name = "麦格服务区"
        serviceAreaNear_2.highway = "贵州省贵阳市清镇市麦格服务区"
        serviceAreaNear_2.dis = 560.0
        serviceAreaNear_2.parkCount = 200
        serviceAreaNear_2.serviceType = "停车位、加油站、便利店、汽车维修、厕所"
        serviceAreaNear_2.isHasGas = true
        serviceAreaNear_2.isHasPark = true
        serviceAreaNear_2.isHasRepair = true
        serviceAreaNear_2.isHasStore = false
        serviceAreaNear_2.isHasToilet = true
        serviceAreaNear_2.lat = 26.874765
        serviceAreaNear_2.lng = 107.110986

        serviceAreaNear_3.name = "六广河服务区"
        serviceAreaNear_3.highway = "贵州省贵阳市修文县S30(江都高速)"
        serviceAreaNear_3.dis = 1250.0
        serviceAreaNear_3.parkCount = 200
        serviceAreaNear_3.serviceType = "停车位、加油站、便利店、汽车维修、厕所"
        serviceAreaNear_3.isHasGas = true
        serviceAreaNear_3.isHasPark = true
        serviceAreaNear_3.isHasRepair = true
        serviceAreaNear_3.isHasStore = true
        serviceAreaNear_3.isHasToilet = false
        serviceAreaNear_3.lat = 26.874765
        serviceAreaNear_3.lng = 107.110986

        // Insertion order is display order. With no sorting, the rows appear top to bottom with
        // dis 220.0, 560.0 and then 1250.0, exactly as added.
        val serviceAreaList = ArrayList<ServiceAreaBean>()
        serviceAreaList.add(serviceAreaNear_1)
        serviceAreaList.add(serviceAreaNear_2)
        serviceAreaList.add(serviceAreaNear_3)
        // Rows replace the adapter's existing entities, so a refresh does not repeat them.
        mServiceAreaNearbyAdapter.entities.clear()
        mServiceAreaNearbyAdapter.entities.addAll(serviceAreaList)
        mServiceAreaNearbyAdapter.notifyDataSetChanged()

        // Only this highway gets its list field set, with the five service areas below, which is
        // what HighWayActivity receives when it is tapped.
        val highway_1 = HighWayBean()
        highway_1.name = "贵遵高速"
        val serviceAreaNearInHighway_1 = ServiceAreaBean()
        val serviceAreaNearInHighway_2 = ServiceAreaBean()
        val serviceAreaNearInHighway_3 = ServiceAreaBean()
        val serviceAreaNearInHighway_4 = ServiceAreaBean()
        val serviceAreaNearInHighway_5 = ServiceAreaBean()
        serviceAreaNearInHighway_1.name = "贵遵服务区"
        serviceAreaNearInHighway_1.highway = "贵遵高速"
        serviceAreaNearInHighway_1.dis = 80.0
        serviceAreaNearInHighway_1.parkCount = 200
        serviceAreaNearInHighway_1.serviceType = "停车位、加油站、便利店、汽车维修、厕所"
        serviceAreaNearInHighway_1.isHasGas = false
        serviceAreaNearInHighway_1.isHasPark = true
        serviceAreaNearInHighway_1.isHasRepair = true
        serviceAreaNearInHighway_1.isHasStore = true
        serviceAreaNearInHighway_1.isHasToilet = true
        serviceAreaNearInHighway_1.lat = 26.874765
        serviceAreaNearInHighway_1.lng = 107.110980

        serviceAreaNearInHighway_2.name = "阳关加油站"
        serviceAreaNearInHighway_2.highway = "贵遵高速"
        serviceAreaNearInHighway_2.dis = 120.0
        serviceAreaNearInHighway_2.parkCount = 30
        serviceAreaNearInHighway_2.serviceType = "停车位、加油站、便利店、汽车维修、厕所"
        serviceAreaNearInHighway_2.isHasGas = true
        serviceAreaNearInHighway_2.isHasPark = true
        serviceAreaNearInHighway_2.isHasRepair = true
        serviceAreaNearInHighway_2.isHasStore = false
        serviceAreaNearInHighway_2.isHasToilet = true
        serviceAreaNearInHighway_2.lat = 26.874765
        serviceAreaNearInHighway_2.lng = 107.110980

        serviceAreaNearInHighway_3.name = "中国石化服务区金关西加油站"
        serviceAreaNearInHighway_3.highway = "贵遵高速"
        serviceAreaNearInHighway_3.dis = 1250.0
        serviceAreaNearInHighway_3.parkCount = 200
        serviceAreaNearInHighway_3.serviceType = "停车位、加油站、便利店、汽车维修、厕所"
        serviceAreaNearInHighway_3.isHasGas = true
        serviceAreaNearInHighway_3.isHasPark = false
        serviceAreaNearInHighway_3.isHasRepair = false
        serviceAreaNearInHighway_3.isHasStore = false
        serviceAreaNearInHighway_3.isHasToilet = true
        serviceAreaNearInHighway_3.lat = 26.874765
        serviceAreaNearInHighway_3.lng = 107.110980

        serviceAreaNearInHighway_4.name = "中国石化贵遵服务区加油站服务区"
        serviceAreaNearInHighway_4.highway = "贵遵高速"
        serviceAreaNearInHighway_4.dis = 1250.0
        serviceAreaNearInHighway_4.parkCount = 200
        serviceAreaNearInHighway_4.serviceType = "停车位、加油站、便利店、汽车维修、厕所"
        serviceAreaNearInHighway_4.isHasGas = true
        serviceAreaNearInHighway_4.isHasPark = true
        serviceAreaNearInHighway_4.isHasRepair = true
        serviceAreaNearInHighway_4.isHasStore = true
        serviceAreaNearInHighway_4.isHasToilet = true
        serviceAreaNearInHighway_4.lat = 26.874765
        serviceAreaNearInHighway_4.lng = 107.110980

        serviceAreaNearInHighway_5.name = "贵遵服务区停车场"
        serviceAreaNearInHighway_5.highway = "贵遵高速"
        serviceAreaNearInHighway_5.dis = 1250.0
        serviceAreaNearInHighway_5.parkCount = 200
        serviceAreaNearInHighway_5.serviceType = "停车位、加油站、便利店、汽车维修、厕所"
        serviceAreaNearInHighway_5.isHasGas = true
        serviceAreaNearInHighway_5.isHasPark = true
        serviceAreaNearInHighway_5.isHasRepair = true
        serviceAreaNearInHighway_5.isHasStore = true
        serviceAreaNearInHighway_5.isHasToilet = true
        serviceAreaNearInHighway_5.lat = 26.874765
        serviceAreaNearInHighway_5.lng = 107.110980
        // These five beans belong to highway_1 only and are never put into the nearby adapter, so
        // they appear only after navigating into that highway.
        val serviceAreaInHighwayList = ArrayList<ServiceAreaBean>()
        serviceAreaInHighwayList.add(serviceAreaNearInHighway_1)
        serviceAreaInHighwayList.add(serviceAreaNearInHighway_2)
        serviceAreaInHighwayList.add(serviceAreaNearInHighway_3)
        serviceAreaInHighwayList.add(serviceAreaNearInHighway_4)
        serviceAreaInHighwayList.add(serviceAreaNearInHighway_5)

        highway_1.list = serviceAreaInHighwayList

        // highway_2 to highway_5 are given just a name and no list, so opening any of them passes
        // a bean without attached service areas.
        val highway_2 = HighWayBean()
        highway_2.name = "东出口高速"
        val highway_3 = HighWayBean()
        highway_3.name = "高速路政"
        val highway_4 = HighWayBean()
        highway_4.name = "贵城绕城高速"
        val highway_5 = HighWayBean()
        highway_5.name = "贵州省贵阳黔渝高速客运有限公司"
        val highWayList = ArrayList<HighWayBean>()
        highWayList.add(highway_1)
        highWayList.add(highway_2)
        highWayList.add(highway_3)
        highWayList.add(highway_4)
        highWayList.add(highway_5)
        // As with the nearby list, the contents are replaced rather than appended, and
        // notifyDataSetChanged redraws this whole section because no changed item ranges are
        // tracked.
        mServiceAreaHighWayAdapter.entities.clear()
        mServiceAreaHighWayAdapter.entities.addAll(highWayList)
        mServiceAreaHighWayAdapter.notifyDataSetChanged()
        // Everything above runs synchronously, so the refresh indicator is cleared in the same
        // call, after both sections are filled.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    /**
     * No further pages exist. This only clears isRefreshing on the shared SwipeRefreshLayout, so
     * repeated calls leave both lists unchanged.
     */
    override fun loadMore() {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }
}
