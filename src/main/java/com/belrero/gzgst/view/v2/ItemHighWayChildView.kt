/*
 * Inflates a roadside facility detail row with a name, distance, location and two tap areas for
 * navigation and phone call. The clicks are wired once during inflation and forwarded to whichever
 * listener is current at tap time. showPhone can hide the call area for entries that need it
 * hidden.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.item_highway_detail_view.view.*

class ItemHighWayChildView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RelativeLayout(context, attrs, defStyle) {

    // Because the click handlers read this field at tap time, a listener set at any point after
    // construction still receives taps, and taps before that are ignored.
    var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onNav()

        fun onPhoneCall()
    }

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_highway_detail_view, this)
        findViewById<LinearLayout>(R.id.llNav).setOnClickListener {
            listener?.onNav()
        }
        findViewById<LinearLayout>(R.id.llPhone).setOnClickListener {
            listener?.onPhoneCall()
        }
    }

    fun setName(content: String?) {
        name.text = content ?: ""
    }

    fun setDis(content: String?) {
        distance.text = content ?: ""
    }

    fun setLocation(content: String?) {
        location.text = content ?: ""
    }

    // GONE removes the call area from the layout entirely instead of leaving an empty gap.
    fun showPhone(isShow: Boolean) {
        if (isShow) {
            llPhone.visibility = View.VISIBLE
        } else {
            llPhone.visibility = View.GONE
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

}
