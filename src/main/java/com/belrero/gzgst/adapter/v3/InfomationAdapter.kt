/*
 * Binds ArticleBean entries into ItemInformationView rows that show the title, publish date and
 * images. Tapping an image passes the URL list and the tapped index to
 * MediaPickerHelper.preViewPhoto. Tapping the row starts ContentDetailActivity with the article
 * id. Every row uses view type 0.
 */
package com.belrero.gzgst.adapter.v3

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.gzgst.custom.bean.content.ArticleBean
import cn.evmerix.libOss.photo.MediaPickerHelper

import com.belrero.gzgst.ui.index.v3.ContentDetailActivity
import com.belrero.gzgst.view.v3.ItemInformationView

class InfomationAdapter (private val mContext: Context) : BaseVLayoutAdapter<ArticleBean, RecyclerView.ViewHolder>() {

    override fun onMyCreateViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ViewHolder(ItemInformationView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        // The cast holds because onMyCreateViewHolder always wraps an ItemInformationView.
        val item: ItemInformationView =
            holder?.itemView as ItemInformationView
        val bean = entities[position]
        item.setTitle(bean.title)
        item.setTime(bean.publishDate)
        // Picks the setImg overload by image count. A null or empty list gives an empty string,
        // one entry such as [a] gives setImg(a), and two or more pass the whole list.
        if(bean.filesUrlList.isNullOrEmpty()){
            item.setImg("")
        } else if(bean.filesUrlList.size == 0){
            item.setImg("")
        } else if(bean.filesUrlList.size == 1){
            item.setImg(bean.filesUrlList[0])
        } else{
            item.setImg(bean.filesUrlList)
        }
        // Both listeners are replaced on every bind, so a recycled row never keeps the previous
        // article's callbacks. The image tap needs mContext to be an Activity for the cast.
        item.setListener(object :ItemInformationView.OnClickListener{
            override fun onClickImg(pos: Int) {
                MediaPickerHelper.preViewPhoto(mContext as Activity,bean.filesUrlList,pos)
            }
        })
        item.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                ContentDetailActivity.start(mContext,bean.id,ContentDetailActivity.infomation)
            }
        })
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
