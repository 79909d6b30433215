/*
 * Shows ReportRecordBean entries from the base class's entities list as ItemRealTimeReportingView
 * rows. Binding fills in pictures, user name, avatar, timestamp, like count, address, like icon
 * and decoded report text. Each row view reports two kinds of click back to the adapter. A picture
 * tap opens a photo preview, which needs the context to be an Activity. A tap on the row goes to
 * the adapter's optional listener.
 */
package com.belrero.gzgst.adapter

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.gzgst.custom.bean.report.ReportRecordBean
import cn.evmerix.libOss.photo.MediaPickerHelper
import com.belrero.gzgst.R
import com.belrero.gzgst.view.ItemRealTimeReportingView
import java.net.URLDecoder

class RealTimeReportingAdapter (val mContext: Context): BaseVLayoutAdapter<ReportRecordBean, RecyclerView.ViewHolder>() {
    /**
     * Optional; when it is null, row clicks do nothing, but picture previews still work.
     */
    var listener: OnItemClickListener? = null
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemRealTimeReportingView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Throws if the holder is null or not this adapter's ViewHolder.
        holder as ViewHolder
        holder.setData(entities[position],position)
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemCount(): Int {
        return entities.size
    }

    interface OnItemClickListener {
        /**
         * 列表Item条目点击事件
         */
        fun onItemClick(bean: ReportRecordBean, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    inner class ViewHolder(itemView: ItemRealTimeReportingView) : RecyclerView.ViewHolder(itemView) {
        private val item: ItemRealTimeReportingView = itemView

        fun setData(bean: ReportRecordBean, position: Int) {
            item.setImgs(bean.picList)
            item.setName(bean.userName)
            item.setHeadImg(bean.headIcon)
            // New records show createDate through setTime and others through setDate; how each
            // formats it lives in the view.
            if(bean.isIsNewRecord){
                item.setTime(bean.createDate)
            }else{
                item.setDate(bean.createDate)
            }
            item.setLikeCout(bean.upCount)
            item.setloc(bean.address)
            // The icon marks the current user's like: myUpCount 0 gives the gray icon, and any
            // other value, such as 1, gives the blue one.
            item.setLikeImg(if(bean.myUpCount == 0) R.drawable.ic_a_real_time_source_give_a_like_gray2 else R.drawable.ic_a_real_time_source_give_a_like_blue)
            // Report content is stored URL-encoded
            val s = URLDecoder.decode(bean.reportContent, "UTF-8")
            item.setContent(bean.reportType, s)

            // A fresh listener object is attached on each bind, replacing the one from the row's
            // previous bean.
            item.setOnItemClickListener(object : ItemRealTimeReportingView.OnItemClickListener {
                override fun onClickImg(position: Int) {
                    // The cast throws ClassCastException unless the adapter was built with an
                    // Activity context.
                    MediaPickerHelper.preViewPhoto(mContext as Activity, bean.picList, position)
                }

                override fun onItemClick() {
                    listener?.onItemClick(bean,position)
                }
            })
        }
    }
}
