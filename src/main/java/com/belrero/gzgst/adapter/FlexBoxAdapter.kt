/*
 * Shows TabBean entries as text chips whose background resource and text color follow each bean's
 * isSelect flag. When a single-item listener is set, a click flips the bean's flag, lets
 * changePreItem clear the previously recorded row and record this one, then notifies that
 * listener. The general item listener, if set, is called after that. The recorded position lives
 * in mSingleData, which setDataList empties whenever it loads a new list.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.data.bean.test.TabBean

import com.belrero.gzgst.R

class FlexBoxAdapter(private val context: Context, private val mChooseLayout: Int, private val mNormalLayout: Int) :
        RecyclerView.Adapter<FlexBoxAdapter.ViewHolder>() {

    private var datas: ArrayList<TabBean> = ArrayList()
    var listener: OnItemClickListener? = null
    var singleItemListener: OnSingleItemClickListener? = null
    /**
     * Holds at most one entry, under the key "single": the position changePreItem last recorded.
     * It is empty until the first click after each setDataList.
     */
    private var mSingleData = HashMap<String, Int>()
    private var mChooseTextColor = Color.parseColor("#ffffff")
    private var mNormalTextColor = Color.parseColor("#333333")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlexBoxAdapter.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_flexbox, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: FlexBoxAdapter.ViewHolder, position: Int) {
        val tab = datas[position]
        holder.setData(tab, position)
    }

    inner class ViewHolder( itemView: View): RecyclerView.ViewHolder(itemView) {
        private val text: TextView = itemView.findViewById(R.id.tv_tab)

        fun setData(bean: TabBean, position: Int) {
            if (bean.isSelect) {
                text.setBackgroundResource(mChooseLayout)
                text.setTextColor(mChooseTextColor)
            } else {
                text.setBackgroundResource(mNormalLayout)
                text.setTextColor(mNormalTextColor)
            }
            text.text = bean.tab
            text.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (singleItemListener != null) {
                                // This flip is what selects a newly clicked row, because
                                // changePreItem only clears the old one. Example: with 2 recorded,
                                // clicking 5 flips 5 to true, then 2 is cleared and both rows
                                // redraw. On a re-click of the recorded row, changePreItem sets
                                // the flag back to true, which undoes the flip.
                                datas[position].isSelect = !datas[position].isSelect
                                changePreItem(position)
                                singleItemListener!!.onSingleItemClick(bean, position)
                            }
                            // This runs after the single-choice update, so the listener sees the
                            // new flags. With no single-item listener set, a click changes no
                            // flags.
                            if (listener != null) {
                                listener?.onItemClick(bean, position)
                            }
                        }
                    })
        }

    }

    /**
     * Only stores the colors. Rows that are already bound keep their old colors until they are
     * bound again.
     */
    fun setTextColor(mChooseTextColor: Int, mNormalTextColor: Int) {
        this.mChooseTextColor = mChooseTextColor
        this.mNormalTextColor = mNormalTextColor
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(bean: TabBean?, position: Int)
    }

    fun setOnSingleItemClickListener(listener: OnSingleItemClickListener) {
        singleItemListener = listener
    }

    interface OnSingleItemClickListener {
        fun onSingleItemClick(bean: TabBean, position: Int)
    }

    // Single selection: deselect the previously chosen item and remember the new one
    fun changePreItem(position: Int) {
        Log.e("log", position.toString())
        if (mSingleData.isEmpty()) {
            mSingleData["single"] = position
            datas[position].isSelect = true
            notifyItemChanged(position)
            return
        }
        val select = mSingleData["single"]
        // Clicking a different row clears the old one and redraws both. Re-clicking the recorded
        // row keeps it selected, stores nothing new and redraws nothing.
        if (select == null || select != position) {
            val prePosition = mSingleData["single"]
            datas[prePosition!!].isSelect = false
            mSingleData["single"] = position
            notifyItemChanged(prePosition)
            notifyItemChanged(position)
        } else {
            datas[position].isSelect = true
        }
    }

    fun setDataList(dataList: ArrayList<TabBean>?) {
        // A null list leaves the current rows and the recorded selection unchanged.
        if (dataList == null) {
            return
        }
        datas.clear()
        // Clearing this keeps changePreItem from using a row index from the old list. The next
        // click takes its empty-map branch.
        mSingleData.clear()
        datas.addAll(dataList)
        notifyDataSetChanged()
    }

}
