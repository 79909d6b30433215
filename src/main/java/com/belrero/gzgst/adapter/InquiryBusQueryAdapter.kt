/*
 * Lists StationBean entities from BaseVLayoutAdapter as ItemInquiryBusQueryView rows showing name,
 * detail and distance. A visibility switch hides every row without discarding the entities, and
 * row clicks go to an optional listener along with the bean and its position.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.test.StationBean

import com.belrero.gzgst.view.ItemInquiryBusQueryView

class InquiryBusQueryAdapter(private val mContext: Context) : BaseVLayoutAdapter<StationBean, RecyclerView.ViewHolder>() {

    var listener: OnItemClickListener? = null
    private var show: Boolean = false

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemInquiryBusQueryView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(getEntities()[position], position)
    }

    override fun getItemCount(): Int {
        // While show is false, the adapter reports zero rows even when it holds entities. Because
        // show starts false, nothing appears until setVisible(true) is called.
        return if (show) getEntities().size else 0
    }

    inner class ViewHolder(itemView: ItemInquiryBusQueryView) : RecyclerView.ViewHolder(itemView) {

        private val item: ItemInquiryBusQueryView = itemView

        fun setData(bean: StationBean, position: Int) {
            item.setStationName(bean.name)
            item.setStationDetail(bean.detail)
            item.setDis(bean.dis)
            item.setOnClickListener {
                listener?.onItemClick(bean, position)
            }
        }

    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(bean: StationBean, position: Int)
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    fun setVisible(b: Boolean) {
        this.show = b
        // A full refresh is needed because the item count jumps at once between zero and the full
        // entity count.
        notifyDataSetChanged()
    }

}
