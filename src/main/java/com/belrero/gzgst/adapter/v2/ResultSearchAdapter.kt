/*
 * Shows POI search results from the base adapter's entity list. It colours every occurrence of the
 * current keyword in each result name and picks a secondary line from the first available address
 * field. setKeyWord only stores the keyword, and rows pick it up when they are next bound. Taps go
 * through the optional listener with the bean and its bind-time position.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.gzgst.gd.bean.PoiBean

import com.belrero.gzgst.R
import com.belrero.gzgst.view.v2.ItemResultSearchView

class ResultSearchAdapter(private val mContext: Context) : BaseVLayoutAdapter<PoiBean, RecyclerView.ViewHolder>() {

    /**
     * Never null; an empty value turns highlighting off.
     */
    private var mKeyWord: String = ""

    var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(bean: PoiBean, position: Int)
    }

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemResultSearchView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val holder = holder as ViewHolder
        val bean = getEntities()[position]
        holder.setData(bean, position)
    }

    override fun getItemCount(): Int {
        return getEntities().size
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    inner class ViewHolder(itemView: ItemResultSearchView) : RecyclerView.ViewHolder(itemView) {
        private val item: ItemResultSearchView = itemView

        fun setData(bean: PoiBean, position: Int) {
            val name = bean.name
            run {
                // When name is not a String, the content line is left untouched.
                if (name is String) {
                    if (!TextUtils.isEmpty(mKeyWord)) {
                        val spannableString = SpannableString(name)
                        // Highlights every occurrence of the keyword in the name
                        for (integer in searchAllIndex(mKeyWord, name)) {
                            // searchAllIndex yields only -1 when there is no match, so this branch
                            // shows the plain name; e.g. key "ab" in "abcab" gives [0, 3] and two
                            // spans, while key "x" gives [-1].
                            if (integer != -1) {
                                val span =
                                    ForegroundColorSpan(mContext.resources.getColor(R.color.blue1))
                                spannableString.setSpan(
                                    span,
                                    integer,
                                    integer + mKeyWord.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                // Each pass sets the same spannable again, so after the loop the
                                // view shows every span that was added.
                                item.setResultContent(spannableString)
                            } else {
                                item.setResultContent(name)
                                break
                            }
                        }
                    } else {
                        item.setResultContent(name)
                    }
                }
            }
            val address = bean.address
            val adName = bean.adname
            val cityName = bean.cityname
            run {
                // Falls back from address to adname to cityname, then to an empty string so that a
                // recycled row does not keep older text.
                if (address is String) {
                    item.setResultInfo(address)
                } else if (adName is String) {
                    item.setResultInfo(adName)
                } else if (cityName is String) {
                    item.setResultInfo(cityName)
                } else {
                    item.setResultInfo("")
                }
            }
            item.setOnClickListener {
                listener?.onItemClick(bean, position)
            }
        }
    }

    /**
     * Null becomes empty. This does not notify the adapter, so call it before the list is bound or
     * refreshed.
     */
    fun setKeyWord(keyWord: String?) {
        this.mKeyWord = keyWord ?: ""
    }

    // Start indices of all matches of key in str; holds only -1 when there is none
    private fun searchAllIndex(key: String, str: String): ArrayList<Int> {
        val list: ArrayList<Int> = arrayListOf()
        var index = str.indexOf(key, 0)
        list.add(index)
        // Each search starts one past the last hit, so overlapping matches count: "aa" in "aaa"
        // gives [0, 1].
        while (index != -1) {
            index = str.indexOf(key, index + 1)
            if (index != -1) list.add(index)
        }
        return list
    }
}
