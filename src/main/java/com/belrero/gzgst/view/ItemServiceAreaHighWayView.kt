/*
 * Compound row showing a highway name and a count for that highway's service areas. It inflates
 * its layout once at construction. Its two setters write directly into their text views.
 */
package com.belrero.gzgst.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.item_service_area_highway_view.view.*

class ItemServiceAreaHighWayView @JvmOverloads constructor(context: Context,attr: AttributeSet?=null,defStyle:Int=0):RelativeLayout(context,attr,defStyle){
    init {
        initView()
    }

    private fun initView(){
        View.inflate(context,R.layout.item_service_area_highway_view,this)
    }

    fun setHighWayName(content:String?){
        tvName.text=content
    }

    // The Int is shown as bare digits, for example 12 as "12", with no unit or label.
    fun setCount(count:Int){
        tvCount.text=count.toString()
    }
}
