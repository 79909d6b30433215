/*
 * Shows a fixed route as a list of steps inside the base load-more activity. initView builds the
 * adapter that vLayoutConfig registers with the recycler view and refresh layout; because the
 * field is lateinit, reading it before initView runs throws UninitializedPropertyAccessException.
 * initData fills the adapter with six hard-coded steps, and firstLoad and loadMore request nothing
 * and only stop the refresh indicator.
 */
package com.belrero.gzgst.ui.index.v1

import android.content.Context
import android.content.Intent
import android.view.View

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.bean.test.RouteDetailBean

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.RouteDetailAdapter
import kotlinx.android.synthetic.main.activity_route_detail.*

import java.util.ArrayList

class RouteDetailActivity : BaseVLayoutLoadmoreActivity<Any>() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_route_detail
    }

    private lateinit var mRouteDetailAdapter: RouteDetailAdapter
    /**
     * initData appends to this list without clearing it and then copies the whole list into the
     * adapter.
     */
    var list:ArrayList<RouteDetailBean> =ArrayList()

    override fun initView() {
        initHeader()
        mRouteDetailAdapter = RouteDetailAdapter(this)
        initListener()
    }

    private fun initHeader() {
        getBaseHeadView().showBackButton(View.OnClickListener { finish() })
        getBaseHeadView().showTitle("路线详情")
    }

    private fun initListener() {

    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
            .setRecyclerView(findViewById(R.id.recyclerView))
            .setLoadMoreSwipeRefreshLayout(findViewById(R.id.swipeRefreshLayout))
            .addBaseVLayoutAdapter(mRouteDetailAdapter, false)
            .setShowLoadMoreTipsView(false)
            .build()
    }

    override fun initData() {
        // The order of the add calls below sets the display order: START, Walk, three BUS rows,
        // then END.
        var bean0 = RouteDetailBean()
        bean0!!.name = "我的位置"
        bean0!!.type = RouteDetailBean.Type.START
        var bean1 = RouteDetailBean()
        bean1!!.name = "步行到国家数字西门站"
        bean1!!.type = RouteDetailBean.Type.Walk
        var bean2 = RouteDetailBean()
        bean2!!.name = "48路(林城路口方向)"
        bean2!!.type = RouteDetailBean.Type.BUS
        var bean3 = RouteDetailBean()
        bean3!!.name = "阳关2环线"
        bean3!!.type = RouteDetailBean.Type.BUS
        var bean4 = RouteDetailBean()
        bean4!!.name = "林城南路"
        bean4!!.type = RouteDetailBean.Type.BUS
        var bean5 = RouteDetailBean()
        bean5!!.name = "到达终点站观山湖公园"
        bean5!!.type = RouteDetailBean.Type.END
        list.add(bean0)
        list.add(bean1)
        list.add(bean2)
        list.add(bean3)
        list.add(bean4)
        list.add(bean5)
        // The adapter only shows the new rows after notifyDataSetChanged redraws the list.
        mRouteDetailAdapter.entities.addAll(list)
        mRouteDetailAdapter.notifyDataSetChanged()
    }

    override fun firstLoad() {
        // No request is made here, so the refresh spinner is stopped at once and the list keeps
        // the rows from initData.
        swipeRefreshLayout.isRefreshing = false
    }

    override fun loadMore() {
        swipeRefreshLayout.isRefreshing = false
    }
    companion object{
        /**
         * Opens the screen with no extras; every route it shows comes from initData.
         */
        fun start(context: Context) {
            val intent = Intent(context, RouteDetailActivity::class.java)
            context.startActivity(intent)
        }
    }
}
