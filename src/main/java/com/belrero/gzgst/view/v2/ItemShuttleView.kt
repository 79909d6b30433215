/*
 * Shows one shuttle entry with its car number and from and to locations, and forwards taps on the
 * call-driver text to an optional OnItemClickListener.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import com.belrero.gzgst.R

class ItemShuttleView   @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.item_shuttle_view, this)
        // The listener is read at tap time, so it may be set after construction; a tap with no
        // listener does nothing.
        findViewById<TextView>(R.id.tvCallDriver).setOnClickListener {
            listener?.onItemClick()
        }
    }

    fun setCarNumber(content: String?) {
        // A null value becomes an empty string here and in the two location setters.
        findViewById<TextView>(R.id.tvCarNum).text = content ?: ""
    }

    fun setFromLocation(content: String?) {
        findViewById<TextView>(R.id.tvFromLocation).text = content ?: ""
    }

    fun setToLocation(content: String?) {
        findViewById<TextView>(R.id.tvToLocation).text = content ?: ""
    }

    /**
     * item的点击事件接口
     */
    var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick()
    }

    /**
     * Has the same effect as assigning the public listener property directly.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
