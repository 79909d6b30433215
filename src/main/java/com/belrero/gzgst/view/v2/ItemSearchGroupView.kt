/*
 * Displays one group header in search results: it inflates its layout, sets the group name and
 * item count, flips the expand arrow and picks a leading icon from a numeric type.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import com.belrero.gzgst.R

class ItemSearchGroupView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.item_search_group, this)
    }

    fun setName(content: String?) {
        // A null name becomes an empty string.
        findViewById<TextView>(R.id.tvGroupName).text = content ?: ""
    }

    fun setNumber(number: Int) {
        findViewById<TextView>(R.id.tvNumber).text = number.toString()
    }

    /**
     * True shows the upward arrow and false the downward one, as the TextView's background.
     */
    fun setExpand(isExpand: Boolean) {
        if (isExpand) {
            findViewById<TextView>(R.id.ivExpand).setBackgroundResource(R.drawable.ic_the_arrow_upward_gray)
        } else {
            findViewById<TextView>(R.id.ivExpand).setBackgroundResource(R.drawable.ic_the_arrow_dowm_gray)
        }
    }

    /**
     * Types 1 to 4 each set a different left drawable on the name and pass 0 to clear the top,
     * right and bottom ones; any other value matches no branch, so the drawables set earlier stay
     * as they were.
     */
    fun setType(type: Int) {
        when (type) {
            1 -> {
                findViewById<TextView>(R.id.tvGroupName).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_smart_travel_small, 0, 0, 0)
            }

            2 -> {
                findViewById<TextView>(R.id.tvGroupName).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_traffic_laws_small, 0, 0, 0)
            }

            3 -> {
                findViewById<TextView>(R.id.tvGroupName).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_etc_small, 0, 0, 0)
            }

            4 -> {
                findViewById<TextView>(R.id.tvGroupName).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_traffic_incident_small, 0, 0, 0)
            }
        }
    }
}
