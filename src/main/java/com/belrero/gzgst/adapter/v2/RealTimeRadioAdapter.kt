/*
 * Shows at most one row, an FM entry inflated from layout_real_time_radio, and setVisible switches
 * the row count between zero and one. Taps on the tvFm text go to the OnClickListener set through
 * setOnDataCallBackListener. The row count comes from the size field, not from the base adapter's
 * entities.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.base.BaseVLayoutAdapter
import com.belrero.gzgst.R

/**
 * 实时交通
 */
class RealTimeRadioAdapter(private val mContext: Context) :
    BaseVLayoutAdapter<String, RecyclerView.ViewHolder>() {
    private var mOnClickListener: OnClickListener? = null
    /**
     * getItemCount returns this value, and only setVisible changes it: 1 when visible and 0 when
     * hidden.
     */
    private var size:Int = 0

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.layout_real_time_radio, parent, false)
        return ViewHolder(view)
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as ViewHolder
        viewHolder.fm.setOnClickListener {
            mOnClickListener?.onClickListener()
        }
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemCount(): Int {
        return size
    }
    fun setOnDataCallBackListener(mOnClickListener: OnClickListener) {
        this.mOnClickListener = mOnClickListener
    }

    fun setFM(string: String?) {
        notifyDataSetChanged()
    }

    fun setVisible(isVisible: Boolean) {
        // Changing the count and then calling notifyDataSetChanged adds or removes the single row.
        size = if (isVisible) 1 else 0

        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var fm: TextView

        init {
            // The non-null assertion makes holder creation throw if the inflated layout has no
            // tvFm view.
            fm = itemView.findViewById<TextView>(R.id.tvFm)!!
        }
    }

    interface OnClickListener {
        fun onClickListener()
    }
}
