/*
 * Fills a list with ItemNewsView rows whose style rotates by position. Only the style is bound: no
 * entity text or image is passed to the view here, so the String entities affect only how many
 * rows there are.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.base.BaseVLayoutAdapter
import com.belrero.gzgst.view.ItemNewsView

class NewsAdapter(val context: Context): BaseVLayoutAdapter<String, NewsAdapter.ViewHolder>() {


    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemNewsView(context))
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        // A null holder is skipped silently instead of throwing.
        if (holder != null) {
            val view = holder.itemView as ItemNewsView
            // Cycle through the three item styles by position
            when (position % 3) {
                // For example, position 4 gives 4 % 3 = 1, so that row gets SINGLE_IMAGE.
                0 -> {
                    view.setStyle(ItemNewsView.Style.NORMAL)
                }
                1 -> {
                    view.setStyle(ItemNewsView.Style.SINGLE_IMAGE)
                }
                2 -> {
                    view.setStyle(ItemNewsView.Style.MULTI_IMAGE)
                }
            }
        }
    }

    /**
     * Every position reports the same view type, so a recycled view may hold any of the three
     * styles and must be restyled on each bind.
     */
    override fun getMyItemViewType(position: Int): Int {
        return 1
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
