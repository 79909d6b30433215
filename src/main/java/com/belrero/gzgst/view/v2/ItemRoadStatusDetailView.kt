/*
 * Shows a road-status detail row: init inflates its layout into this view, setStatus maps a code
 * string to a label, and setStatusStr writes caller text as is.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import com.belrero.gzgst.R

/**
 * 详情页路况信息条目控件
 */
class ItemRoadStatusDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.item_road_status_child_view, this)
    }

    fun setName(content: String?){
        findViewById<TextView>(R.id.roadName).text = content ?: ""
    }

    fun setName(content: SpannableStringBuilder?){
        findViewById<TextView>(R.id.roadName).text = content ?: ""
    }

    fun setDate(content: String?){
        findViewById<TextView>(R.id.date).text = content ?: ""
    }

    fun setStatus(content: String?){
        // Only "1" to "4" change the label; null or any other string matches no branch and leaves
        // the previous text, so "5" after "2" still shows the label for "2".
        when(content){
            "1" -> {
                findViewById<TextView>(R.id.status).text = "未处理"
            }
            "2" -> {
                findViewById<TextView>(R.id.status).text = "处理中"
            }
            "3" -> {
                findViewById<TextView>(R.id.status).text = "已解除"
            }
            "4" -> {
                findViewById<TextView>(R.id.status).text = "全部"
            }
        }
    }

    //直接设置状态文字
    fun setStatusStr(content: String?){
        // Unlike the other setters here, null goes to the TextView with no empty-string fallback.
        findViewById<TextView>(R.id.status).text = content
    }

    fun setReason(content: String?){
        findViewById<TextView>(R.id.reason).text = content ?: ""
    }
}
