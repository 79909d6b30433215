/*
 * Shows a list of strings, one TextView row each, and reports a tapped row's string and position.
 * setDataList swaps the whole list and redraws. onBindViewHolder hands each string to its holder,
 * which fills in the text and sets the row's click handler to call listener.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrero.gzgst.R

/**
 * The car types to pick from, one row each; a tap hands the type to the listener.
 */
class ChooseCarTypeAdapter(private val context: Context) : RecyclerView.Adapter<ChooseCarTypeAdapter.ViewHolder>() {
    /**
     * Public, and also set by setOnItemClickListener; while it is null, taps do nothing.
     */
    var listener: OnItemClickListener? = null

    private var datas: List<String> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_choose_car_type, parent, false))
    }

    override fun getItemCount(): Int = datas.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(datas[position], position)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setDataList(dataList: List<String>) {
        datas = dataList
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(bean: String, position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val content: TextView = itemView.findViewById(R.id.tv_content)

        fun setData(bean: String, position: Int) {
            content.text = bean
            // The click handler is replaced on every bind, so a recycled row reports the string
            // and position of its latest bind.
            itemView.setOnClickListener { listener?.onItemClick(bean, position) }
        }
    }
}
