/*
 * Inflates a traffic hub group row into itself and fills its title, count, image and expand arrow,
 * and hosts a nested list of child stops. Callers set the header fields, then call
 * initRecyclerView to attach a child adapter. That adapter passes item and navigation clicks up to
 * the listener given in setOnDataCallBackListener. The listener is looked up at click time, so it
 * may be set before or after initRecyclerView. setShowRecyclerView shows or hides the child list.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.gzgst.custom.bean.traffic.TrafficHubBean
import cn.evmerix.libOss.glide.ImageLoaderHelper
import com.amap.api.maps.model.LatLng
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.TrafficHubChildAdapter

class ItemTrafficHubGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    private var mTrafficHubChildAdapter: TrafficHubChildAdapter? = null

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_traffic_hub_group_view, this)

    }

    fun setName(content: String?) {
        // A null name is shown as empty text, so text left from an earlier bind is cleared.
        findViewById<TextView>(R.id.title).text = content ?: ""

    }

    fun setNumber(number: Int) {
        findViewById<TextView>(R.id.tvNumber).text = number.toString()
    }

    fun setImg(url: String?) {
        ImageLoaderHelper.loadImage(context, url, findViewById<ImageView>(R.id.img), R.drawable.img_imformation_normal)

    }

    /**
     * The arrow is drawn as the view's background: it points up when the group is expanded and
     * down when it is collapsed.
     */
    fun setExpand(isExpand: Boolean) {
        if (isExpand) {
            findViewById<TextView>(R.id.ivExpand).setBackgroundResource(R.drawable.ic_the_arrow_upward_gray)
        } else {
            findViewById<TextView>(R.id.ivExpand).setBackgroundResource(R.drawable.ic_the_arrow_dowm_gray)
        }
    }

    fun setInfo(content: String?) {

    }

    /**
     * Each call builds a new adapter and replaces the previous one. The shared viewPool lets child
     * rows be recycled across all groups that receive the same pool.
     */
    fun initRecyclerView(list: ArrayList<TrafficHubBean.StopsBean>,
                         viewPool: RecyclerView.RecycledViewPool, latLng2: LatLng?) {
        findViewById<RecyclerView>(R.id.child_recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.child_recyclerView).itemAnimator = DefaultItemAnimator()
        // With nested scrolling off, the child list moves with the enclosing scroll container
        // instead of scrolling on its own.
        findViewById<RecyclerView>(R.id.child_recyclerView).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.child_recyclerView).setRecycledViewPool(viewPool)
        // Up to 12 off-screen child rows are kept bound before they go back to the shared pool.
        findViewById<RecyclerView>(R.id.child_recyclerView).setItemViewCacheSize(12)

        mTrafficHubChildAdapter = TrafficHubChildAdapter(context, latLng2)
        mTrafficHubChildAdapter?.let {
            it.setDatas(list)
            // Each child click is forwarded to the current listener. If no listener has been set,
            // the click is dropped without any error.
            it.setOnDataCallBackListener(object : TrafficHubChildAdapter.OnDataCallBackListener {
                override fun onNav(childItem: TrafficHubBean.StopsBean, position: Int) {
                    mOnDataCallBackListener?.onNav(childItem, position)
                }

                override fun onItemClick(childItem: TrafficHubBean.StopsBean, position: Int) {
                    mOnDataCallBackListener?.onItemClick(childItem, position)
                }

            })
        }
        findViewById<RecyclerView>(R.id.child_recyclerView).adapter = mTrafficHubChildAdapter
    }

    /**
     * GONE removes the list's space from the layout, so the row collapses to its header.
     */
    fun setShowRecyclerView(showRecyclerView: Boolean) {
        if (showRecyclerView) {
            findViewById<RecyclerView>(R.id.child_recyclerView).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.child_recyclerView).visibility = View.GONE
        }
    }

    private var mOnDataCallBackListener: OnDataCallBackListener? = null
    fun setOnDataCallBackListener(onDataCallBackListener: OnDataCallBackListener) {
        this.mOnDataCallBackListener = onDataCallBackListener
    }

    interface OnDataCallBackListener {
        fun onItemClick(childItem: TrafficHubBean.StopsBean, position: Int)
        fun onNav(childItem: TrafficHubBean.StopsBean, position: Int)
    }
}
