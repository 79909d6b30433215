/*
 * Shows a single information card with the title of the first article in entities and, when that
 * article has one, its first image. Tapping the card opens that article's detail screen.
 * getItemCount is fixed at 1 and the view type at 5, so articles after the first are never shown.
 */
package com.belrero.gzgst.adapter.v3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.gzgst.custom.bean.content.ArticleBean
import cn.evmerix.libOss.glide.ImageLoaderHelper

import com.belrero.gzgst.R
import com.belrero.gzgst.ui.index.v3.ContentDetailActivity

class IndexInfomationAdapter(private val mContext: Context) : BaseVLayoutAdapter<ArticleBean, RecyclerView.ViewHolder>() {


    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.item_index_infomation, parent, false)
        return ViewHolder(view)
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        holder as ViewHolder

        // With no entities, the card is still counted and created but is left unbound.
        if (entities.size > 0) {
            holder.tvContent.text = entities[0].title
            if (entities[0].filesUrlList != null && entities[0].filesUrlList.size > 0) {
                holder.imImg.visibility = View.VISIBLE
                // Loads only the first URL of the list into imImg.
                ImageLoaderHelper.loadImage(mContext, entities[0].filesUrlList[0] as String?, holder.imImg, R.drawable.img_imformation_normal)

            } else {
                holder.imImg.visibility = View.GONE
            }

            // The id is read at click time, not at bind time, so it follows whatever entities[0]
            // holds when the card is clicked.
            holder.itemView.setOnClickListener {
                val id = entities[0].id
                ContentDetailActivity.start(mContext,id, ContentDetailActivity.infomation)
            }
        }


    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun getMyItemViewType(position: Int): Int {
        return 5
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a missing view id throw when the holder is created.
         */
        var tvContent: TextView = itemView.findViewById<TextView>(com.hgsoft.qtt.R.id.tvContent)!!
        var imImg: ImageView = itemView.findViewById<ImageView>(com.hgsoft.qtt.R.id.imImg)!!

    }

}
