/*
 * Row view for calling a shuttle, inflating item_callshutt_view into itself when built. It
 * forwards taps on its check and tvCallShuttle children to one listener, shows a status code as a
 * coloured fixed label, and can hide the call button. The listener is held in a public property
 * that the setter also writes, and it may be set at any time after construction because the click
 * lambdas read it on every tap.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.item_callshutt_view.view.*

class ItemCallShutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    // Null until a caller sets it, and taps do nothing while it is null.
    var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun callShuttle()
        fun checkShift()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_callshutt_view, this)
        // The lambda reads listener when the tap happens, not when it is registered, so a listener
        // set after inflation still gets the calls.
        check.setOnClickListener {
            listener?.checkShift()
        }
        tvCallShuttle.setOnClickListener {
            listener?.callShuttle()
        }

    }


    fun setTitle(content: String?) {
        title.text = content ?: ""
    }

    // Only codes 1 to 3 change the view. Codes 1 and 3 use black4 and code 2 uses red4. Null or
    // any other code leaves the previous text and colour, so a reused row keeps its old status.
    fun setStatus(type: Int?) {
        when (type) {
            1 -> {
                status.setTextColor(ContextCompat.getColor(context, R.color.black4))
                status.text = "班线没有车"
            }
            2 -> {
                status.setTextColor(ContextCompat.getColor(context, R.color.red4))
                status.text = "上车点前有车"
            }
            3 -> {
                status.setTextColor(ContextCompat.getColor(context, R.color.black4))
                status.text = "车已过上车点"
            }
        }
    }

    fun isHideCall(isHideCall: Boolean) {
        // true removes tvCallShuttle from the layout (GONE, not INVISIBLE) and false shows it.
        tvCallShuttle.visibility = if (isHideCall) View.GONE else View.VISIBLE
    }
}
