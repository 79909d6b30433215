/*
 * Builds the answer side of a question-and-answer item: an avatar plus a vertical list of text
 * rows inside layoutReply. setReplyDatas and setTips both clear that container first, so whichever
 * is called last fully decides its content. Each reply row forwards its bean's id to the caller's
 * listener when tapped.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cn.evmerix.data.gzgst.custom.bean.content.KnowledgeDetailBean
import cn.evmerix.libOss.glide.ImageLoaderHelper
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.item_etc_knowledge_left_view.view.*

/**
 * etc 问答模块 左边 item view
 */
class ItemETCKnowledgeLeftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RelativeLayout(context, attrs, defStyle) {

    // Callers receive the id of the tapped reply, taken from the bean that built that row.
    interface OnChildItemClickListener {
        fun onClick(id: String)
    }

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_etc_knowledge_left_view, this)
    }

    fun setAvatar(url: String?) {
        ImageLoaderHelper.loadAvatar(context, url, ivAvatar, R.drawable.img_etc_head_portrait_etc)
    }

    // Rows are rebuilt from scratch on every call, so calling this again on a recycled view does
    // not keep rows left over from earlier data.
    fun setReplyDatas(reply: List<KnowledgeDetailBean>?, listener: OnChildItemClickListener?) {
        layoutReply.removeAllViews()
        // A null list leaves the container empty, and an empty list does the same.
        reply?.forEachIndexed { index, bean ->
            val item = TextView(context)
            // Padding is given in pixels here, while text size is given in sp.
            item.setPadding(0, 20, 0, 20)
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            item.setTextColor(context.resources.getColor(R.color.black1))
            val text = StringBuilder()
                    .append(index + 1)
                    .append("、")
                    .append(bean.title)
                    .append(" >>")
            val spannedString = SpannableStringBuilder(text.toString())
            // The span covers only the last two characters, the ">>", so for "1、Title >>" only
            // ">>" turns blue and the space before it keeps the default color.
            spannedString.setSpan(ForegroundColorSpan(Color.parseColor("#68ACF5")), text.length - 2, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            item.text = spannedString
            item.setOnClickListener {
                // The listener is read when the row is tapped, and a null listener makes the tap
                // do nothing.
                listener?.onClick(bean.id)
            }
            layoutReply.addView(item)
        }
    }

    fun setTips(tips: String?) {
        // Tips replace any reply rows with a single row styled like a reply but with no click
        // handler.
        layoutReply.removeAllViews()
        val item = TextView(context)
        item.setPadding(0, 20, 0, 20)
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        item.setTextColor(context.resources.getColor(R.color.black1))
        item.text = tips
        layoutReply.addView(item)
    }

}
