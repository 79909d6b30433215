/*
 * Feeds an ExpandableListView with search results grouped as SearchGroupBean entries. Each group
 * row shows the group's name, type and total, and each child row uses one of four layouts chosen
 * from its group's type. getChildType turns that type into the view type that getChildView
 * switches on, so a recycled convertView always comes from a row of the same layout. Highway
 * children show their distance from the point passed to setLocation and forward navigation taps to
 * the listener. Service area and gas station children show only a title, and every other type
 * shows a traffic event row.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import cn.evmerix.data.gzgst.custom.bean.search.SearchGroupBean

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.belrero.gzgst.R
import com.belrero.gzgst.view.v2.ItemHighWayChildView
import com.belrero.gzgst.view.v2.ItemRoadStatusDetailView
import com.belrero.gzgst.view.v2.ItemSearchGroupView

import java.util.ArrayList

/**
 * @Description:    综合搜索
 * @Packag: :       com.belrero.gzgst.adapter.v2
 */
class ComprehensiveSearchAdapter(
    context: Context,
    private val beans: ArrayList<SearchGroupBean>
) : BaseExpandableListAdapter() {

    /**
     * Used to build the custom item views and to inflate layouts in getGroupView and getChildView.
     */
    private var mContext: Context

    init {
        this.mContext = context
    }

    override fun getGroup(groupPosition: Int): Any {
        return beans[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // A group whose list is null yields an empty string instead of a child bean.
        return if (beans[groupPosition].list != null) beans[groupPosition].list[childPosition] else ""
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildTypeCount(): Int {
        // This count must be greater than every value getChildType returns, and the types 1 to 4
        // all fall within the allowed range of 0 to 4.
        return 5
    }

    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        // The type depends only on the group, so all children of one group share a layout; for
        // example, a group of type 7 falls to 4 and is drawn as a road status row.
        return when (beans[groupPosition].type) {
            1 -> {//1、高速 2.服务区 3.加油站 4.路况
                1
            }
            2 -> {
                2
            }
            3 -> {
                3
            }
            else -> {
                4
            }
        }
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {

        // The custom group view acts as its own holder and is stored in its own tag, so a recycled
        // convertView can be cast back to it.
        var holder: ItemSearchGroupView?
        var view: View?
        if (convertView == null) {
            holder = ItemSearchGroupView(mContext)
            view = holder
            view.tag = holder

        } else {
            view = convertView
            holder = view.tag as ItemSearchGroupView
        }
        holder.setName(beans[groupPosition].name)
        holder.setType(beans[groupPosition].type)
        holder.setNumber(beans[groupPosition].total)
        // A recycled view may still show the other state, so the indicator is set explicitly on
        // every bind.
        if (isExpanded) {
            holder.setExpand(true)
        } else {
            holder.setExpand(false)
        }
        return view
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // This shadows the parameter so each branch can assign a newly built view, and every
        // branch leaves it non-null before the return.
        var convertView = convertView
        val childType = getChildType(
            groupPosition, childPosition
        )
        val item = beans[groupPosition].list[childPosition]
        when (childType) {
            1 -> { //直接渲染高速
                var holder: ItemHighWayChildView?
                var view: View?
                if (convertView == null) {
                    holder = ItemHighWayChildView(mContext)
                    view = holder
                    view.tag = holder

                } else {
                    view = convertView
                    holder = view.tag as ItemHighWayChildView
                }
                holder.setName(item.title)
                // calculateLineDistance gives metres as a float, and dividing by 1000 gives
                // kilometres; for example, 12345 m becomes 12.345 and is shown as "12.35 公里".
                val dis = AMapUtils.calculateLineDistance(
                    LatLng(item.lat.toDouble(), item.lng.toDouble()), latLng2
                ) / 1000
                val format = String.format("%.2f", dis)
                holder.setDis("$format 公里")
                // A new listener is set on every bind, so a recycled row navigates with its
                // current item and positions rather than those of the row it showed before.
                holder.setOnItemClickListener(object :
                    ItemHighWayChildView.OnItemClickListener {

                    override fun onNav() {
                        /*调用接口执行实现方法*/
                        listener?.nav(item, groupPosition, childPosition)
                    }

                    override fun onPhoneCall() {}
                })

                convertView = view
            }
            // 服务区
            2 -> {
                var holder: ViewHolderChild2?
                if (convertView == null) {
                    // The layout is inflated without a parent, and the TextView found by id is
                    // kept in the holder stored in the tag, so later binds skip the lookup.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.text, null)
                    holder = ViewHolderChild2()
                    holder.tvName = convertView.findViewById(com.hgsoft.qtt.R.id.tvName)
                    convertView.tag = holder
                } else {
                    holder = convertView.tag as ViewHolderChild2
                }
                holder.tvName?.text = item.title


            }


            // 加油站
            3 -> {
                var holder: ViewHolderChild2?
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.text, null)
                    holder = ViewHolderChild2()
                    holder.tvName = convertView.findViewById(com.hgsoft.qtt.R.id.tvName)
                    convertView.tag = holder
                } else {
                    holder = convertView.tag as ViewHolderChild2
                }
                holder.tvName?.text = item.title


            }
// 路况
            else -> {
                var holder: ItemRoadStatusDetailView?
                var view: View?
                if (convertView == null) {
                    holder = ItemRoadStatusDetailView(mContext)
                    view = holder
                    view.tag = holder
                    convertView = view
                } else {
                    view = convertView
                    holder = view.tag as ItemRoadStatusDetailView
                }
                holder.setName(item.title)
                // The reason text is fixed, and only the name and event type change from item to
                // item.
                holder.setReason("交通事件")
                holder.setStatusStr(item.eventType)


            }
        }

        return convertView!!
    }

    /**
     * Holds the title TextView for the type 2 and type 3 child rows, and getChildView fills tvName
     * right after inflating.
     */
    inner class ViewHolderChild2 {

        var tvName: TextView? = null

        fun ViewHolderChild2(convertView: View) {
            tvName = convertView.findViewById(com.hgsoft.qtt.R.id.tvName)
        }

    }

    override fun getGroupCount(): Int {
        return beans.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A null list counts as zero children, so that group expands to nothing.
        return if (beans[groupPosition].list != null) beans[groupPosition].list.size else 0
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * The origin for the highway distance in getChildView, replaced on each setLocation call.
     */
    private var latLng2: LatLng? = null
    fun setLocation(ll: LatLng) {
        this.latLng2 = ll

    }

    /**
     * Receives nav callbacks from highway child rows; while it is null, onNav does nothing.
     */
    var listener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /*item里面view的点击事件*/
    interface OnItemClickListener {
        fun nav(item: SearchGroupBean.ListBean, groupPosition: Int, childPosition: Int)
    }
}
