/*
 * Lists RescueListBean.ListBean entries as inflated rows showing a name and a highway. A tap on
 * the row and a tap on its phone icon go to two separate listener callbacks. setDataList swaps in
 * the new entries by copying, so the adapter owns its list.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.gzgst.custom.bean.rescue.RescueListBean
import com.belrero.gzgst.R

class RescuePointAdapter (private val context: Context) : RecyclerView.Adapter<RescuePointAdapter.ViewHolder>()  {
    var listener: OnItemClickListener? = null

    /**
     * Owned by the adapter and empty until setDataList supplies entries.
     */
    private var datas = ArrayList<RescueListBean.ListBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_rescue_point_view, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(datas[position],position)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setDataList(dataList: ArrayList<RescueListBean.ListBean>?) {
        if (dataList != null) {
            // Clearing before adding replaces the old contents. Because the entries are copied,
            // later changes to the caller's list do not reach this adapter. A null argument keeps
            // the current rows.
            datas.clear()
            datas.addAll(dataList)
            notifyDataSetChanged()
        }
    }

    interface OnItemClickListener {
        /**
         * 列表Item条目点击事件
         */
        fun onItemClick(bean: RescueListBean.ListBean, position: Int)
        /**
         * Fired only by the phone icon, separately from the row click.
         */
        fun onItemCallPhone(bean: RescueListBean.ListBean, position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(
            itemView
    ) {

        /**
         * The title and phone-icon ids come from another module's R class, so the item layout must
         * contain views with those ids or findViewById returns null.
         */
        private var title: TextView = itemView.findViewById(com.hgsoft.qtt.R.id.tv_title)
        private var des: TextView = itemView.findViewById(R.id.tv_des)
        private var callPhone: ImageView = itemView.findViewById(com.hgsoft.qtt.R.id.ivCallPhone)


        fun setData(bean: RescueListBean.ListBean, position: Int) {
            title.text = bean.name
            des.text = bean.highway

            itemView.setOnClickListener {
                listener?.onItemClick(bean, position)
            }

            callPhone.setOnClickListener {
                // The phone-icon tap fires only its own callback, not the row's onItemClick.
                listener?.onItemCallPhone(bean, position)
            }
        }

    }

    /**
     * The same type is reported for every position, so all rows share one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }
}
