/*
 * Lists KnowledgeDetailBean entries as ItemStatuteView rows that show only the title. Tapping a
 * row starts ContentDetailActivity with the entry id and the ContentDetailActivity.statute
 * constant. Every row uses view type 0.
 */
package com.belrero.gzgst.adapter.v3

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.gzgst.custom.bean.content.KnowledgeDetailBean

import com.belrero.gzgst.ui.index.v3.ContentDetailActivity
import com.belrero.gzgst.view.v3.ItemStatuteView

class StatuteLocalAdapter (private val mContext: Context) : BaseVLayoutAdapter<KnowledgeDetailBean, RecyclerView.ViewHolder>() {
    override fun onMyCreateViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ViewHolder(ItemStatuteView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The cast holds because onMyCreateViewHolder always wraps an ItemStatuteView.
        val item: ItemStatuteView =
            holder?.itemView as ItemStatuteView
        val bean = entities[position]
        item.setContent(bean.title)
        // The listener is set on each bind, so a recycled row opens the entry it currently shows.
        item.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ContentDetailActivity.start(mContext,bean.id,ContentDetailActivity.statute)
            }
        })
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
