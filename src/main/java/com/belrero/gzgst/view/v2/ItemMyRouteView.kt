/*
 * Shows a saved route row and reports taps on its tvNoti child through one optional listener. The
 * listener is read at tap time, so it may be set after construction.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import com.belrero.gzgst.R

class ItemMyRouteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.item_route, this)
        // Only tvNoti gets this handler, not the whole row; a tap with no listener set does
        // nothing.
        findViewById<TextView>(R.id.tvNoti).setOnClickListener {
            listener?.onItemClick()
        }
    }

    fun setRoute(content: String?) {
        findViewById<TextView>(R.id.name).text = content ?: ""
    }

    fun setRoute(fromLoc: String?, toLoc: String?) {
        // With fromLoc "A" and toLoc "B" the text is "A->B"; a null side becomes empty, giving
        // "A->" or "->B".
        findViewById<TextView>(R.id.name).text = (fromLoc ?: "") + "->" + (toLoc ?: "")
    }

    var listener : OnItemClickListener? = null

    interface OnItemClickListener {

        fun onItemClick()

    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
