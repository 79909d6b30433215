/*
 * Shows one icon per image URL in the given list, with each row inflated from item_choose_icon.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.libOss.glide.ImageLoaderHelper

import com.belrero.gzgst.R

class ChooseIconAdapter(private val mContext: Context, private var list: ArrayList<String>) :
    RecyclerView.Adapter<ChooseIconAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
       return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_choose_icon,parent,false))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(list[position],position)
    }

    inner class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        /**
         * The image view is looked up once per holder and reused on every rebind.
         */
        private var img = itemView.findViewById<ImageView>(com.hgsoft.qtt.R.id.img)

        fun setData(url:String,position:Int){
            // ImageLoaderHelper loads the URL into the row's ImageView, with
            // img_imformation_normal passed as the default drawable for the load.
            ImageLoaderHelper.loadImage(mContext,url,img,R.drawable.img_imformation_normal)
        }
    }
}
