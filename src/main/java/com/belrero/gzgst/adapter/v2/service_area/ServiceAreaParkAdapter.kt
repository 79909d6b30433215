/*
 * Shows parking-related service entries, each in an ItemServiceAreaParkView built in code. Each
 * entry gets a name, an optional nested list of details and a type-specific image.
 */
package com.belrero.gzgst.adapter.v2.service_area

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.gzgst.custom.bean.traffic.v2_2.ServiceInfoListBean

import com.belrero.gzgst.R
import com.belrero.gzgst.view.v2.ItemServiceAreaParkView

import java.util.ArrayList

class ServiceAreaParkAdapter(
    private val mContext: Context,
    private val list: ArrayList<ServiceInfoListBean>,
) : RecyclerView.Adapter<ServiceAreaParkAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemServiceAreaParkView(mContext))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(list[position], position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: ItemServiceAreaParkView) : RecyclerView.ViewHolder(itemView) {
        fun setData(bean: ServiceInfoListBean, position: Int) {
            (itemView as ItemServiceAreaParkView).run {
                setName(bean.name)
                // The nested list is set only when other is non-null and non-empty. Otherwise the
                // view keeps whatever list it held before, which may come from an earlier entry
                // because holders are reused.
                if (bean.other != null && bean.other.size > 0) {
                    setRecyclerView(bean.other)
                }
                // Only types 19, 20 and 21 pick an image. Any other type calls no setImg and keeps
                // the current image.
                when (bean.type) {
                    19 -> {
                        setImg(R.drawable.img_services_detail_parking_blue)
                    }
                    20 -> {
                        setImg(R.drawable.img_services_detail_charging_pile_red)
                    }
                    21 -> {
                        setImg(R.drawable.img_services_detail_aerated_orange)
                    }
                }
            }
        }
    }
}
