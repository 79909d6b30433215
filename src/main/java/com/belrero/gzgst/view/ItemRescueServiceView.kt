/*
 * Compound list item that inflates a layout showing a city, a service-point count and a nested
 * list of rescue points. The list is driven by one RescuePointAdapter created at construction.
 * setRescueList attaches that adapter, a caller-supplied shared RecycledViewPool and a click
 * listener. Tapping a row's phone action opens a confirmation dialog before dialing. Tapping the
 * row itself opens RescuePointActivity with that row's bean.
 */
package com.belrero.gzgst.view

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.base.util.CommonUtil
import cn.evmerix.data.gzgst.custom.bean.rescue.RescueListBean
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.RescuePointAdapter
import com.belrero.gzgst.ui.index.v1.RescuePointActivity
import kotlinx.android.synthetic.main.item_rescue_service_view.view.*
import java.util.ArrayList

class ItemRescueServiceView @JvmOverloads constructor(context: Context,attr: AttributeSet?=null,defStyle:Int=0):RelativeLayout(context,attr,defStyle){
    init {
        initView()
    }
    /**
     * Created once in initView, so every call to setRescueList reuses this same adapter instance
     * and only swaps its data.
     */
    var mRescuePointAdapter:RescuePointAdapter?=null
    private fun initView(){
        View.inflate(context,R.layout.item_rescue_service_view,this)
        mRescuePointAdapter=RescuePointAdapter(context)
    }

    fun setCity(content:String?){
        tvCity.text=content
    }

    fun setRescueCount(count:Int?){
        // The count is placed between a fixed prefix and suffix, so 3 shows as the digit 3 in that
        // sentence. A null count is concatenated as the text "null".
        tvRescueCount.text="共"+count+"个服务点"
    }

    /**
     * Each call installs a new LinearLayoutManager and a new listener. The pool comes from the
     * caller, so several of these views can share recycled row views.
     */
    fun setRescueList(list:ArrayList<RescueListBean.ListBean>, recycledViewPool: RecyclerView.RecycledViewPool){
        rcRescuePoint.layoutManager=LinearLayoutManager(context)
        rcRescuePoint.adapter=mRescuePointAdapter
        mRescuePointAdapter?.setDataList(list)
        // Rebinds every row after the new list is set, so rows from a previous list are not left
        // on screen.
        mRescuePointAdapter?.notifyDataSetChanged()
        rcRescuePoint.setRecycledViewPool(recycledViewPool)
        mRescuePointAdapter?.setOnItemClickListener(object :RescuePointAdapter.OnItemClickListener{
            override fun onItemCallPhone(bean: RescueListBean.ListBean, position: Int) {
                // The number is shown as the dialog message. Dialing happens only through the
                // positive button; the negative button just closes the dialog.
                AlertDialog.Builder(context).setMessage(bean.phone)
                        .setPositiveButton("呼叫",DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            // The dialog is dismissed before dialing, so it is already closed when
                            // CommonUtil.dial hands off to the dialer.
                            CommonUtil.dial(context,bean.phone)
                        })
                        .setNegativeButton("取消",DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                        })
                        .show()
            }

            override fun onItemClick(bean: RescueListBean.ListBean, position: Int) {
                RescuePointActivity.start(context,bean)
            }
        })
    }

}
