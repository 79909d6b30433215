/*
 * Lists PathStationCommonBean entries as text rows inflated from a layout. A row is highlighted
 * when its bean is selected, and clicks go to an optional listener. The caller supplies the list
 * through setDataList, and the adapter keeps that same list object.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.data.bean.test.PathStationCommonBean
import com.belrero.gzgst.R

class PathCommonAdapter(private val context: Context) : RecyclerView.Adapter<PathCommonAdapter.ViewHolder>()  {
    var listener: OnItemClickListener? = null

    /**
     * Empty until setDataList is called, so the adapter starts with zero rows.
     */
    private var datas = ArrayList<PathStationCommonBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_path_common_view, parent, false)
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

    fun setDataList(dataList: ArrayList<PathStationCommonBean>?) {
        if (dataList != null) {
            // The caller's list object is kept as is, not copied, so later changes the caller
            // makes to it show up here on the next refresh. A null argument is ignored and the old
            // data stays.
            datas = dataList
            notifyDataSetChanged()
        }
    }

    interface OnItemClickListener {
        /**
         * 列表Item条目点击事件
         */
        fun onItemClick(bean: PathStationCommonBean, position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {

        private var content: TextView = itemView.findViewById(R.id.tv_content)


        fun setData(bean: PathStationCommonBean, position: Int) {
            content.text = bean.name

            // The background is set in both branches; a recycled row would otherwise keep the
            // colour of the bean it showed before.
            if(bean.isSelect){
                itemView.setBackgroundResource(R.color.gray1)
            }else{
                itemView.setBackgroundResource(R.color.white)
            }

            itemView.setOnClickListener {
                // The listener is read when the click happens, so one set after binding still
                // applies. The position is the one captured at bind time.
                listener?.onItemClick(bean, position)
            }
        }

    }
}
