/*
 * Shows one traffic hub child entry with a name and a distance text, and forwards taps on its
 * navigation area to an optional OnItemClickListener.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.belrero.gzgst.R

class ItemTrafficHubChildView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.item_traffic_hub_child_view, this)
        // The listener is read at tap time; with none set, the tap is ignored.
        findViewById<LinearLayout>(R.id.llNav).setOnClickListener {
            listener?.onNav()
        }
    }

    /**
     * item的点击事件接口
     */
    var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onNav()
    }

    fun setName(content: String?) {
        findViewById<TextView>(R.id.name).text = content ?: ""
    }

    /**
     * A null distance text becomes an empty string.
     */
    fun setDis(content: String?) {
        findViewById<TextView>(R.id.dis).text = content ?: ""
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        // The labelled this makes the assignment go to the view's property rather than to the
        // parameter of the same name.
        this@ItemTrafficHubChildView.listener = listener
    }

}
