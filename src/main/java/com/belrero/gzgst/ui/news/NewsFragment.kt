/*
 * Shows a news list on a load-more list base. initView sets the header and creates the adapter,
 * vLayoutConfig hands the recycler view, swipe-refresh layout and adapter to the base, and
 * initData fills the adapter with placeholder rows. Refresh and load-more only stop the spinner.
 */
package com.belrero.gzgst.ui.news

import android.content.Context

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.NewsAdapter

class NewsFragment : BaseVLayoutLoadmoreFragment<String>() {
    private lateinit var mAdapter: NewsAdapter

    override fun getLayoutResId(): Int {
        return R.layout.fragment_news
    }

    override fun initView() {
        getBaseHeadView().showStatusBarView(getStatusBarHeight())
        getBaseHeadView().showTitle("资讯")
        mAdapter = NewsAdapter(activity as Context)
    }

    /**
     * This reads mAdapter, so initView must have run first; reading an unset lateinit field
     * throws.
     */
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
                .setLoadMoreSwipeRefreshLayout(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
                .addBaseVLayoutAdapter(mAdapter)
                .build()
    }

    override fun initData() {
        val arrayList: ArrayList<String> = arrayListOf()
        // The range is inclusive, so 31 empty strings are added.
        for (i: Int in 0..30) {
            arrayList.add("")
        }
        mAdapter.entities.addAll(arrayList)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * No data is fetched here or in loadMore; each only turns off the refresh indicator.
     */
    override fun firstLoad() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun loadMore() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }
}
