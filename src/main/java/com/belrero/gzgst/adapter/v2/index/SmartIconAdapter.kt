/*
 * Shows a list of TabChildItem entries as a five-column icon grid inside a vlayout page. The base
 * adapter's onMy* hooks create rows from item_smart_icon, bind each row's name and image, and
 * supply a GridLayoutHelper for layout. Taps go to one optional listener, set through
 * setOnItemClickListener, which either gets the tapped item with its position or a separate "more"
 * callback.
 */
package com.belrero.gzgst.adapter.v2.index

import android.content.Context
import android.text.TextUtils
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

class SmartIconAdapter(
    private val mContext: Context,
    private val list: ArrayList<TabChildItem>,
) :
    BaseVLayoutAdapter<TabChildItem, SmartIconAdapter.ViewHolder>() {

    override fun onMyCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_smart_icon,
                parent,
                false
            )
        )
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        // holder is nullable in the base signature; when it is null, this position binds nothing.
        holder?.setData(list[position], position, holder)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onMyCreateLayoutHelper(): LayoutHelper {
        // Five spans per row, so 12 items fill two full rows and a thirteenth starts a third row.
        val gridLayoutHelper = GridLayoutHelper(5)
        gridLayoutHelper.setPaddingLeft(16)
        gridLayoutHelper.setPaddingRight(12)
        return gridLayoutHelper
    }

    override fun getMyItemViewType(position: Int): Int {
        // Every position reports the same type, so all rows share one holder kind.
        return 1
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var text: TextView = itemView.findViewById(R.id.tvTravelTab)
        private var img: ImageView = itemView.findViewById(com.hgsoft.qtt.R.id.img)

        /**
         * Sets the text and image, then replaces the click listener so that the captured child and
         * childPosition always match this bind.
         */
        fun setData(child: TabChildItem, childPosition: Int, holder: ViewHolder) {
            text.text = child.name
            ImageLoaderHelper.loadImage(
                mContext,
                child.img,
                img,
                R.drawable.img_imformation_normal
            )

            itemView.setOnClickListener {
                if (child != null && child.type != null) {
                    // Items whose type equals "33" go to onMoreClick instead of onItemClick. Items
                    // with a null type do nothing on tap.
                    if (TextUtils.equals(child.type, "33")) {
                        listener?.onMoreClick()
                    } else {
                        listener?.onItemClick(child, childPosition)
                    }
                }
            }
        }
    }

    /**
     * This is read when the tap happens, not at bind time, so a listener set after binding still
     * receives later taps.
     */
    var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(child: TabChildItem, childPosition: Int)
        fun onMoreClick()
    }

}
