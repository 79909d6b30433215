/*
 * Home-screen entry with one logo and four tab labels, chosen by IndexType through setStyle. The
 * enum ordinal indexes four parallel label arrays and the logo array, so each array's order must
 * follow the enum's. Taps on the logo and tabs go to an OnclickListener passed to
 * setOnclickListener.
 */
package com.belrero.gzgst.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belrero.gzgst.R

class ItemIndexChildView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        View.inflate(context, R.layout.item_index_child_view, this)
    }

    /**
     * Ordinals 0 to 3 are used as array indices; adding or reordering constants needs matching
     * changes in every array.
     */
    enum class IndexType { ROADS, TRAVEL, TICKET, SERVICES }

    private val logo = arrayOf(
        R.drawable.ic_home_roads,
        R.drawable.ic_home_travel,
        R.drawable.ic_home_ticket,
        R.drawable.ic_home_services
    )

    private val tab1 = arrayOf(
        "自驾导航", "实时公交", "包车/班车", "服务区"
    )
    private val tab2 = arrayOf(
        "实时报料", "救援服务", "票务查询", "旅游景点"
    )
    private val tab3 = arrayOf(
        "ETC", "网约出租", "汽车购票", "加油站"
    )
    /**
     * The TICKET entry, index 2, leaves its fourth tab blank.
     */
    private val tab4 = arrayOf(
        "违章查询", "路径费率", "", "乐享商城"
    )

    fun setStyle(type: IndexType) {
        // E.g. TRAVEL (ordinal 1) shows ic_home_travel with "实时公交", "救援服务", "网约出租" and "路径费率".
        findViewById<ImageView>(R.id.ivLogo).setImageResource(logo[type.ordinal])
        findViewById<TextView>(R.id.tvTab1).text = tab1[type.ordinal]
        findViewById<TextView>(R.id.tvTab2).text = tab2[type.ordinal]
        findViewById<TextView>(R.id.tvTab3).text = tab3[type.ordinal]
        findViewById<TextView>(R.id.tvTab4).text = tab4[type.ordinal]
    }

    interface OnclickListener {
        fun onLogoClick()
        fun onTab1Click()
        fun onTab2Click()
        fun onTab3Click()
        fun onTab4Click()
    }

    fun setOnclickListener(listener: OnclickListener) {
        // Each call replaces the earlier handlers of all five views.
        findViewById<ImageView>(R.id.ivLogo).setOnClickListener {
            listener.onLogoClick()
        }
        findViewById<TextView>(R.id.tvTab1).setOnClickListener {
            listener.onTab1Click()
        }

        findViewById<TextView>(R.id.tvTab2).setOnClickListener {
            listener.onTab2Click()
        }

        findViewById<TextView>(R.id.tvTab3).setOnClickListener {
            listener.onTab3Click()
        }

        findViewById<TextView>(R.id.tvTab4).setOnClickListener {
            listener.onTab4Click()
        }
    }
}
