/*
 * Fills a route-choice summary row. The time, distance and line-count setters either show their
 * text or hide the view on null. setType picks a fixed label, background and icon for the type
 * badge from a numeric code, and setSolutionNo writes a numbered label. Views are looked up by id
 * on each call from the layout inflated in init, so the row keeps no state beyond its view tree.
 */
package com.belrero.gzgst.view.v3

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.belrero.gzgst.R

class ItemComplexView2 @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_complex_view2_v3, this)
    }


    fun setTime(t: String?) {
        // The text is first set with an empty-string fallback, then set again and shown only when
        // t is non-null. A null value therefore leaves the view hidden with empty text.
        findViewById<TextView>(R.id.time).text = t ?: ""
        if (t != null) {
            findViewById<TextView>(R.id.time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.time).text = t
        } else {
            findViewById<TextView>(R.id.time).visibility = View.GONE
        }
    }

    fun setDistance(d: String?) {
        if (d != null) {
            findViewById<TextView>(R.id.distance).visibility = View.VISIBLE
            findViewById<TextView>(R.id.distance).text = d
        } else {
            findViewById<TextView>(R.id.distance).visibility = View.GONE
        }
    }

    /**
     * Only the nullness of d decides visibility. An empty string keeps tvLineCount visible with no
     * text.
     */
    fun setSolutionSize(d: String?) {
        if (d != null) {
            findViewById<TextView>(R.id.tvLineCount).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvLineCount).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvLineCount).text = d ?: ""
    }

    fun setType(type: Int) {
        // tvHint is hidden first so that only code 12 shows it. Any code other than 8 to 12
        // changes nothing else and leaves the badge text, background and icon as they were.
        findViewById<TextView>(R.id.tvHint).visibility = View.GONE
        when (type) {
            // Each branch sets the text, background and start icon of the same badge. The zeros
            // leave the top, end and bottom drawable slots empty.
            8 -> {
                findViewById<TextView>(R.id.tvType).setText("自驾直达方案")
                findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.bg_route_choice_drive_cyan)
                findViewById<TextView>(R.id.tvType).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_route_choice_driving_white, 0, 0, 0)
            }
            9 -> {
                findViewById<TextView>(R.id.tvType).setText("步行直达方案")
                findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.bg_route_choice_walking_green)
                findViewById<TextView>(R.id.tvType).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_route_choice_walking_white, 0, 0, 0)

            }
            10 -> {
                findViewById<TextView>(R.id.tvType).setText("骑行直达方案")
                findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.bg_route_choice_bike_green)
                findViewById<TextView>(R.id.tvType).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_route_the_bike_white, 0, 0, 0)
            }
            11 -> {
                findViewById<TextView>(R.id.tvType).text = "公交出行方案"
                findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.bg_route_choice_bus_blue)
                findViewById<TextView>(R.id.tvType).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_route_passenger_white, 0, 0, 0)
            }
            12 -> {
                findViewById<TextView>(R.id.tvType).setText("包车班车方案")
                findViewById<TextView>(R.id.tvHint).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.bg_route_choice_charter_green)
                findViewById<TextView>(R.id.tvType).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_route_tong_village_white, 0, 0, 0)
            }
        }
    }


    fun setSolutionNo(position: Int) {
        // The number is appended to the fixed prefix without formatting, so position 0 yields a
        // label ending in 0.
        findViewById<TextView>(R.id.solutionNo).setText("方案" + position)

    }


}
