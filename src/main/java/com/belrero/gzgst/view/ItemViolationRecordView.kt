/*
 * Compound row for a single violation record, showing location, detail, points, fine, status, time
 * and sender. Each setter formats its value with a fixed label where needed and writes it to one
 * view.
 */
package com.belrero.gzgst.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.item_violation_record_view.view.*

class ItemViolationRecordView @JvmOverloads constructor(context: Context,attr: AttributeSet?=null,defStyle:Int=0):RelativeLayout(context,attr,defStyle){
    init {
        initView()
    }

    private fun initView(){
        View.inflate(context,R.layout.item_violation_record_view,this)
    }

    fun setViolationLoc(content:String?){
        // A null location becomes an empty string rather than being passed to the view.
        tvViolationLoc.text=content?:""
    }


    fun setViolationDetail(content:String?){
        tvViolationDetail.text=content?:""
    }

    fun setCarDeduction(deduction:Int){
        tvDeduction.text="扣分: "+ deduction+"分"
    }

    fun setFine(fine:Double){
        // The Double uses its default text, so 150 shows as "150.0" inside the label.
        tvfine.text="罚款: "+fine+"元"
    }

    fun setIsFlagDeal(flagDeal:Boolean){
        if(flagDeal)
            tvStatus.text="状态：已处理"
        else
            tvStatus.text="状态：未处理"
    }

    // The time must be non-null. It is shown after a fixed label and one space, as given, without
    // parsing.
    fun setTime(time:String){
        tvTime.text="时间 "+time
    }

    // Unlike the location and detail setters, a null sender is passed straight to the view.
    fun setSender(content:String?){
        tvSender.text=content
    }

}
