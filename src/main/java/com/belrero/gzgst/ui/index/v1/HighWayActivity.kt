/*
 * Lists the service areas of one highway passed in by the caller. start serialises the HighWayBean
 * to JSON under the "json" extra, and initView parses it back before building the header and
 * adapter, so both sides must use the same key. initData copies the bean's list into the adapter
 * in one step; nothing is paged, so firstLoad and loadMore only stop the refresh spinner. Tapping
 * an item opens ServiceAreaDetailActivity for that area.
 */
package com.belrero.gzgst.ui.index.v1

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.evmerix.base.util.GsonUtil
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.bean.test.HighWayBean
import cn.evmerix.data.data.bean.test.ServiceAreaBean

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.HighWayServiceAreaAdapter

/**
 * 高速公路服务区列表
 */
class HighWayActivity : BaseVLayoutLoadmoreActivity<ServiceAreaBean>(), View.OnClickListener {

    /**
     * Assigned in initView; initData and vLayoutConfig read it, so calling either before initView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mHighWayServiceAreaAdapter: HighWayServiceAreaAdapter

    var bean: HighWayBean? = null

    companion object {
        /**
         * 启动当前界面
         */
        fun start(context: Context, bean: HighWayBean) {
            val intent = Intent(context, HighWayActivity::class.java)
            // The whole bean, its service-area list included, travels as one JSON string in the
            // intent.
            intent.putExtra("json", GsonUtil.objectToJson(bean))
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_common_vlayout_loadmore
    }

    override fun initView() {
        val json = intent.getStringExtra("json")
        // Reads back the same "json" key that start writes.
        bean = GsonUtil.jsonToBean(json, HighWayBean::class.java)
        initHead()
        mHighWayServiceAreaAdapter = HighWayServiceAreaAdapter(this)
        mHighWayServiceAreaAdapter.setOnItemClickListener(object : HighWayServiceAreaAdapter.OnItemClickListener {
            override fun onItemClick(bean: ServiceAreaBean) {
                ServiceAreaDetailActivity.start(this@HighWayActivity, bean)
            }

        })
    }

    fun initHead() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showTitle(bean?.name)
    }

    override fun initData() {
        // Adds straight into the adapter's own list, then a single notifyDataSetChanged redraws
        // every row.
        val datas: MutableList<ServiceAreaBean>? = mHighWayServiceAreaAdapter.entities
        datas?.addAll(bean!!.list)
        mHighWayServiceAreaAdapter.notifyDataSetChanged()
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(findViewById(R.id.recyclerView))
                .setLoadMoreSwipeRefreshLayout(findViewById(R.id.swipeRefreshLayout))
                .addBaseVLayoutAdapter(mHighWayServiceAreaAdapter, true)
                .build()
    }

    override fun firstLoad() {
        // All rows are already local, so a pull-to-refresh only clears the spinner.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun loadMore() {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

}
