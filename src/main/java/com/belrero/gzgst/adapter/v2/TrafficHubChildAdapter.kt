/*
 * Lists the stops of one hub in a nested RecyclerView. setDatas replaces the adapter's private
 * copy of the stops. Each row shows the stop name and, when a location was given at construction,
 * the straight-line distance to it in kilometres. Tapping a row or its navigation control reports
 * the stop and its position to mOnDataCallBackListener.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.gzgst.custom.bean.traffic.TrafficHubBean.StopsBean

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.belrero.gzgst.view.v2.ItemTrafficHubChildView

/**
 * latLng2 is fixed when the adapter is built. Distances use a new location only if a new adapter
 * is created.
 */
class TrafficHubChildAdapter(private val mContext: Context, private val latLng2: LatLng?) : RecyclerView.Adapter<TrafficHubChildAdapter.ViewHolder>(){
    /**
     * This is a private copy, so later changes to the caller's list do not show until setDatas is
     * called again.
     */
    private val list = ArrayList<StopsBean>()


    override fun getItemViewType(position: Int): Int {
        // Every row reports the same type, 2, so only one view class is ever created.
        return 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemTrafficHubChildView(mContext))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The list is cleared, then copied, then fully refreshed, with no per-item change notices.
     */
    fun setDatas(list: List<StopsBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }


    interface OnDataCallBackListener {
        fun onNav(bean: StopsBean, position: Int)
        fun onItemClick(bean: StopsBean, position: Int)
    }

    var mOnDataCallBackListener: OnDataCallBackListener? = null
    fun setOnDataCallBackListener(onDataCallBackListener: OnDataCallBackListener) {
        mOnDataCallBackListener = onDataCallBackListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(list.get(position),position)
    }

    inner class ViewHolder(private val item: ItemTrafficHubChildView) : RecyclerView.ViewHolder(item) {
        fun setData(childItem: StopsBean, position: Int) {
            item.setName(childItem.stopName)
            val location2 = LatLng(childItem.lat.toDouble(), childItem.lng.toDouble())
            if (latLng2 != null) {
                // calculateLineDistance returns metres, and dividing by 1000 gives kilometres. For
                // example, 1534.6 m becomes 1.5346, which is shown as "1.53". String.format
                // without a locale uses the device's default locale, so the decimal separator can
                // differ between devices.
                val distance: Float = AMapUtils.calculateLineDistance(location2, latLng2) / 1000
                item.setDis(" 距您" + java.lang.String.format("%.2f", distance) + "公里")
            } else {
                item.setDis(null)
            }
            // The position is captured when the row is bound, so it is the row's position at that
            // bind.
            item.setOnItemClickListener(object :ItemTrafficHubChildView.OnItemClickListener{
                override fun onNav() {
                    if (mOnDataCallBackListener!= null){
                        mOnDataCallBackListener!!.onNav(childItem, position)
                    }
                }
            })
            item.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if (mOnDataCallBackListener != null) {
                        mOnDataCallBackListener!!.onItemClick(childItem, position)
                    }
                }

            })

        }

    }


}
