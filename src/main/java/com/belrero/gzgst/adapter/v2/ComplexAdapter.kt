/*
 * Lists travel schemes from a TraveListBean list, one ItemComplexView row each, showing origin,
 * destination, the stops in between and the scheme's type. There is a single view type, so
 * onBindViewHolder passes each bean straight to the holder. The holder fills the row and sends
 * taps to the shared listener.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.gzgst.custom.bean.travel.ComplexTravelBean.TraveListBean

import com.belrero.gzgst.view.v2.ItemComplexView

class ComplexAdapter(private val mContext: Context, private var list: ArrayList<TraveListBean>) : RecyclerView.Adapter<ComplexAdapter.ViewHolder>(){

    //点击事件
    var listener:OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemComplexView(mContext))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(list[position], position)
    }

    inner class ViewHolder(itemView: ItemComplexView) : RecyclerView.ViewHolder(itemView){
        private val item = itemView

        fun setData(bean:TraveListBean,position: Int){
            val data = bean.comTraveVOList
            // This assumes comTraveVOList is not empty; an empty list throws on data[0].
            item.setFromLocation(data[0].stationName)
            item.setToLocation(data[data.size-1].stationName)
            // Only stops strictly between the first and last are joined, e.g. A,B,C,D → "B->C".
            // Lists of three or fewer leave the middle empty.
            if (data.size >= 4) {
                val builder = StringBuilder()
                for (i in 1 until data.size-1) {
                    builder.append(data[i].stationName)
                    builder.append("->")
                }
                // Each stop appends a trailing "->", and the two deletes strip the last one, e.g.
                // "B->C->" becomes "B->C".
                if (builder.length > 2) {
                    builder.deleteCharAt(builder.length - 1)
                    builder.deleteCharAt(builder.length - 1)
                }
                item.setMiddleLocation(builder.toString())
            } else {
                item.setMiddleLocation("")
            }
            // With exactly two entries, the row shows line names instead of station names,
            // overwriting the values set above.
            if (data.size == 2) {
                item.setFromLocation(data[0].lineName)
                item.setToLocation(data[data.size-1].lineName)
            }
            // The scheme key and value are passed on unchanged for the row to render.
            item.setType(bean.schemeKey,bean.schemeValue)
            item.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The position reported is the one captured at bind time.
                    listener?.onItemClick(bean,position)
                }
            })
        }
    }

    //点击事件处理
    fun setOnItemClickListener(listener: OnItemClickListener) {
        // Replaces any earlier listener; because the call above checks for null, taps before this
        // is set do nothing.
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(bean: TraveListBean, position: Int)
    }

}
