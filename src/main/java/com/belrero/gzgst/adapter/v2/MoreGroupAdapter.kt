/*
 * Renders a vertical list of TabGroupItem groups, each with a title and a nested four-column grid
 * of its children. That grid is driven by a new MoreChildAdapter built on every bind. Child
 * clicks, adds and deletes come back through an anonymous listener that adds the group and its
 * position before forwarding. A single OnItemClickListener here therefore receives every event.
 * isEditAble is read when each group binds, so a new mode reaches only rows bound afterwards.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.data.bean.tab.TabChildItem
import cn.evmerix.data.data.bean.tab.TabGroupItem
import com.belrero.gzgst.R

class MoreGroupAdapter(private val mContext: Context) : RecyclerView.Adapter<MoreGroupAdapter.ViewHolder>() {

    private var datas: ArrayList<TabGroupItem> = ArrayList()
    var listener: OnItemClickListener? = null
    var isEditAble = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tab_group, parent, false))
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val group = datas[position]
        holder.setData(group, position)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Appends to the groups already held instead of replacing them, so passing the same list twice
     * shows each group twice; a null list is ignored with no redraw.
     */
    fun setDataList(dataList: ArrayList<TabGroupItem>?) {
        if (dataList != null) {
            datas.addAll(dataList)
            notifyDataSetChanged()
        }
    }

    /**
     * Only stores the flag and triggers no redraw; rows already on screen keep their old mode
     * until they are bound again.
     */
    fun setDataList(flag: Boolean) {
        isEditAble = flag
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val text: TextView
        private val recyclerView: RecyclerView
        fun setData(bean: TabGroupItem, position: Int) {
            text.text = bean.title
            // Layout manager and child adapter are rebuilt on every bind, so a recycled holder
            // carries no grid state from its previous group. With four columns, a group of 6 items
            // lays out as rows of 4 and 2.
            recyclerView.layoutManager = GridLayoutManager(mContext, 4)
            // Stops the inner grid from taking part in nested scrolling while it sits inside this
            // scrolling list.
            recyclerView.isNestedScrollingEnabled = false
            // Passes the flag's current value, which the child adapter then keeps for its whole
            // lifetime.
            val childAdapter = MoreChildAdapter(mContext, isEditAble)
            val childList = bean.items
            childAdapter.addData(childList)
            childAdapter.setOnItemClickListener(object : MoreChildAdapter.OnItemClickListener {
                override fun onItemClick(child: TabChildItem, childPosition: Int) {
                    if (listener != null) {
                        // position is this group's index at bind time, and childPosition is the
                        // index the inner adapter reported.
                        listener!!.onItemClick(bean, child, position, childPosition)
                    }
                }

                override fun onChildItemAdd(child: TabChildItem, childPosition: Int) {
                    if (listener != null) {
                        listener!!.onItemAdd(bean, child, position, childPosition)
                    }
                }

                override fun onChildItemDeleted(child: TabChildItem, childPosition: Int) {
                    if (listener != null) {
                        listener!!.onItemDelete(bean, child, position, childPosition)
                    }
                }
            })
            recyclerView.adapter = childAdapter
        }

        init {
            text = itemView.findViewById(cn.com.umeng.R.id.title)
            recyclerView = itemView.findViewById(com.hgsoft.qtt.R.id.recyclerView)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(group: TabGroupItem, bean: TabChildItem, groupPosition: Int, childPosition: Int)
        fun onItemAdd(group: TabGroupItem, bean: TabChildItem, groupPosition: Int, childPosition: Int)
        fun onItemDelete(group: TabGroupItem, bean: TabChildItem, groupPosition: Int, childPosition: Int)
    }
}
