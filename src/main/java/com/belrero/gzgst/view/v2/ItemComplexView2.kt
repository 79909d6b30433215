/*
 * Inflates a route-plan row and fills it from nullable strings and an integer mode code. Time,
 * distance and solution size are each hidden with GONE when passed null and shown otherwise, so
 * empty rows take no space. setType maps a mode code to a label and icons, and setSolutionNo
 * numbers the plan. The setters are independent of one another and can be called in any order
 * after construction.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.item_complex_view2.view.*

class ItemComplexView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RelativeLayout(context, attrs, defStyle) {

    // The layout is inflated while the view is being constructed, so the synthetic view references
    // such as time and distance are usable as soon as the constructor returns.
    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_complex_view2, this)
    }

    fun setTime(t: String?) {
        // This first assignment only matters for null, where it clears old text before the view is
        // hidden; for a non-null value it is overwritten again inside let.
        time.text = t ?: ""
        t?.let {
            time.visibility = View.VISIBLE
            time.text = it
        } ?: run {
            time.visibility = View.GONE
        }
    }

    fun setDistance(d: String?) {
        d?.let {
            distance.visibility = View.VISIBLE
            distance.text = it
        } ?: run {
            distance.visibility = View.GONE
        }
    }

    // The text is set after visibility, so null both hides the view and clears its text; a
    // non-null value, even an empty one, keeps it visible.
    fun setSolutionSize(d: String?) {
        d?.let {
            solution.visibility = View.VISIBLE
        } ?: run {
            solution.visibility = View.GONE
        }
        solution.text = d ?: ""
    }

    // Each code from 8 to 12 sets a fixed label with a matching start icon and the same blue arrow
    // at the end; any other code leaves the previous label and icons unchanged.
    fun setType(type: Int) {
        when (type) {
            8 -> {
                tvType.text = "打车方式"
                tvType.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_route_choice_driving_black,
                        0,
                        R.drawable.ic_arrow_right_light_blue,
                        0)
            }
            9 -> {
                tvType.text = "步行方式"
                tvType.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_route_choice_walking_black,
                        0,
                        R.drawable.ic_arrow_right_light_blue,
                        0)
            }
            10 -> {
                tvType.text = "骑行方式"
                tvType.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_route_choice_cycling_black,
                        0,
                        R.drawable.ic_arrow_right_light_blue,
                        0)
            }
            11 -> {
                tvType.text = "公交方式"
                tvType.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_route_choice_the_bus_black,
                        0,
                        R.drawable.ic_arrow_right_light_blue,
                        0)
            }
            12 -> {
                tvType.text = "通村村方式"
                tvType.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_route_tong_village_black,
                        0,
                        R.drawable.ic_arrow_right_light_blue,
                        0)
            }
        }
    }

    fun setSolutionNo(position: Int) {
        // The position is appended exactly as given, so 0 shows the prefix followed by 0 and no
        // offset is added here.
        solutionNo.text = "方案" + position
    }
}
