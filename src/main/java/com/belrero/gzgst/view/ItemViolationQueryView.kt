/*
 * Compound row summarising one car's violations: plate, brand, total points, total fine, a handled
 * status and a record count. Each setter formats its value with a fixed label and writes it to one
 * view.
 */
package com.belrero.gzgst.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.item_violation_query_view.view.*

class ItemViolationQueryView @JvmOverloads constructor(context: Context,attr: AttributeSet?=null,defStyle:Int=0):RelativeLayout(context,attr,defStyle){
    init {
        initView()
    }
    private fun initView(){
        View.inflate(context,R.layout.item_violation_query_view,this)
    }

    fun setCarNO(content:String?){
        tvCarNo.text=content
    }

    fun setCarCarBrand(content:String?){
        // A null brand becomes an empty string, whereas setCarNO passes null through unchanged.
        tvCarBran.text=content?:""
    }

    fun setCarDeduction(deduction:Int){
        // The Int is concatenated between a fixed prefix and suffix, so 6 appears as "6" inside
        // the label.
        tvDeduction.text="总扣分: "+ deduction+"分"
    }

    fun setFine(fine:Double){
        // The Double uses its default text, so 200 appears as "200.0" inside the label.
        tvFine.text="总罚款: "+fine+"元"
    }

    // The boolean only selects one of two fixed labels.
    fun setIsFlagDeal(flagDeal:Boolean){
        if(flagDeal)
            tvFlagDeal.text="已处理违章"
        else
            tvFlagDeal.text="未处理违章"
    }

    fun setViolationCount(violationCount:Int){
        tvViolationCount.text="违章记录："+violationCount
    }
}
