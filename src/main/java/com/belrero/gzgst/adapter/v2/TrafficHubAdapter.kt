/*
 * Drives an expandable list of traffic hubs. Each TrafficHubBean is one group, and the entries of
 * its stops list are that group's children. Group rows show an icon, a label, the hub's count and
 * an expand arrow that follows the list's own expanded state. Child rows show only the stop name.
 * Both row types are recycled by storing the custom view as its own tag and reading it back when
 * convertView is reused.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter

import cn.evmerix.data.gzgst.custom.bean.traffic.TrafficHubBean
import cn.evmerix.libOss.glide.ImageLoaderHelper

import com.belrero.gzgst.R
import com.belrero.gzgst.view.v2.ItemTrafficHubChildView
import com.belrero.gzgst.view.v2.ItemTrafficHubGroupView

/**
 * beans is kept by reference. Group and child counts are read from it on every call, so a change
 * to the list or to a bean's stops shows only after the list is told to refresh.
 */
class TrafficHubAdapter(private var mContext: Context, private val beans: ArrayList<TrafficHubBean>) : BaseExpandableListAdapter(){
    override fun getGroup(groupPosition: Int): Any {
        return beans[groupPosition]
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        var bean = beans[groupPosition].stops[childPosition]
        val view: ItemTrafficHubChildView
        // A new view stores itself as its tag. A recycled convertView is read back through that
        // tag, so any view passed in must have been made here or the cast throws.
        val child = if (convertView == null){
            view = ItemTrafficHubChildView(mContext)
            view.tag = view
            view
        } else {
            view = convertView.tag as ItemTrafficHubChildView
            convertView
        }
        view.setName(bean.stopName)
        // A new listener is set on every bind, so a recycled row never keeps the listener from its
        // previous stop.
        view.setOnItemClickListener(object : ItemTrafficHubChildView.OnItemClickListener{
            override fun onNav() {

            }

        })
        return child
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // The !! makes a bean whose stops is null throw here instead of reporting zero children.
        return beans[groupPosition].stops?.size!!
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are plain positions, so the first child of every group gets id 0.
        return childPosition.toLong()
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return beans[groupPosition].stops[childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return beans.size
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val view: ItemTrafficHubGroupView
        var group = if (convertView == null) {
            view = ItemTrafficHubGroupView(mContext)
            view.tag = view
            view
        } else {
            view = convertView.tag as ItemTrafficHubGroupView
            convertView
        }
        // A recycled group view keeps its last icon and label, so the else branch clears both
        // rather than leaving them unchanged.
        when (beans[groupPosition].lineType){
            "1" -> {
                view.setImg("android.resource://" + mContext.packageName + "/2131231189")
                view.setName("铁路枢纽点")
                beans[groupPosition].stops?.getOrNull(0)?.lat
                beans[groupPosition].stops?.getOrNull(0)?.lng
            }
            else -> {
                ImageLoaderHelper.loadImage(mContext, "", view.findViewById(R.id.img), 0)
                view.setName("")
            }
        }
        view.setNumber(beans[groupPosition].count)


        // isExpanded comes from the list widget, so the arrow follows the widget's state and no
        // flag is kept on the bean.
        if(isExpanded){
            view.setExpand(true)
        } else {
            view.setExpand(false)
        }
        return group
    }


}
