/*
 * Shows one evaluation entry: a type badge before the content, an optional reply, a time and an
 * image grid. The layout is inflated in init, so every setter can be called right after
 * construction. Taps on grid images go through the anonymous OptionListener to whatever
 * OnClickListener setListener last stored.
 */
package com.belrero.gzgst.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.belrero.gzgst.R
import com.belrero.gzgst.span.RoundBackgroundColorSpan
import com.belrero.gzgst.view.nineImage.NineImageView
import com.belrero.gzgst.view.nineImage.OptionListener

//评价页面的留言
class ItemEvaluationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_evaluation_view, this)
        // The listener field is read at tap time, so a listener set later still receives clicks;
        // with none set, a tap does nothing.
        findViewById<NineImageView>(R.id.iv_nine_pick).setOptionListener(object : OptionListener {
            override fun OnItemClick(position: Int) {
                listener?.onClickImg(position)
            }

            override fun OnAddClick() {

            }

            override fun OnDeleteClick(position: Int) {

            }
        })
    }

    /**
     * 参数 评价类型 评价内容
     */
    fun setContent(type: String?, content: String?) {
        val spannableStringBuilder1 = SpannableStringBuilder(type ?: "")
        // The span covers only the type characters, e.g. type "好评" and content "很好" give a badge
        // over indices 0 to 2 with plain text after it; SPAN_EXCLUSIVE_EXCLUSIVE keeps the
        // appended content out of the badge. A null type yields no badge.
        type?.let {
            spannableStringBuilder1.setSpan(
                RoundBackgroundColorSpan(
                    ContextCompat.getColor(context, R.color.blue3),
                    ContextCompat.getColor(context, R.color.white)
                ),
                0,
                type.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        spannableStringBuilder1.append(content ?: "")
        findViewById<TextView>(R.id.tvContent_eval).text = spannableStringBuilder1
    }

    fun setRely(content: String?) {
        // Only null hides the reply block; an empty string still shows it.
        if (content != null) {
            findViewById<ConstraintLayout>(R.id.clReply_eval).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvReply_eval).text = content
        } else {
            findViewById<ConstraintLayout>(R.id.clReply_eval).visibility = View.GONE
        }
    }

    fun setTime(time: String?) {
        findViewById<TextView>(R.id.tvTime_eval).text = time
    }

    private var listener: OnClickListener? = null
    fun setImg(imgs: ArrayList<String>) {
        // An empty list hides the grid but is still passed on to it below.
        if (imgs.size <= 0) {
            findViewById<NineImageView>(R.id.iv_nine_pick).visibility = View.GONE
        } else {
            findViewById<NineImageView>(R.id.iv_nine_pick).visibility = View.VISIBLE
        }
        findViewById<NineImageView>(R.id.iv_nine_pick).setMode(false)
        findViewById<NineImageView>(R.id.iv_nine_pick).setData(imgs, R.drawable.img_imformation_normal)
    }

    interface OnClickListener {
        fun onClickImg(position: Int)
    }

    fun setListener(listener: OnClickListener?) {
        this.listener = listener
    }
}
