/*
 * Lists shuttle routes from a caller-supplied QueryShuttleBean list, with one ItemCallShutView per
 * row showing the route name and bus availability. Each bind applies the shared hide-call flag. It
 * also forwards the row's two actions, check shift and call shuttle, to the adapter listener along
 * with the bean and its position.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.gzgst.rural_travell.bean.QueryShuttleBean

import com.belrero.gzgst.view.v2.ItemCallShutView

class CallShuttleAdapter(
    private val mContext: Context,
    private val list: ArrayList<QueryShuttleBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var isHideCall = false
    var listener: OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemCallShutView(mContext))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        holder.setData(list[position],position)
    }
    /**
     * The flag is read only while binding, so rows already on screen keep their old state until
     * they are bound again.
     */
    fun isHideCall(isHideCall: Boolean){
        this.isHideCall = isHideCall
    }
    override fun getItemCount(): Int = list.size

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    inner class ViewHolder(itemView: ItemCallShutView) : RecyclerView.ViewHolder(itemView) {
        private val item = itemView
        fun setData(bean: QueryShuttleBean,position: Int) {
            item.isHideCall(isHideCall)
            item.setStatus(bean.hasBus)
            item.setTitle(bean.roadName)
            // A new callback is attached on every bind. The adapter listener is looked up at click
            // time, so it may be set after binding, and a click does nothing while it is null.
            item.setOnItemClickListener(object : ItemCallShutView.OnItemClickListener {
                override fun checkShift() {
                    listener?.checkShift(bean,position)
                }

                override fun callShuttle() {
                    listener?.callShuttle(bean,position)
                }
            })
        }
    }
    interface OnItemClickListener {
        fun checkShift(bean: QueryShuttleBean, position: Int)
        fun callShuttle(bean: QueryShuttleBean, position: Int)
    }
}
