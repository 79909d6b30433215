/*
 * Feeds a RecyclerView grid of images loaded from URL strings. In select mode every tile shows a
 * delete icon except the last entry of data, which is drawn as an add tile. Taps are passed to an
 * OptionListener with the tile's position.
 */
package com.belrero.gzgst.view.nineImage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.libOss.glide.ImageLoaderHelper

import com.belrero.gzgst.R

class NineImageAdapter (val context: Context) : RecyclerView.Adapter<NineImageAdapter.NineImageHolder>(){
    val data = ArrayList<String>()
    var defaultImage = 0
    var addIcon = 0
    var deleteIcon = 0
    var isSelectMode = false
    /**
     * Caps the visible tiles. For example, 12 entries with a maxCount of 9 show only 9.
     */
    var maxCount = Integer.MAX_VALUE
    var listener: OptionListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NineImageHolder {
        return NineImageHolder(LayoutInflater.from(context).inflate(R.layout.image,parent,false))
    }

    override fun getItemCount(): Int {
        return if(data.size <= maxCount) data.size else  maxCount
    }

    override fun onBindViewHolder(holder: NineImageHolder, position: Int) {
        // In select mode, the last entry is a placeholder whose string is never loaded; it only
        // shows addIcon.
        if(isSelectMode && position == data.size - 1){//选择模式並且位置是最后一个时显示添加图标
            holder.image.scaleType = ImageView.ScaleType.CENTER_INSIDE
            ImageLoaderHelper.loadImageRes(context, addIcon, holder.image)
            holder.delete.visibility = View.GONE
        }else if(isSelectMode) {//选择模式显示删除图标
            holder.image.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoaderHelper.loadImage(context, data[position], holder.image, defaultImage)
            ImageLoaderHelper.loadImageRes(context, deleteIcon, holder.delete)
            holder.delete.visibility = View.VISIBLE
        }else{
            holder.image.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoaderHelper.loadImage(context, data[position], holder.image, defaultImage)
            holder.delete.visibility = View.GONE
        }

        // position is captured at bind time, so the callback reports the index this tile had when
        // it was last bound.
        holder.image.setOnClickListener {
            if(isSelectMode && position == data.size - 1) {
                listener?.OnAddClick()
            }else {
                listener?.OnItemClick(position)
            }
        }

        // The handler is set on every bind. A tap can only reach it when the icon is visible,
        // which happens in select mode.
        holder.delete.setOnClickListener {
            listener?.OnDeleteClick(position)
        }
    }

    class NineImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var image: ImageView = view.findViewById(R.id.image)
        var delete: ImageView = view.findViewById(R.id.delete)
    }
}
