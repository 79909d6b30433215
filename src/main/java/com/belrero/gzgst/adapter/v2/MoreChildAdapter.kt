/*
 * Shows a flat list of TabChildItem entries as tiles, each with a name and a loaded image, and in
 * edit mode adds a button whose icon and callback depend on the item's isDelete flag. addData
 * swaps in a whole list and redraws. onBindViewHolder hands each item to ViewHolder.setData, which
 * attaches fresh click listeners on every bind. Those listeners report the item and its position
 * to OnItemClickListener, and long presses send the holder itself to DragListener.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.data.bean.tab.TabChildItem
import cn.evmerix.libOss.glide.ImageLoaderHelper
import com.belrero.gzgst.R

/**
 * isEditAble is a constructor val read on every bind, so the mode is fixed for this adapter's
 * lifetime; switching it means building a new adapter.
 */
class MoreChildAdapter(private val mContext: Context, private val isEditAble: Boolean) : RecyclerView.Adapter<MoreChildAdapter.ViewHolder>() {
    private var list: ArrayList<TabChildItem>
    var listener: OnItemClickListener? = null
    private var dragListener: DragListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_travel_service, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        holder.setData(data, position, holder)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Replaces rather than appends: the adapter keeps the caller's list object itself, and
     * notifyDataSetChanged rebinds every visible tile.
     */
    fun addData(list: ArrayList<TabChildItem>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun setDraglistener(draglistener: DragListener) {
        dragListener = draglistener
    }

    inner  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val text: TextView
        private val img: ImageView
        private val bg: RelativeLayout
        private val iv: TextView
        private val rl_item: RelativeLayout
        /**
         * The holder argument is the same ViewHolder this method runs on; it is only passed on to
         * dragItem.
         */
        fun setData(child: TabChildItem, childPosition: Int, holder: ViewHolder) {
            text.text = child.name
            ImageLoaderHelper.loadImage(
                mContext,
                child.img,
                img,
                R.drawable.img_imformation_normal
            )
            if (isEditAble) {
                bg.setBackgroundColor(mContext.getResources().getColor(R.color.common_background))
                iv.visibility = View.VISIBLE
                // The flag picks both the icon and the callback together: isDelete true shows the
                // red delete icon and reports onChildItemDeleted, false shows the blue add icon
                // and reports onChildItemAdd.
                if (child.isDelete) {
                    iv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_evaluation_del_red, 0)
                } else {
                    iv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_evaluation_add_blue, 0)
                }
                // The lambda captures child and childPosition as they were at this bind, so the
                // position reported is the one the tile was last bound with.
                iv.setOnClickListener {
                    if (child.isDelete) {
                        if (listener != null) {
                            listener!!.onChildItemDeleted(child, childPosition)
                        }
                    } else {
                        if (listener != null) {
                            listener!!.onChildItemAdd(child, childPosition)
                        }
                    }
                }
            } else {
                // Outside edit mode the button is GONE, so neither add nor delete can be reported
                // from this tile.
                bg.setBackgroundColor(mContext.getResources().getColor(R.color.white))
                iv.visibility = View.GONE
            }
            rl_item.setOnClickListener {
                Log.e("child",child.name)
                if(listener!=null){
                    listener!!.onItemClick(child, childPosition)
                }
            }
            // Returning false leaves the long press unconsumed after the drag listener has been
            // told.
            itemView.setOnLongClickListener {
                if(dragListener!=null){
                    dragListener!!.dragItem(holder)
                }
                false
            }
        }

        /**
         * Runs once per holder, so the five views are looked up at creation and reused across
         * binds.
         */
        init {
            text = itemView.findViewById(R.id.tvTravelTab)
            img = itemView.findViewById(com.hgsoft.qtt.R.id.img)
            iv = itemView.findViewById(R.id.iv)
            bg = itemView.findViewById(R.id.img_bg2)
            rl_item=itemView.findViewById(R.id.rl_item)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(child: TabChildItem, childPosition: Int)
        fun onChildItemAdd(child: TabChildItem, childPosition: Int)
        fun onChildItemDeleted(child: TabChildItem, childPosition: Int)
    }
    /**
     * Receives the row's ViewHolder rather than the item, letting the caller work with that row
     * directly.
     */
    interface DragListener{
        fun dragItem(holder: RecyclerView.ViewHolder)
    }

    /**
     * The list starts empty, so getItemCount returns 0 until addData is called.
     */
    init {
        list = ArrayList()
    }
}
