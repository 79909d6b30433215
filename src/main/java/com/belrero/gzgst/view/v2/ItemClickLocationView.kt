/*
 * Row view that inflates item_click_location and shows a title and subtitle, with null shown as
 * empty. Only taps on select_confirm_text reach the registered listener, as chooseLocation.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.item_click_location.view.*

class ItemClickLocationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    var listener: ItemClickLocationView.OnClickListener? = null

    init {
        initView()
    }

    interface OnClickListener {
        fun chooseLocation()
    }

    // This overload takes the nested interface, so it does not replace View.setOnClickListener,
    // and taps elsewhere on the row never call chooseLocation.
    fun setOnClickListener(l: ItemClickLocationView.OnClickListener) {
        listener = l
    }

    private fun initView() {
        View.inflate(context, R.layout.item_click_location, this)
        // With no listener set, the tap is ignored.
        select_confirm_text.setOnClickListener {
            listener?.chooseLocation()
        }
    }

    fun setTitle(content: String?) {
        text_title.text = content ?: ""
    }

    fun setInfo(content: String?) {
        text_title_sub.text = content ?: ""
    }
}
