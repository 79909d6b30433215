/*
 * Compound row for a nearby service area, showing its name, its highway and a distance. Each
 * setter writes directly to one text view after the layout is inflated at construction.
 */
package com.belrero.gzgst.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.item_service_area_nearby_view.view.*

class ItemServiceAreaNearbyView @JvmOverloads constructor(context: Context,attr: AttributeSet?=null,defStyle:Int=0):RelativeLayout(context,attr,defStyle){
    init {
        initView()
    }

    private fun initView(){
        View.inflate(context,R.layout.item_service_area_nearby_view,this)
    }

    fun setServiceArea(content:String?){
        tvServiceArea.text=content
    }

    fun setHighway(content:String?){
        tvHighway.text=content
    }

    fun setDis(violationCount: Double){
        // The value uses Double's default text and gets "km" appended, so 3.0 shows as "3.0km" and
        // 12.5 as "12.5km".
        tvDis.text=violationCount.toString()+"km"
    }
}
