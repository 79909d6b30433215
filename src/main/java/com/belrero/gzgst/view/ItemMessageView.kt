/*
 * A RelativeLayout that inflates a message row and fills its time and content text views. The read
 * state is shown only through the content text colour, so it should be set whenever the row is
 * bound, or the colour from earlier use remains.
 */
package com.belrero.gzgst.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.belrero.gzgst.R

import kotlinx.android.synthetic.main.item_message_view.view.*

class ItemMessageView : RelativeLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_message_view, this)
    }

    fun setTime(time: String?) {
        tvTime_MessageView.text = time
    }

    fun setContent(content: String?) {
        tvContent_MessageView.text = content
    }

    // Read messages get the black2 colour resource, and unread ones get black1.
    fun setIsRead(isRead: Boolean) {
        if (isRead) {
            tvContent_MessageView.setTextColor(context.resources.getColor(R.color.black2))
        } else {
            tvContent_MessageView.setTextColor(context.resources.getColor(R.color.black1))
        }
    }
}
