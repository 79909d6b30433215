/*
 * Renders one order row: init inflates the order layout into this view, and setters write
 * departure time, origin, destination and fare into child TextViews looked up by id. setMoney only
 * writes the fare text, while setStatus maps an integer order state to a label, text colour,
 * trailing arrow icon and fare visibility, so whether the fare shows depends solely on the last
 * status set.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.evmerix.base.helper.MoneyHelper

import com.belrero.gzgst.R

class ItemOrderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.item_order_view, this)
    }

    /**
     * The label and two spaces precede the value; content is non-null here, unlike the other
     * setters, so callers must pass a string.
     */
    fun setDate(content: String) {
        findViewById<TextView>(R.id.date).text = "出发时间" + "  " + content
    }

    fun setFromLocation(content: String?) {
        findViewById<TextView>(R.id.formLocation).text = content ?: ""
    }

    fun setToLocation(content: String?) {
        findViewById<TextView>(R.id.toLocation).text = content ?: ""
    }

    fun setMoney(content: Double) {
        findViewById<TextView>(R.id.money).text = MoneyHelper.`formatWith￥`(content)
    }

    /**
     * A code outside 0..6 matches no branch, so the row keeps whatever label, colour, icon and
     * fare visibility it had before; for example -1 on a fresh view leaves the layout defaults.
     */
    fun setStatus(type: Int) {
        // Codes 0, 1, 2, 4 and 5 share the red colour, red arrow and visible fare and differ only
        // in label; 3 and 6 use black4, the small light-gray arrow and hide the fare.
        when(type){
            0 -> {
                findViewById<TextView>(R.id.status).text = "待接单"
                findViewById<TextView>(R.id.status).setTextColor(ContextCompat.getColor(context,R.color.red4))
                // The arrow is set as the right compound drawable, with 0 for left, top and bottom
                // meaning none.
                findViewById<TextView>(R.id.status).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_right_red,0)
                // Each branch sets fare visibility explicitly, so a row that showed code 3 and
                // then gets code 0 shows its fare again.
                findViewById<TextView>(R.id.money).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<TextView>(R.id.status).text = "待付款"
                findViewById<TextView>(R.id.status).setTextColor(ContextCompat.getColor(context,R.color.red4))
                findViewById<TextView>(R.id.status).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_right_red,0)
                findViewById<TextView>(R.id.money).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.status).text = "已付款"
                findViewById<TextView>(R.id.status).setTextColor(ContextCompat.getColor(context,R.color.red4))
                findViewById<TextView>(R.id.status).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_right_red,0)
                findViewById<TextView>(R.id.money).visibility = View.VISIBLE
            }
            3 -> {
                findViewById<TextView>(R.id.status).text = "已关闭"
                findViewById<TextView>(R.id.status).setTextColor(ContextCompat.getColor(context,R.color.black4))
                findViewById<TextView>(R.id.status).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_right_light_gray_little,0)
                // GONE rather than INVISIBLE frees the fare's space in the RelativeLayout.
                findViewById<TextView>(R.id.money).visibility = View.GONE
            }
            4 -> {
                findViewById<TextView>(R.id.status).text = "已退款"
                findViewById<TextView>(R.id.status).setTextColor(ContextCompat.getColor(context,R.color.red4))
                findViewById<TextView>(R.id.status).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_right_red,0)
                findViewById<TextView>(R.id.money).visibility = View.VISIBLE
            }
            5 -> {
                findViewById<TextView>(R.id.status).text = "已完成"
                findViewById<TextView>(R.id.status).setTextColor(ContextCompat.getColor(context,R.color.red4))
                findViewById<TextView>(R.id.status).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_right_red,0)
                findViewById<TextView>(R.id.money).visibility = View.VISIBLE
            }
            6 -> {
                findViewById<TextView>(R.id.status).text = "已拒接"
                findViewById<TextView>(R.id.status).setTextColor(ContextCompat.getColor(context,R.color.black4))
                findViewById<TextView>(R.id.status).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_right_light_gray_little,0)
                findViewById<TextView>(R.id.money).visibility = View.GONE
            }
        }
    }
}
