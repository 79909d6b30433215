/*
 * Shows one list page on the load-more base fragment. initView builds the adapter, and
 * vLayoutConfig hands the recyclerView, the swipeRefreshLayout and that adapter to
 * BaseVLayoutConfigBuilder. initData makes the empty-state view visible. firstLoad and loadMore
 * only stop the refresh spinner and request no data.
 */
package com.belrero.gzgst.ui.index.function_line_selection.fragment

import android.content.Context
import android.os.Bundle
import android.view.View

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.LongHaulShuttleAdapter

import kotlinx.android.synthetic.main.fragment_shuttle_long_haul.*

class LongHaulShuttleFragment : BaseVLayoutLoadmoreFragment<Any>() {
    // lateinit and set in initView. vLayoutConfig reads it, so it throws
    // UninitializedPropertyAccessException if it runs before initView.
    lateinit var mLongHaulShuttleAdapter: LongHaulShuttleAdapter

    companion object {
        fun newInstance(): LongHaulShuttleFragment {
            val args = Bundle()
            val fragment = LongHaulShuttleFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun initData() {
        rlEmpty.visibility = View.VISIBLE
    }

    override fun initView() {
        mLongHaulShuttleAdapter = LongHaulShuttleAdapter(activity as Context)
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder().setRecyclerView(recyclerView)
            .setLoadMoreSwipeRefreshLayout(swipeRefreshLayout)
            .addBaseVLayoutAdapter(mLongHaulShuttleAdapter, true).setShowLoadMoreTipsView(false).build()
    }

    override fun firstLoad() {
        // Clearing isRefreshing stops the pull-to-refresh spinner, which would otherwise stay
        // shown because nothing else ends the load.
        swipeRefreshLayout.isRefreshing = false
    }

    override fun loadMore() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_shuttle_long_haul
    }
}
