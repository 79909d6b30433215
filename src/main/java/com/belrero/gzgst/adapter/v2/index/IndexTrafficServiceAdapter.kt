/*
 * Lays out travel-service shortcuts as a four-column grid, one icon-and-label cell per
 * TabChildItem. The items come from the list passed to the constructor, not from the inherited
 * entities. Each cell shows the item name and loads its image through ImageLoaderHelper, with a
 * fallback drawable. A tap passes the item and its position to the OnItemClickListener when one is
 * set. Every cell reports view type 2.
 */
package com.belrero.gzgst.adapter.v2.index

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.tab.TabChildItem
import cn.evmerix.libOss.glide.ImageLoaderHelper

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.belrero.gzgst.R

import java.util.ArrayList

/**
 * 出行服务
 */
class IndexTrafficServiceAdapter(private val mContext: Context, private val list: ArrayList<TabChildItem>) : BaseVLayoutAdapter<TabChildItem, IndexTrafficServiceAdapter.ViewHolder>() {
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_smart_icon, parent, false)
        return ViewHolder(view)
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        if (holder != null) {
            // Both the data and the row count come from the same list object given to the
            // constructor. Changes made to it elsewhere show up once the adapter is notified.
            holder.setData(list[position], position, holder)

        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    var listener: OnItemClickListener? = null

    override fun onMyCreateLayoutHelper(): LayoutHelper {
        // The 16 and 12 are passed to the helper unchanged; no density scaling is applied here.
        val helper = GridLayoutHelper(4)
        helper.paddingLeft = 16
        helper.paddingRight = 12
        return helper
    }


    interface OnItemClickListener {
        fun onItemClick(child: TabChildItem, childPosition: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var text: TextView
        private var img: ImageView

        init {
            text = itemView.findViewById(R.id.tvTravelTab)
            img = itemView.findViewById(R.id.img)
        }

        fun setData(child: TabChildItem, childPosition: Int, holder: ViewHolder) {
            text.text = child.name
            ImageLoaderHelper.loadImage(mContext, child.img, img, R.drawable.img_imformation_normal)
            // The listener is read at tap time, so one set after binding still gets clicks. With
            // none set, a tap does nothing.
            itemView.setOnClickListener {
                if (null != listener) {
                    listener?.onItemClick(child, childPosition)
                }
            }
        }
    }

    override fun getMyItemViewType(position: Int): Int {
        return 2
    }
}
