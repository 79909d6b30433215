/*
 * Lists the cars for a call-bus request. Each BusItemBean row shows its car number, while the
 * origin and terminal stations come from one shared group bean set through setGroup. Pressing a
 * row's call button hands that row's bean to the adapter listener.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.gzgst.rural_travell.bean.QueryCallBusBean
import cn.evmerix.data.gzgst.rural_travell.bean.QueryShuttleBean

import com.belrero.gzgst.view.v2.ItemCallingCarView

class CallingCarAdapter(private val mContext: Context, private val list: ArrayList<QueryCallBusBean.BusItemBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: OnItemClickListener? = null
    /**
     * Shared by every row and read at bind time. Rows bound before setGroup is called are passed
     * null for both stations until they are bound again.
     */
    private var groupBean: QueryCallBusBean? = null
    private var mQueryShuttleBean: QueryShuttleBean? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemCallingCarView(mContext))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).setData(list[position], position)
    }

    override fun getItemCount(): Int = list.size

    fun setOnItemClickListener(l: OnItemClickListener) {
        this.listener = l
    }

    fun setGroup(data: QueryCallBusBean?) {
        groupBean = data
    }

    inner class ViewHolder(itemView: ItemCallingCarView) : RecyclerView.ViewHolder(itemView) {
        private val item = itemView

        fun setData(bean: QueryCallBusBean.BusItemBean?, position: Int) {
            // The call is forwarded only when both the bean and the listener are non-null, and the
            // row position is not passed on.
            item.setOnItemClickListener(object : ItemCallingCarView.OnItemClickListener{
                override fun call() {
                    bean?.let {
                        listener?.call(it)
                    }
                }
            })
            item.setCarNo(bean?.carNo)
            item.setFrom(groupBean?.originatingStation)
            item.setTo(groupBean?.terminalStation)
        }
    }

    interface OnItemClickListener {
        fun call(bean: QueryCallBusBean.BusItemBean)
    }
}
