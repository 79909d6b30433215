/*
 * Lists consume records in a RecyclerView. Each holder gets a newly created
 * ItemConsumerDetailView, and ViewHolder.setData fills it from the record at the bound position.
 * The adapter only reads the list it was given, so the item count is always that list's size.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.gzgst.etc.bean.post.ConsumeRecordBean

import com.belrero.gzgst.view.v2.ItemConsumerDetailView

import java.util.ArrayList

/**
 * @Description:    消费详情
 * @Packag: :       com.belrero.gzgst.adapter.v2
 */
class ConsumerDetailsAdapter(private val mContext: Context,private val list:ArrayList<ConsumeRecordBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row uses the same view, so viewType is ignored.
        return ViewHolder(ItemConsumerDetailView(mContext))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position]
        (holder as ViewHolder).setData(bean,position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: ItemConsumerDetailView) : RecyclerView.ViewHolder(itemView) {
        private val item = itemView
        fun setData(bean: ConsumeRecordBean, position: Int) {
           // A tranType of 2 is shown as an added amount, and every other value, including unknown
           // ones, is shown as a deduction.
           if(bean.tranType==2){
               item.setPlusMoney(bean.tranAmount)
           }else{
               item.setLessMoney(bean.tranAmount)
           }
            item.setTime(bean.tranTime)
            // For any businessType not listed, the title is cleared so a recycled view does not
            // keep whatever title it showed last.
            when(bean.businessType){
                "mobile_data"->item.setTitle("流量充值")
                "prepaid_calls"->item.setTitle("话费充值")
                "juhe_pay"->item.setTitle("聚合支付")
                "qtk_credit_consume"->item.setTitle("黔通卡圈存")
                else->item.setTitle("")
            }

        }
    }
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener=listener
    }
    var listener: OnItemClickListener? = null
    /**
     * As a fun interface it accepts a Kotlin lambda that takes the bean and its position.
     */
    fun interface OnItemClickListener {
        fun onItemClick(bean: Any, position: Int)
    }

}
