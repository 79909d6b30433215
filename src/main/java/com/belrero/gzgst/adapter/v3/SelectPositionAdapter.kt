/*
 * Shows PoiBean search results as ItemPoiSearchView rows with a single selection held in checkPos,
 * where -1 means none. setCheckPos sets the selection from outside and redraws the whole list. A
 * row tap toggles or moves the selection and redraws only the affected rows. Only a newly selected
 * row is reported to the registered OnItemClickListener; clearing a selection is not reported.
 */
package com.belrero.gzgst.adapter.v3

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.gzgst.gd.bean.PoiBean

import com.belrero.gzgst.view.v3.ItemPoiSearchView

class SelectPositionAdapter (private val mContext: Context) : BaseVLayoutAdapter<PoiBean, RecyclerView.ViewHolder>() {

    private var listener: OnItemClickListener? = null
    private var mKeyWord: String = ""

    fun setKeyWord(keyWord: String?){
        // A null keyword is stored as an empty string, so mKeyWord stays non-null.
        mKeyWord = keyWord ?: ""
    }

    /**
     * Index of the selected row, or -1 for none; each bound row compares its position with it to
     * set its check status.
     */
    internal var checkPos: Int = -1

    fun setCheckPos(pos: Int) {
        checkPos = pos
        notifyDataSetChanged()
    }

    fun getCheckPos(): Int {
        return checkPos
    }

    fun getListener(): OnItemClickListener? {
        return listener
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }
    override fun onMyCreateViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ViewHolder(ItemPoiSearchView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Holders always come from onMyCreateViewHolder, so the cast to this adapter's ViewHolder
        // holds.
        val item: ViewHolder =
            holder as ViewHolder
        val bean = entities[position]
        item.setData(bean, position)
    }

    override fun getItemCount(): Int {
        return entities.size
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    inner class ViewHolder(itemView: ItemPoiSearchView) : RecyclerView.ViewHolder(itemView) {
        private val item: ItemPoiSearchView = itemView

        fun setData(bean: PoiBean, position: Int) {
            item.setCheckStatus(position == checkPos)
            // A null or non-String name or address is shown as an empty string.
            if(bean.name is String){
                item.setResultContent(bean.name)
            } else{
                item.setResultContent("")
            }
            if(bean.address is String){
                item.setResultInfo(bean.address as String)
            } else{
                item.setResultInfo("")
            }
            item.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Tapping the selected row clears it. For example, with checkPos 2, tapping
                    // row 2 sets -1 and redraws row 2 only.
                    if (position == checkPos) {
                        checkPos = -1
                        notifyItemChanged(position)
                    } else {
                        // Moving the selection redraws both rows. For example, going from 2 to 5
                        // refreshes rows 2 and 5 before the listener hears of row 5.
                        val oldPos = checkPos
                        checkPos = position
                        notifyItemChanged(oldPos)
                        notifyItemChanged(checkPos)

                        if (listener != null) {
                            listener!!.onItemClick(bean, position)
                        }
                    }
                }

            })
        }

    }

    /**
     * Same effect as setListener, but it takes a non-null listener.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(bean: PoiBean, position: Int)
    }

    /**
     * Collects every start index of key in str by searching again from one past each match. For
     * example, "a" in "banana" gives [1, 3, 5], and no match leaves just [-1].
     */
    private fun searchAllIndex(key: String, str: String): ArrayList<Int> {
        val indexes: ArrayList<Int> = ArrayList<Int>()
        var index: Int = str.indexOf(key)
        indexes.add(index)
        while (index != -1) {
            index = str.indexOf(key, index + 1)
            if (index != -1) {
                indexes.add(index)
            }
        }
        return indexes
    }
}
