/*
 * Binds each FeedBackBean in entities to an ItemEvaluationView built in code, and every row uses
 * view type 0. A missing type name or text is shown as an empty string.
 */
package com.belrero.gzgst.adapter

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.gzgst.custom.bean.feedback.FeedBackBean
import cn.evmerix.libOss.photo.MediaPickerHelper
import com.belrero.gzgst.view.ItemEvaluationView
import java.net.URLDecoder

/**
 * Travel evaluations: type label, text, pictures (tap to view) and time.
 */
class EvaluationAdapter(val mContext: Context) : BaseVLayoutAdapter<FeedBackBean, RecyclerView.ViewHolder>() {
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(ItemEvaluationView(mContext)) {}
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val item = holder!!.itemView as ItemEvaluationView
        val bean = entities[position]
        // A null picture list becomes an empty one, which both setImg and the preview use. The
        // text decode that follows turns %XX escapes into characters and + into a space, so
        // "a%20b+c" shows as "a b c"; a malformed escape makes it throw.
        val imgs = bean.imgList ?: ArrayList()
        // the text was URL-encoded when it was published
        item.setContent(bean.typeName ?: "", URLDecoder.decode(bean.feedbackContext ?: "", "UTF-8"))
        item.setTime(bean.createDate)
        item.setImg(imgs)
        item.setListener(object : ItemEvaluationView.OnClickListener {
            override fun onClickImg(position: Int) {
                // Casts the adapter's context, so that context must be an Activity.
                MediaPickerHelper.preViewPhoto(mContext as Activity, imgs, position)
            }
        })
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }
}
