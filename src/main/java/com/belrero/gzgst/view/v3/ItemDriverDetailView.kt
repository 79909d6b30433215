/*
 * Displays one driver-detail row. Its title, distance, hint and image are set directly from caller
 * values, and its navigation area forwards taps to a listener the caller supplies.
 */
package com.belrero.gzgst.view.v3

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.belrero.gzgst.R

class ItemDriverDetailView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_driver_detail_view, this)
    }


    fun setTitle(string: String?) {
        findViewById<TextView>(R.id.tvTitle).text = string
    }

    /**
     * Unlike setTitle and setHint, this parameter is non-null, so Kotlin callers cannot pass null
     * to clear the distance.
     */
    fun setDistance(string: String) {
        findViewById<TextView>(R.id.tvDistance).text = string
    }

    fun setHint(string: String?) {
        findViewById<TextView>(R.id.tvHint).text = string
    }

    fun setGoClick(clickListener: View.OnClickListener) {
        // The listener is attached to the llNav container, and setting it again replaces the
        // previous one.
        findViewById<LinearLayout>(R.id.llNav).setOnClickListener(clickListener)
    }

    fun setImgSrc(res: Int) {
        findViewById<ImageView>(R.id.imImg).setImageResource(res)
    }
}
