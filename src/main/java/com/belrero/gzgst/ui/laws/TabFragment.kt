/*
 * Fills a refreshable list with a fixed set of statute titles held in code; no request is made.
 * initView creates the adapter, vLayoutConfig hands it to the layout builder, and initData puts
 * the titles into it. firstLoad and loadMore only stop the refresh indicator, so those calls leave
 * the list as it is.
 */
package com.belrero.gzgst.ui.laws

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.LawsTabAdapter

import java.util.ArrayList

class TabFragment : BaseVLayoutLoadmoreFragment<String>() {
    private lateinit var mAdapter: LawsTabAdapter
    private lateinit var list:ArrayList<String>
    override fun initView() {
        // The adapter must be created here, because vLayoutConfig casts and registers it.
        mAdapter = LawsTabAdapter(requireActivity())
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
            .setRecyclerView(requireView().findViewById<RecyclerView>(R.id.rc))
            .setLoadMoreSwipeRefreshLayout(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
            .addBaseVLayoutAdapter(mAdapter as BaseVLayoutAdapter<*, *>)
            .build()
    }

    override fun firstLoad() {
        // Stops the refresh spinner at once, since there is nothing to fetch.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun loadMore() {
        // Stops the spinner the same way; no more rows are added.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_laws_list
    }

    override fun initData() {
         // Seven titles are added, then the same seven again, giving fourteen rows in this order.
         list = ArrayList()
        list.add("道路交通事故处理程序规定（2017修订）")
        list.add(" 国防交通条例（2016修订）")
        list.add("机动车交通事故责任强制保险条例（2011修订）")
        list.add(" 交通法规制定程序规定（2001年）")
        list.add("机动车交通事故责任强制保险条例（2001修订）")
        list.add("国防交通条例（1999修订）")
        list.add(" 道路交通事故处理程序规定（1977修订）")
        list.add("道路交通事故处理程序规定（2017修订）")
        list.add(" 国防交通条例（2016修订）")
        list.add("机动车交通事故责任强制保险条例（2011修订）")
        list.add(" 交通法规制定程序规定（2001年）")
        list.add("机动车交通事故责任强制保险条例（2001修订）")
        list.add("国防交通条例（1999修订）")
        list.add(" 道路交通事故处理程序规定（1977修订）")


        // Appends to the adapter's entities without clearing them, then redraws the whole list.
        mAdapter.entities.addAll(list)
        mAdapter.notifyDataSetChanged()
    }

    companion object {

        fun newInstance(): TabFragment {
            // The argument Bundle attached here holds no values.
            val args = Bundle()
            val fragment = TabFragment()
            fragment.arguments = args
            return fragment
        }
    }
    

}
