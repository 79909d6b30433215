/*
 * Compound row for a road-status entry: it inflates its layout and exposes one setter per field,
 * covering image, road name, description, distance and time. Each setter writes its value straight
 * to one view without formatting or null handling.
 */
package com.belrero.gzgst.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import cn.evmerix.libOss.glide.ImageLoaderHelper
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.item_road_status_view.view.*

class ItemRoadStatusView @JvmOverloads constructor(context: Context,attr: AttributeSet?=null,defStyle:Int=0):RelativeLayout(context,attr,defStyle){
    init {
        initView()
    }
    private fun initView(){
        View.inflate(context,R.layout.item_road_status_view,this)
    }

    fun setImg(url:String?){
        // The URL may be null. It goes to ImageLoaderHelper together with the launcher icon
        // resource for img_roadStatus.
        ImageLoaderHelper.loadImage(context,url,img_roadStatus,R.mipmap.ic_launcher)
    }

    fun setRoadName(content:String?){
        tvName_roadStatus.text=content
    }

    fun setDes(content:String?){
        tvDes_roadStatus.text=content
    }

    fun setDis(content:String?){
        tvDis_roadStatus.text=content
    }

    fun setTime(content:String?){
        tvTime_roadStatus.text=content
    }


}
