/*
 * Shows a paged, pull-to-refresh list of rescue service points on top of
 * BaseVLayoutLoadmoreActivity. initView creates RescueServiceAdapter, which vLayoutConfig then
 * hands to the base along with the refresh layout, the recycler view and a starting page of 1.
 * firstLoad and loadMore both ask RescueServeRepository for a page and pass the base class's
 * matching callback. onDestroy also tears down the repository.
 */
package com.belrero.gzgst.ui.index.v1

import android.content.Context
import android.content.Intent
import android.view.View

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.bean.rescue.RescueListBean
import cn.evmerix.data.gzgst.custom.repository.RescueServeRepository

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.RescueServiceAdapter

import kotlinx.android.synthetic.main.activity_rescue_service.*

class RescueServiceActivity : BaseVLayoutLoadmoreActivity<RescueListBean>(), View.OnClickListener {

    companion object {
        fun start(context: Context){
            context.startActivity(Intent(context, RescueServiceActivity::class.java))
        }
    }

    // This layout must provide the swipeRefreshLayout and recyclerView that vLayoutConfig and
    // initView use.
    override fun getLayoutResId(): Int {
        return R.layout.activity_rescue_service
    }

    //列表
    private var mRescueServiceAdapter: RescueServiceAdapter? = null

    //网络请求
    private val mRescueServeRepository = RescueServeRepository()

    // The adapter is given the recycler view's shared view pool.
    override fun initView() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showTitle("救援服务")

        //列表
        mRescueServiceAdapter = RescueServiceAdapter(this, recyclerView.recycledViewPool)
    }

    override fun onClick(v: View?) {

    }

    // It registers mRescueServiceAdapter, which is null unless initView has already run.
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder
            .newBuilder()
            .setLoadMoreSwipeRefreshLayout(swipeRefreshLayout)
            .setRecyclerView(recyclerView)
            .addBaseVLayoutAdapter(mRescueServiceAdapter, true)
            .setPage(1)
            .build()
    }

    override fun initData() {
        //第一次加载
        firstLoad()
    }

    override fun firstLoad() {
        // getPageNumber(true) requests the first page, used both for the initial load and for a
        // refresh.
        mRescueServeRepository.getRescueList(getPageNumber(true), getPageLength(), firstLoadCallback as DataListCallBack<RescueListBean>)
    }

    override fun loadMore() {
        // getPageNumber(false) requests the page after the last one loaded, with the same page
        // length.
        mRescueServeRepository.getRescueList(getPageNumber(false), getPageLength(), loadMoreCallback as DataListCallBack<RescueListBean>)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base teardown so the repository can release its pending requests.
        mRescueServeRepository.onDestroy()
    }

}
