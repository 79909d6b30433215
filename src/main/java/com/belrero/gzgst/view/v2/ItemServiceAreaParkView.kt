/*
 * Shows one service-area parking entry with a name, an icon and a two-column grid of
 * ServiceInfoListBean.Other items.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.gzgst.custom.bean.traffic.v2_2.ServiceInfoListBean

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.service_area.ServiceAreaCarAdapter

/**
 * 服务区停车
 */
class ItemServiceAreaParkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.item_service_area_park_view, this)
    }

    fun viewGone() {
    }

    fun setName(content: String?) {
        findViewById<TextView>(R.id.tvServiceName).text = content ?: ""
    }

    /**
     * Each call makes the grid and its divider visible and attaches a fresh adapter built from
     * list, so only the latest list is shown; with two columns, 5 items fill 3 rows and the last
     * row holds one cell.
     */
    fun setRecyclerView(list: ArrayList<ServiceInfoListBean.Other>) {
        findViewById<RecyclerView>(R.id.childRecyclerView).visibility = View.VISIBLE
        findViewById<View>(R.id.line).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.childRecyclerView).layoutManager = GridLayoutManager(context, 2)
        val mChildAdapter = ServiceAreaCarAdapter(context, list)
        // Nested scrolling is off so the grid does not scroll separately from its parent.
        findViewById<RecyclerView>(R.id.childRecyclerView).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.childRecyclerView).adapter = mChildAdapter
    }

    /**
     * source is a drawable resource id.
     */
    fun setImg(source: Int) {
        findViewById<ImageView>(R.id.ivIcon).setImageResource(source)
    }

}
