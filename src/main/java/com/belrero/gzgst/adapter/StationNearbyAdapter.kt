/*
 * Shows nearby bus entries in a RecyclerView, one row per entry with bus number, direction, detail
 * text and a check box mirroring the entry's chosen flag. setDataList swaps in a caller's list and
 * redraws every row. onBindViewHolder then hands each entry to its ViewHolder, which fills the row
 * and attaches a click handler that forwards the entry and its position to the listener. The
 * listener may stay null, and then clicks do nothing.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.data.bean.test.BusNearByBean
import com.belrero.gzgst.R

class StationNearbyAdapter(private val context: Context) : RecyclerView.Adapter<StationNearbyAdapter.ViewHolder>(){

    /**
     * Holds the caller's list by reference, so changes the caller makes to it later only appear
     * after another notify call.
     */
    private var datas : ArrayList<BusNearByBean>  = arrayListOf()

    var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationNearbyAdapter.ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_station_nearby, parent, false)

        val holder = ViewHolder(inflate)

        return holder

    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: StationNearbyAdapter.ViewHolder, position: Int) {
        val o = datas.get(position)
        holder.setData(o, position)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * A null argument is ignored and the current rows stay. A non-null one replaces them
     * wholesale, so passing an empty list leaves zero rows.
     */
    fun setDataList(dataList : ArrayList<BusNearByBean>?) {
        dataList?.let {
            datas = it
            notifyDataSetChanged()
        }
    }


    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

        private var tvBusName = itemView.findViewById<TextView>(R.id.tvBusName)
        private var tvDirection = itemView.findViewById<TextView>(R.id.tvDirection)
        private var tvDetail = itemView.findViewById<TextView>(com.hgsoft.qtt.R.id.tvDetail)
        private var cb = itemView.findViewById<CheckBox>(com.hgsoft.qtt.R.id.cb)

        fun setData(bean: BusNearByBean, position: Int) {

            tvBusName.text = bean.busNo
            tvDirection.text = bean.direction
            tvDetail.text = bean.detail
            // Only reflects isChoose; nothing here toggles the box or the flag when the row is
            // tapped.
            cb.isChecked = bean.isChoose

            // A new click handler is set on every bind, so a recycled row always reports the entry
            // and position from its latest bind.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener?.let { listener?.onItemClick(bean, position) }
                }

            })

        }


    }

    interface OnItemClickListener {
        fun onItemClick(bean : BusNearByBean, position : Int)
    }
}
