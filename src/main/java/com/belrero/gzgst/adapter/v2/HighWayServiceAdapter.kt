/*
 * Feeds an expandable list in which each group is one highway bean and its children are that
 * bean's list of facility beans. Group rows show the highway's name, number, count and expanded
 * state. Child rows show a facility's name, its distance from the location given to setLocation,
 * and, for some facility types, a phone button. The type from setType and the location are read
 * only while rows are bound, so both should be set before the list draws, and changing them does
 * not redraw rows by itself. Taps on a child's navigate or phone control go to listener with the
 * tapped bean and its positions.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter

import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceChildBean
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceGroupBean

import com.amap.api.maps.model.LatLng
import com.belrero.gzgst.utils.DistanceUtils
import com.belrero.gzgst.view.v2.ItemHighWayChildView
import com.belrero.gzgst.view.v2.ItemHighWayGroupView

import java.util.ArrayList

class HighWayServiceAdapter(context: Context, private val beans: ArrayList<HighWayServiceGroupBean>) : BaseExpandableListAdapter() {
    /**
     * Facility type codes compared with chooseType; in this adapter only TYPE_RESCUE_CENTER and
     * TYPE_REPAIR change behaviour, by showing the phone button.
     */
    companion object {
        const val TYPE_SERVICE_AREA = 1
        const val TYPE_GASOLINE = 2
        const val TYPE_RESCUE_CENTER = 3
        const val TYPE_TOLL_STATION = 4
        const val TYPE_REPAIR = 5
    }


    interface OnItemClickListener {
        fun callPhone(childBean: HighWayServiceChildBean, groupPosition: Int, childPosition: Int)
        fun nav(childBean: HighWayServiceChildBean, groupPosition: Int, childPosition: Int)
    }
    private var mContext: Context
    private var chooseType: Int = 0
    private var latLng2: LatLng? = null
    var listener: OnItemClickListener? = null
    init {
        mContext = context
    }

    fun setType(type: Int) {
        chooseType = type
    }

    fun getType(): Int {
        return chooseType
    }

    override fun getGroupCount(): Int {
        return beans.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A group whose list is null reports zero children, so the list never asks getChildView
        // for that group.
        return if(beans[groupPosition].list!=null) beans[groupPosition].list.size else 0
    }

    override fun getGroup(groupPosition: Int): Any {
        return beans[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // For a group with a null list this returns an empty string rather than a child bean, so a
        // caller casting the result must check its type.
        return if (beans[groupPosition].list!=null) beans[groupPosition].list[childPosition] else ""
    }

    /**
     * Ids are plain positions: the group id is groupPosition and the child id is childPosition, so
     * the second child of every group has id 1.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }
    fun setLocation(ll: LatLng) {
        latLng2 = ll
    }
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View? {
        val view: ItemHighWayGroupView
        val retView: View
        // The new view is stored as its own tag so that a recycled convertView can be cast back to
        // ItemHighWayGroupView in the else branch.
        if(convertView == null) {
            view = ItemHighWayGroupView(mContext)
            retView = view
            retView.tag = view
        } else {
            view = convertView.tag as ItemHighWayGroupView
            retView = convertView
        }
        val item = beans[groupPosition]
        view.setName(item.highway)
        view.setNumber(beans[groupPosition].total)
        view.setType(chooseType)
        view.setIconTitle("国家高速")
        view.setIconNo(beans[groupPosition].highwayNo)
        view.setIconName(beans[groupPosition].highway)
        if (isExpanded) {
            view.setExpand(true)
        } else {
            view.setExpand(false)
        }
        return retView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View? {
        // No null check is needed here because getChildrenCount returns zero for a null list, so
        // this is only reached when the list is non-null.
        val item  = beans[groupPosition].list[childPosition]
        val view:ItemHighWayChildView
        val retView: View
        if (convertView == null) {
            view = ItemHighWayChildView(mContext)
            retView = view
            retView.tag = view
        } else {
            view = convertView.tag as ItemHighWayChildView
            retView = convertView
        }
        view.setName(item.name)
        // If setLocation has not been called, latLng2 is null and both strings passed for the
        // current position are the text "null".
        view.setDis(DistanceUtils.computerHandlerDistance(item.lat, item.lng, latLng2?.latitude.toString(), latLng2?.longitude.toString()))
        view.setLocation(item.highway)
        if(chooseType == TYPE_RESCUE_CENTER || chooseType == TYPE_REPAIR) {
            view.showPhone(true)
        } else {
            view.showPhone(false)
        }
        // A fresh listener is attached on every bind, so a recycled row reports the bean and
        // positions it currently shows; the outer listener is looked up at tap time, so a listener
        // set later still receives taps.
        view.setOnItemClickListener(object : ItemHighWayChildView.OnItemClickListener {
            override fun onNav() {
                listener?.nav(item,groupPosition, childPosition)
            }

            override fun onPhoneCall() {
                listener?.callPhone(item,groupPosition, childPosition)
            }

        })
        return retView
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

}
