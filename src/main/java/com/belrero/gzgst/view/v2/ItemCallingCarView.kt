/*
 * Row view for a car being called, inflated from item_callingcar_view. It fills car number, origin
 * and destination text, and it passes tvCall taps to an optional listener that can be set or
 * replaced at any time.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.item_callingcar_view.view.*

class ItemCallingCarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    var listener: OnItemClickListener? = null

    init {
        initView()
    }

    interface OnItemClickListener {
        fun call()
    }

    fun setOnItemClickListener(l: OnItemClickListener) {
        listener = l
    }

    private fun initView() {
        View.inflate(context, R.layout.item_callingcar_view, this)

        // The listener is looked up on each tap, so taps before setOnItemClickListener are
        // ignored.
        tvCall.setOnClickListener {
            listener?.call()
        }
    }

    fun setCarNo(content: String?) {
        // Null becomes an empty string here and in the two setters below, which clears any old
        // text.
        tvCarNo.text = content ?: ""
    }

    fun setFrom(content: String?) {
        formLocation.text = content ?: ""
    }

    fun setTo(content: String?) {
        toLocation.text = content ?: ""
    }
}
