/*
 * Route choice row inflated from item_complex_view. It shows from, middle and to places and a type
 * label whose left icon depends on a string key. Setting a place to null clears its text, because
 * TextView shows null as empty.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.item_complex_view.view.*

class ItemComplexView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_complex_view, this)
    }

    fun setFromLocation(content: String?) {
        tvFromLocation.text = content
    }

    fun setToLocation(content: String?) {
        tvToLocation.text = content
    }

    fun setMiddleLocation(content: String?) {
        tvMiddleLocation.text = content
    }

    // Keys map to icons in pairs: "1" and "4" get the bullet train icon, "2" and "5" the shuttle
    // bus, and "3" and "6" driving. Any other key leaves the previous icon, so a reused row keeps
    // its old drawable.
    fun setType(key: String, type: String) {
        // The label text is set whatever the key, even when no icon branch matches.
        tvType.text = type
        when (key) {
            "1" -> {
                tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_route_choice_bullet_train, 0, 0, 0)
            }
            "2" -> {
                tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_route_choice_shuttle_bus, 0, 0, 0)
            }
            "3" -> {
                tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_route_choice_driving, 0, 0, 0)
            }
            "4" -> {
                tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_route_choice_bullet_train, 0, 0, 0)
            }
            "5" -> {
                tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_route_choice_shuttle_bus, 0, 0, 0)
            }
            "6" -> {
                tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_route_choice_driving, 0, 0, 0)
            }
        }
    }

}
