/*
 * Fills a home road-status row. init inflates its layout as children of this view. Each setter
 * then looks up one child TextView by id and writes its text, so the setters may run in any order.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.belrero.gzgst.R

/**
 * 首页路况信息条目控件
 */
class ItemIndexRoadStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.item_road_status_index_view, this)
    }

    fun setIconTitle(content: String?){
        // Null becomes a single space, not an empty string, as in every setter of this class.
        findViewById<TextView>(R.id.type_icon).text = content ?: " "
    }

    fun setIconNo(content: String?){
        findViewById<TextView>(R.id.no_icon).text = content ?: " "
    }

    fun setIconName(content: String?){
        findViewById<TextView>(R.id.name_icon).text = content ?: " "
    }

    fun setName(content: CharSequence?){
        findViewById<TextView>(R.id.title).text = content ?: " "
    }

    fun setStatus(content: String?){
        // Any call, null included, makes the status visible, and nothing here hides it again.
        findViewById<TextView>(R.id.status).visibility = View.VISIBLE
        findViewById<TextView>(R.id.status).text = content ?: " "
    }

    fun setLocation(content: String?){
        findViewById<TextView>(R.id.tvLocation).text = content ?: " "
    }
}
