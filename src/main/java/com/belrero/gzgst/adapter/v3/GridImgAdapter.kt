/*
 * Shows image paths as a grid of ItemImgView cells. Clicking a cell opens a photo preview of the
 * whole list, starting at the tapped position. setDatas replaces the list and redraws the grid.
 */
package com.belrero.gzgst.adapter.v3

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.libOss.photo.MediaPickerHelper

import com.belrero.gzgst.view.v3.ItemImgView

import java.util.ArrayList

class GridImgAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var datas = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return ViewHolder(ItemImgView(mContext))
    }

    override fun getItemCount(): Int {

        return datas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var itemView = holder.itemView as ItemImgView
        val data = datas[position]
        itemView.setImg(data)
        itemView.setOnClickListener {
            // The context must be an Activity, otherwise this cast throws when a cell is clicked.
            MediaPickerHelper.preViewPhoto(mContext as Activity, datas, position)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Stores the given list itself, so the preview sees the list's current contents.
     */
    fun setDatas(data: ArrayList<String>) {
        datas = data
        notifyDataSetChanged()
    }

}
