/*
 * Inflates the question side of a question-and-answer item, showing the asker's avatar, the
 * question text and when it was asked. Each setter writes one child view and does not depend on
 * the others.
 */
package com.belrero.gzgst.view.v2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import cn.evmerix.base.util.DateUtils
import cn.evmerix.libOss.glide.ImageLoaderHelper
import com.belrero.gzgst.R
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.item_etc_knowledge_right_view.view.*
import java.util.Date

/**
 * etc 问答模块 右边 item view
 */
class ItemETCKnowledgeRightView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RelativeLayout(context, attrs, defStyle) {

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_etc_knowledge_right_view, this)
    }

    /**
     * Date takes milliseconds since the epoch, so the argument must be in milliseconds, not
     * seconds, before it is shown as a year.month.day hour:minute string.
     */
    fun setTime(time: Long) {
        tvTime.text = DateUtils.formatDateCustom(Date(time), "yyyy.MM.dd HH:mm")
    }

    fun setAvatar(url: String?) {
        // ivAvatar is cast to CircleImageView, so the inflated layout must use that type for this
        // id.
        ImageLoaderHelper.loadAvatar(context, url, ivAvatar as CircleImageView?, R.drawable.ic_default_hesd)
    }

    fun setQuestion(question: String?) {
        tvQuestion.text = question
    }

}
