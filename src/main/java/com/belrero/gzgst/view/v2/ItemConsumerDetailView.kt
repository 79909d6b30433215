/*
 * Inflates a transaction-record row and fills its title, time and a signed amount. A null title or
 * time is shown as empty text.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.item_consumer_detail_view.view.*

class ItemConsumerDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RelativeLayout(context, attrs, defStyle) {

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_consumer_detail_view, this)
    }

    fun setTitle(content: String?) {
        tvTitle.text = content ?: ""
    }

    fun setTime(content: String?) {
        tvTime.text = content ?: ""
    }

    // The amount uses Double's default text form, so 12.5 becomes "+ 12.5元" and 3.0 becomes "+
    // 3.0元", with no rounding; this and setLessMoney write the same view, so the last call wins.
    fun setPlusMoney(content: Double) {
        tvMoney.text = "+ " + content + "元"
    }

    fun setLessMoney(content: Double) {
        tvMoney.text = "- " + content + "元"
    }

}
