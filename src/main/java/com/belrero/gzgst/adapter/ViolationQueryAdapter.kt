/*
 * Lists bound cars with their violation totals, each row built in code as an
 * ItemViolationQueryView rather than inflated from a layout. The list is fixed at construction and
 * has no setter, so a caller changes it in place and then notifies the adapter. Each row forwards
 * both taps and long presses, with the car entry and its position, to an optional listener.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.gzgst.custom.bean.traffic.BindCarListBean
import com.belrero.gzgst.view.ItemViolationQueryView

class ViolationQueryAdapter(private val mContext: Context, private val list: ArrayList<BindCarListBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemViolationQueryView(mContext))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        holder as ViewHolder
        val o = list[position]
        holder.setData(o, position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(bean: BindCarListBean, position: Int)

        fun onItemLongClick(bean: BindCarListBean, position: Int)
    }

    inner class ViewHolder(private val item: ItemViolationQueryView) : RecyclerView.ViewHolder(item) {

        fun setData(bean: BindCarListBean, position: Int) {
            item.setCarNO(bean.carNo)
            item.setCarDeduction(bean.totalScore)
            item.setFine(bean.totalMoney)
            // Only the exact string "0" marks the entry as not dealt with. Any other value,
            // including null, sets the flag to true.
            if (TextUtils.equals(bean.handleFlag, "0")) {
                item.setIsFlagDeal(false)
            } else {
                item.setIsFlagDeal(true)
            }
            item.setViolationCount(bean.count)
            item.setOnClickListener {
                listener?.let {
                    listener!!.onItemClick(bean, position)
                }
            }
            // Returning true consumes the long press, so no ordinary click fires after it, even
            // when no listener is set.
            item.setOnLongClickListener {
                listener?.let {
                    listener!!.onItemLongClick(bean, position)
                }
                true
            }
        }
    }
}
