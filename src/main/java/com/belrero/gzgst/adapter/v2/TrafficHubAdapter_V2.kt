/*
 * Lists traffic hubs as RecyclerView rows. Each row is an ItemTrafficHubGroupView that holds its
 * own nested list of that hub's stops. All nested lists share viewPool and receive the current
 * location. setData sorts every hub's stops by distance from latLng2 before storing the list, so
 * setLocation must run before setData for the order to use the location. Tapping a row toggles the
 * nested list through a flag on the bean. Child taps and navigation requests are passed on to
 * listener.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.gzgst.custom.bean.traffic.TrafficHubBean
import cn.evmerix.data.gzgst.custom.bean.traffic.TrafficHubBean.StopsBean
import cn.evmerix.libOss.glide.ImageLoaderHelper

import com.amap.api.maps.model.LatLng
import com.belrero.gzgst.R
import com.belrero.gzgst.utils.DistanceUtils
import com.belrero.gzgst.view.v2.ItemTrafficHubGroupView

import java.util.Collections

class TrafficHubAdapter_V2(private val mContext: Context, private val viewPool: RecyclerView.RecycledViewPool) :
    BaseVLayoutAdapter<TrafficHubBean, RecyclerView.ViewHolder>() {
    /**
     * This is null until setLocation runs. It is read at two points: when setData sorts the stops
     * and when a row is bound.
     */
    private var latLng2: LatLng?=null
    /**
     * Child events go to whatever listener is set at the moment they fire. While this is null,
     * those events are dropped.
     */
    var listener: OnItemClickListener? = null

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemTrafficHubGroupView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as ViewHolder
        // entities is the list held by the base adapter, filled through setData.
        val bean = entities[position]
        viewHolder.setData(bean, position)
    }

    override fun getItemCount(): Int {
        return entities.size
    }

    override fun getMyItemViewType(position: Int): Int {
        // Every row has view type 0, so every row uses the same ViewHolder and view class.
        return 0
    }

    inner class ViewHolder(val item: ItemTrafficHubGroupView) : RecyclerView.ViewHolder(item) {
        fun setData(bean: TrafficHubBean, position: Int) {
            // The cast throws if stops is null or is a List type other than ArrayList. The
            // location passed here is the one current at bind time.
            item.initRecyclerView(bean.stops as ArrayList<StopsBean>,viewPool,latLng2)
            // Only lineType "1" to "7" set an icon and label. Any other value clears both.
            when (bean.lineType) {
                "1" -> {
                    item.setImg("android.resource://" + mContext.packageName + "/2131231189")
                    item.setName("铁路枢纽点")
                }
                "2" -> {
                    item.setImg("android.resource://" + mContext.packageName + "/2131231197")
                    item.setName("水路枢纽点")
                }
                "3" -> {
                    item.setImg("android.resource://" + mContext.packageName + "/2131231184")
                    item.setName("航空枢纽点")
                }
                "4" -> {
                    item.setImg("android.resource://" + mContext.packageName + "/2131231195")
                    item.setName("汽运枢纽点")
                }
                "5" -> {
                    item.setImg("android.resource://" + mContext.packageName + "/2131231193")
                    item.setName("地铁枢纽点")
                }
                "6" -> {
                    item.setImg("android.resource://" + mContext.packageName + "/2131231191")
                    item.setName("乡村枢纽点")
                }
                "7" -> {
                    item.setImg("android.resource://" + mContext.packageName + "/2131231187")
                    item.setName("空巴枢纽点")
                }
                else -> {
                    ImageLoaderHelper.loadImage(mContext, "", item.findViewById(R.id.img), 0)
                    item.setName("")
                }
            }
            item.setNumber(bean.count)
            // The open or closed state is stored on the bean, not the view, so a recycled view
            // shows each hub's own state when it is bound again.
            item.setShowRecyclerView(bean.isShowRecyclerView)
            // Each tap flips the bean's flag and updates both the arrow and the nested list. For
            // example, a false flag becomes true, the arrow turns to expanded and the list is
            // shown.
            item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    bean.isShowRecyclerView = !bean.isShowRecyclerView
                    item.setExpand(bean.isShowRecyclerView)
                    item.setShowRecyclerView(bean.isShowRecyclerView)
                }

            })
            // This wraps the nested list's callbacks and reads listener only when an event fires,
            // so a listener set after binding still receives the events.
            item.setOnDataCallBackListener(object : ItemTrafficHubGroupView.OnDataCallBackListener {
                override fun onItemClick(childItem: StopsBean, position: Int) {
                    listener?.onItemClick(childItem, position)
                }

                override fun onNav(childItem: StopsBean, position: Int) {
                    listener?.onNav(childItem, position)
                }

            })
        }

    }

    interface OnItemClickListener {
        fun onNav(childItem: StopsBean, position: Int)
        fun onItemClick(childItem: StopsBean, position: Int)
    }
    //获取当前位置坐标LatLng
    fun setLocation(ll: LatLng){
        // The stored data is not re-sorted here. The new location affects only the next setData
        // call and rows bound after this call.
        latLng2=ll
    }

    //外部接口
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Each hub's stops are sorted in place before the base class stores the list. Hubs with null
     * stops are skipped, and a null dataList is passed straight to super.
     */
    override fun setData(dataList: MutableList<TrafficHubBean>?) {
        dataList?.forEach {
            if (it.stops != null){
                sortDatas(it.stops)
            }
        }
        super.setData(dataList)
    }
    /**
     * 排序
     */
    fun sortDatas(datas: List<StopsBean?>) {
        // Nearer stops come first.
        Collections.sort(datas) { bean, bean1 ->
            val distance: Double =DistanceUtils.computerDistance(
                bean?.lat, bean?.lng, latLng2?.latitude.toString(),
                latLng2?.longitude.toString()
            )
            // Both distances are recomputed on every comparison, so each stop is measured many
            // times during one sort.
            val distance1: Double =DistanceUtils.computerDistance(
                bean1?.lat, bean1?.lng, latLng2?.latitude.toString(),
                latLng2?.longitude.toString()
            )
            // Collections.sort is stable, so stops at equal distance keep their incoming order.
            distance.compareTo(distance1)
        }
    }


}
