/*
 * Renders one collapsible real-time traffic group row: it inflates its layout, fills the text
 * fields, flips the expand arrow and shows or hides a nested list of child items. The child list
 * must be built with initRecyclerView before setListData or getListItemCount have any effect,
 * because the adapter stays null until then. Clicks on child rows go from the adapter's listener
 * through this view to the registered OnDataCallBackListener, and are dropped if none is
 * registered. Each setter looks up its view again with findViewById instead of caching it.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficChildBean

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.RealTimeTrafficChildAdapter

/**
 * 实时路况父Item
 */
class ItemRoadStatusGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    /**
     * Init blocks and property initializers run in declaration order, so this runs before the two
     * fields below are set to null; initView must not assign them or the values would be reset.
     */
    init {
        initView()
    }

    /**
     * Created only in initRecyclerView; while null, setListData does nothing and getListItemCount
     * returns null.
     */
    private var mRealTimeTrafficChildAdapter: RealTimeTrafficChildAdapter? = null

    /**
     * Read when a child is clicked, not when the adapter is built, so a listener set after
     * initRecyclerView still receives clicks.
     */
    private var mOnDataCallBackListener: OnDataCallBackListener? = null

    /**
     * 监听数据的回调
     */
    interface OnDataCallBackListener {
        fun onItemClick(childItem: RealTimeTrafficChildBean, position: Int)
    }

    private fun initView() {
        inflate(context, R.layout.item_road_status_group_view, this)
    }

    fun setIconTitle(content: String?) {
        // A null content becomes an empty string, which clears text left from an earlier bind.
        findViewById<TextView>(R.id.type_icon).text = content ?: ""
    }

    fun setIconNo(content: String?) {
        findViewById<TextView>(R.id.no_icon).text = content ?: ""
    }

    fun setIconName(content: String?) {
        findViewById<TextView>(R.id.name_icon).text = content ?: ""
    }

    fun setName(content: String?) {
        findViewById<TextView>(R.id.title).text = content ?: ""
    }

    fun seCause(content: String?) {
        findViewById<TextView>(R.id.cause).text = content ?: ""
    }

    /**
     * The count is shown as decimal text, e.g. 5 becomes "5".
     */
    fun setNumber(content: Int) {
        findViewById<TextView>(R.id.tvNumber).text = content.toString()
    }

    /**
     * True shows the upward arrow for an expanded group and false the downward one; the arrow is
     * set as the TextView's background, not as an image.
     */
    fun setExpand(isExpand: Boolean) {
        if (isExpand) {
            findViewById<TextView>(R.id.ivExpand).setBackgroundResource(R.drawable.ic_the_arrow_upward_gray)
        } else {
            findViewById<TextView>(R.id.ivExpand).setBackgroundResource(R.drawable.ic_the_arrow_dowm_gray)
        }
    }

    /**
     * 初始化RecyclerView
     */
    fun initRecyclerView(viewPool: RecyclerView.RecycledViewPool) {
        // Sharing one viewPool across group views lets their child lists reuse each other's
        // recycled rows; up to 12 off-screen child views are kept before returning to the pool,
        // and nested scrolling is off so the inner list does not scroll apart from the outer one.
        findViewById<RecyclerView>(R.id.child_recyclerView).apply {
            this.layoutManager = LinearLayoutManager(context)
            this.itemAnimator = DefaultItemAnimator()
            this.isNestedScrollingEnabled = false
            this.setRecycledViewPool(viewPool)
            this.setItemViewCacheSize(12)
        }
        // Each call builds a new adapter, replacing any earlier adapter together with its data.
        mRealTimeTrafficChildAdapter = RealTimeTrafficChildAdapter(context)
        mRealTimeTrafficChildAdapter?.setOnDataCallBackListener(object : RealTimeTrafficChildAdapter.OnDataCallBackListener {
            override fun onItemClick(childItem: RealTimeTrafficChildBean, position: Int) {
                mOnDataCallBackListener?.onItemClick(childItem, position)
            }
        })
        findViewById<RecyclerView>(R.id.child_recyclerView).apply {
            this.adapter = mRealTimeTrafficChildAdapter
        }
    }

    /**
     * 更新内容
     */
    fun setListData(list: ArrayList<RealTimeTrafficChildBean>) {
        // notifyDataSetChanged redraws every child row.
        mRealTimeTrafficChildAdapter?.setDatas(list)
        mRealTimeTrafficChildAdapter?.notifyDataSetChanged()
    }

    /**
     * 返回条目数
     */
    fun getListItemCount(): Int? {
        return mRealTimeTrafficChildAdapter?.itemCount
    }

    /**
     * 是否显示RecyclerView
     */
    fun setShowRecyclerView(showRecyclerView: Boolean) {
        // GONE removes the list from layout, so a collapsed group takes no space for it.
        if (showRecyclerView) {
            findViewById<RecyclerView>(R.id.child_recyclerView).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.child_recyclerView).visibility = View.GONE
        }
    }

    /**
     * 监听数据的回调
     */
    fun setOnDataCallBackListener(onDataCallBackListener: OnDataCallBackListener) {
        this.mOnDataCallBackListener = onDataCallBackListener
    }

}
