/*
 * Shows KnowledgeDetailBean search results as ItemStatuteSearchView rows. The search key is
 * highlighted in each title, and the content is rendered from HTML. Each bind reads contentKey, so
 * setContentKey must be called before rows are bound for the highlight to apply. Tapping a row
 * opens ContentDetailActivity with the entry id and the statute constant.
 */
package com.belrero.gzgst.adapter.v3

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.gzgst.custom.bean.content.KnowledgeDetailBean

import com.belrero.gzgst.ui.index.v3.ContentDetailActivity
import com.belrero.gzgst.utils.SpannableUtil
import com.belrero.gzgst.view.v3.ItemStatuteSearchView

class StatuteLocalSearchAdapter (private val mContext: Context) : BaseVLayoutAdapter<KnowledgeDetailBean, RecyclerView.ViewHolder>() {
    /**
     * Text to highlight in titles; it stays empty until setContentKey is called.
     */
    private var contentKey : String = ""
    fun setContentKey(string : String){
        contentKey = string
    }
    override fun onMyCreateViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ViewHolder(ItemStatuteSearchView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val item: ItemStatuteSearchView =
            holder?.itemView as ItemStatuteSearchView
        val bean = entities[position]
        // A null title skips setTitle. Otherwise only the first match is passed to
        // SpannableUtil.setSpannableStyle with color #4581F8, ranging from its index to index plus
        // key length. For example, "law" in "tax law" spans 4 to 7. An empty key is found in every
        // title and gives the range 0 to 0.
        if(bean.title != null){
            if(bean.title.contains(contentKey)){
                item.setTitle(SpannableUtil.setSpannableStyle(bean.title, Color.parseColor("#4581F8"),
                    bean.title.indexOf(contentKey),bean.title.indexOf(contentKey)+contentKey.length))
            } else{
                item.setTitle(bean.title)
            }
        }

        // Html.fromHtml turns the content's markup into styled text before it reaches the view.
        item.setContent(Html.fromHtml(bean.content))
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
