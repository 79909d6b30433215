/*
 * Shows violation records through a base adapter that keeps the rows in entities and calls the
 * onMy hooks to create and bind them. Each row is an ItemViolationRecordView built in code. The
 * holder fills in address, deduction, fine, handled state, time and handling organ.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.gzgst.custom.bean.traffic.QueryBreakRulesBean
import com.belrero.gzgst.view.ItemViolationRecordView

class ViolationRecordAdapter(private val mContext: Context) : BaseVLayoutAdapter<QueryBreakRulesBean,  RecyclerView.ViewHolder>() {

    var listener: OnItemClickListener? = null

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemViolationRecordView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        holder as ViewHolder
        // entities belongs to the base class, which holds the rows this adapter counts and binds.
        val o = entities[position]
        holder.setData(o, position)
    }

    override fun getItemCount(): Int {
        return entities.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(bean: String, position: Int)
    }

    inner class ViewHolder(private val item: ItemViolationRecordView) : RecyclerView.ViewHolder(item) {

        fun setData(bean: QueryBreakRulesBean, position: Int) {
            item.setViolationLoc(bean.address)
            item.setViolationDetail(null)
            item.setCarDeduction(bean.breakScore.toInt())
            item.setFine(bean.breakMoney)
            // Same rule as the query list: only "0" means not handled, and null or any other value
            // counts as handled.
            if (TextUtils.equals(bean.handleFlag, "0")) {
                item.setIsFlagDeal(false)
            } else {
                item.setIsFlagDeal(true)
            }
            val date = bean.breakDate
            item.setTime(date)
            item.setSender(bean.handleOrgan)
        }
    }

    /**
     * Every row reports type 0, so all rows share a single pool of view holders.
     */
    override fun getMyItemViewType(position: Int): Int {
        return 0
    }
}
