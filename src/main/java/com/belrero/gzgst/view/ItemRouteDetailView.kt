/*
 * Row for one stop in a route's detail list. Callers pick one of four display states (start,
 * normal, walk, end), which toggle the up and down connector views, the type icon and the
 * navigation button. Each state sets all four of these, so a reused row shows only the state last
 * applied.
 */
package com.belrero.gzgst.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.item_route_detail_view.view.*

class ItemRouteDetailView @JvmOverloads constructor(context: Context,attr: AttributeSet?=null,defStyle:Int=0):RelativeLayout(context,attr,defStyle){
    init {
        initView()
    }
    private fun initView(){
        View.inflate(context,R.layout.item_route_detail_view,this)
    }

    // Takes a non-null String, unlike the nullable setters in the sibling views.
    fun setStationName(content:String){
        tvStation.text=content
    }

    // The end row hides the lower connector so the drawn line stops at this stop, and it uses the
    // bus icon.
    fun setEndType(){
        btnNav.visibility= View.GONE
        down.visibility= View.GONE
        ivType.setImageResource(R.drawable.ic_bus_blue)
        up.visibility= View.VISIBLE
    }

    // btnNav is made visible only here. The other setters hide it again, so a reused view does not keep it.
    fun setWalkType(){
        up.visibility= View.VISIBLE
        ivType.setImageResource(R.drawable.ic_walking_blue)
        down.visibility= View.VISIBLE
        btnNav.visibility= View.VISIBLE
    }

    fun setNomorlType(){
        btnNav.visibility= View.GONE
        up.visibility= View.VISIBLE
        ivType.setImageResource(R.drawable.ic_bus_blue)
        down.visibility= View.VISIBLE
    }

    // The start row hides the upper connector so the line begins here, and it uses the
    // source-address icon.
    fun setStartType(){
        btnNav.visibility= View.GONE
        up.visibility= View.GONE
        ivType.setImageResource(R.drawable.ic_a_real_time_source_adress_blue)
        down.visibility= View.VISIBLE
    }
}
