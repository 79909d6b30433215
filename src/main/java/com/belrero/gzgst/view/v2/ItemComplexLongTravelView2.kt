/*
 * Card for one multi-leg trip option, inflated from item_complex_long_travel_view. Callers fill
 * the start place, an optional end place, the middle leg's two ends and optional info, a type
 * label with icons, and a numbered heading. Null in the optional setters hides the matching views
 * rather than blanking them, so the card collapses around the missing parts.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.item_complex_long_travel_view.view.*

class ItemComplexLongTravelView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_complex_long_travel_view, this)
    }

    fun startLocation(location: String?) {
        tvFromLocation.text = location ?: ""
    }

    fun endLocation(location: String?) {
        // The end label, its text and line2 are shown or hidden together. An empty string is not
        // null, so it keeps all three shown with blank text.
        if (location != null) {
            toLocation.visibility = View.VISIBLE
            tvToLocation.visibility = View.VISIBLE
            line2.visibility = View.VISIBLE
            tvToLocation.text = location
        } else {
            tvToLocation.visibility = View.GONE
            toLocation.visibility = View.GONE
            line2.visibility = View.GONE
        }

    }

    fun middleLine(location1: String?, location2: String?) {
        tvStartMiddleLocation.text = location1 ?: ""
        tvEndMiddleLocation.text = location2 ?: ""
    }

    fun middleLineInfo(info: String?) {
        // Null removes tvInfo from the layout with GONE, so nothing is left in its space.
        if (info != null) {
            tvInfo.visibility = View.VISIBLE
            tvInfo.text = info
        } else {
            tvInfo.visibility = View.GONE
        }

    }

    // Relative placement puts drawable1 at the start and the fixed arrow at the end, which swap
    // sides in right-to-left layouts. Passing 0 for drawable1 leaves the start empty, and
    // drawable2 goes to middleLocation.
    fun setType(type: String?, drawable1: Int, drawable2: Int) {
        tvType.text = type
        tvType.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable1, 0, R.drawable.ic_arrow_right_light_blue, 0)
        middleLocation.setImageResource(drawable2)
    }

    // The position is used as given, so 1 gives the fixed prefix followed by 1, and nothing adds
    // an offset.
    fun setSolutionNo(position: Int) {
        solutionNo.text = "方案${position}"
    }

}
