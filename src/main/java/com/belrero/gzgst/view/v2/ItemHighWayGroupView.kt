/*
 * Inflates a group header for a list of roadside facilities and shows icon texts, a name, an item
 * count and an expand arrow. setType picks the group's icon from a facility code, and setExpand
 * flips the arrow between up and down. All setters write independent child views, so the caller
 * re-applies the expand state whenever the group is opened or closed.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.item_highway_group_view.view.*

class ItemHighWayGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RelativeLayout(context, attrs, defStyle) {

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_highway_group_view, this)
    }

    fun setIconTitle(content: String?) {
        type_icon.text = content ?: ""
    }

    fun setIconNo(content: String?) {
        no_icon.text = content ?: ""
    }

    fun setIconName(content: String?) {
        name_icon.text = content ?: ""
    }

    fun setName(content: String?) {
        name.text = content ?: ""
    }

    // Codes 1 to 5 each pick one icon; any other code leaves whatever icon was shown before.
    fun setType(type: Int) {
        when (type) {
            1//服务区
            -> {
                findViewById<ImageView>(R.id.ivGroupIcon).setImageResource(R.drawable.ic_the_highway_service_area_blue_middle)
            }
            2//加油站
            -> {
                findViewById<ImageView>(R.id.ivGroupIcon).setImageResource(R.drawable.ic_the_highway_gasoline_red_middle)
            }
            3//救援
            -> {
                findViewById<ImageView>(R.id.ivGroupIcon).setImageResource(R.drawable.ic_the_highway_rescue_center_yellow_middle)
            }
            4//收费站
            -> {
                findViewById<ImageView>(R.id.ivGroupIcon).setImageResource(R.drawable.ic_the_highway_toll_station_green_middle)
            }
            5//养护点
            -> {
                findViewById<ImageView>(R.id.ivGroupIcon).setImageResource(R.drawable._ic_the_highway_maintenance_green_middle)
            }
        }
    }

    // The count is shown as plain digits, so 0 shows "0" rather than hiding the badge.
    fun setNumber(number: Int) {
        tvNumber.text = number.toString()
    }

    // The arrow is drawn as the background of a TextView, so the id must point to a TextView in
    // the layout for this lookup to succeed.
    fun setExpand(isExpand: Boolean) {
        if (isExpand) {
            findViewById<TextView>(R.id.ivExpand).setBackgroundResource(R.drawable.ic_the_arrow_upward_gray)
        } else {
            findViewById<TextView>(R.id.ivExpand).setBackgroundResource(R.drawable.ic_the_arrow_dowm_gray)
        }
    }

}
