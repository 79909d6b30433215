/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, built on a base
 * load-more activity. The base class is expected to call initView, which creates the adapter,
 * before vLayoutConfig hands that adapter to the list setup. firstLoad and loadMore fetch a page
 * through the repository and pass the result to the base class's callbacks. Tapping an order turns
 * it into JSON and opens the detail screen, and the list is loaded again on every resume.
 */
package com.belrero.gzgst.ui.index.v2

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.rural_travell.bean.OrderBean
import cn.evmerix.data.gzgst.rural_travell.repository.RuralTravelRepository

import com.google.gson.Gson
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.OrderAdapter

/**
 * 我的订单
 */
class MyOrderActivity : BaseVLayoutLoadmoreActivity<OrderBean>() {
    val repository = RuralTravelRepository()

    /**
     * Must be set in initView before vLayoutConfig reads it, or the lateinit access throws.
     */
    private lateinit var mOrderAdapter: OrderAdapter

    private fun initHead() {
        baseHeadView.showTitle("我的订单")
        baseHeadView.showBackButton(View.OnClickListener {
            finish()
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_order
    }

    override fun initData() {
    }

    override fun initView() {
        initHead()
        mOrderAdapter = OrderAdapter(this@MyOrderActivity)
        mOrderAdapter.setOnItemClickListener(object : OrderAdapter.OnItemClickListener {
            override fun onItemClick(bean: OrderBean, position: Int) {
                // The whole bean goes across as JSON in the "childBean" extra, and
                // OrderDetailActivity parses it back to get the order id.
                OrderDetailActivity.start(this@MyOrderActivity, Gson().toJson(bean))
            }
        })
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
                .setLoadMoreSwipeRefreshLayout(findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
                .addBaseVLayoutAdapter(mOrderAdapter as BaseVLayoutAdapter<*, *>, true)
                .setShowLoadMoreTipsView(true)
                .setPage(1)
                .build()
    }

    override fun firstLoad() {
        // The true flag and getFirstLoadCallback mark this as a first load, as against the false
        // flag and load-more callback used in loadMore.
        val page = getPageNumber(true)
        val offset = getPageLength()
        // The generic callback from the base class is cast to this screen's item type so the
        // repository can deliver OrderBean lists into it.
        repository.queryOrderList(page, offset, getFirstLoadCallback() as DataListCallBack<OrderBean>)
    }

    override fun loadMore() {
        val page = getPageNumber(false)
        val offset = getPageLength()
        repository.queryOrderList(page, offset, getLoadMoreCallback() as DataListCallBack<OrderBean>)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the return from OrderDetailActivity, so a cancelled
        // order shows its new state.
        firstLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each screen owns its own RuralTravelRepository, so it is released here with the
        // activity.
        repository.onDestroy()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyOrderActivity::class.java))
        }
    }
}
