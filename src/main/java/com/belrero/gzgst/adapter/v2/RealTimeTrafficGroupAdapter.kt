/*
 * Shows road groups, one ItemRoadStatusGroupView per RealTimeTrafficBean, each with a nested list
 * of child events. Every bind gives the view the shared RecycledViewPool, fills the header text,
 * loads the child list and applies the expanded state stored on the bean. A tap on a group toggles
 * that state and reports to OnDataCallBackListener. Taps inside the nested list are passed on
 * through the same listener as child taps.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficBean
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficChildBean
import com.belrero.gzgst.view.v2.ItemRoadStatusGroupView

class RealTimeTrafficGroupAdapter(private val mContext: Context, private val viewPool: RecyclerView.RecycledViewPool) :
    BaseVLayoutAdapter<RealTimeTrafficBean, RecyclerView.ViewHolder>() {
    private var mOnDataCallBackListener: OnDataCallBackListener? = null

    fun setOnDataCallBackListener(onDataCallBackListener: OnDataCallBackListener) {
        mOnDataCallBackListener = onDataCallBackListener
    }

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemRoadStatusGroupView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        holder as ViewHolder
        holder.setData(entities[position], position)
    }

    override fun getMyItemViewType(position: Int): Int {
        return 1
    }

    override fun getItemCount(): Int {
        return entities.size
    }


    inner class ViewHolder(itemView: ItemRoadStatusGroupView) :
        RecyclerView.ViewHolder(itemView) {
        val item = itemView
        fun setData(bean: RealTimeTrafficBean, position: Int) {
            // Runs on every bind and gives each group view the same viewPool that was passed to
            // the constructor.
            item.initRecyclerView(viewPool)
            // When both are null, a single space is shown. Otherwise routeName followed by the
            // direction is shown, or the direction with a leading space.
            if (bean.routeName == null && bean.driveDirection == null) {
                item.setName(" ")
            } else { //若路线信息为空，则显示主方向
                // Examples: routeName 'G60 Shanghai' with driveDirection 'east' gives 'G60
                // Shanghaieast'. A null routeName with 'east' gives ' east'. 'G60 Shanghai' with a
                // null direction gives 'G60 Shanghai'.
                item.setName(bean.routeName?.plus(bean.driveDirection ?: "") ?: (" " + bean.driveDirection))
            }
            if (bean.routeName != null) {
                // The icon name is the text after the first space, so 'G60 Shanghai' gives
                // 'Shanghai'. Without a space the whole name is used, and a null name gives an
                // empty string.
                if (bean.routeName.indexOf(" ") != -1) {
                    item.setIconName(
                        bean.routeName.substring(
                            bean.routeName.indexOf(" ") + 1,
                            bean.routeName.length
                        )
                    )
                } else {
                    item.setIconName(bean.routeName)
                }
            } else {
                item.setIconName("")
            }
            //路线编码
            item.setIconNo(bean.routeCode)

            item.seCause(bean.eventCause)

            item.setNumber(bean.count)
            //初始化recyclerview
            if (bean.list != null && item.getListItemCount()!! == 0) {
                item.setListData(bean.list)
            }
            item.setShowRecyclerView(bean.isShowRecyclerView)
            item.setOnDataCallBackListener(object :
                ItemRoadStatusGroupView.OnDataCallBackListener {
                override fun onItemClick(childItem: RealTimeTrafficChildBean, position: Int) {
                    mOnDataCallBackListener?.onChildItemClickItem(childItem, position)
                }
            })
            item.setOnClickListener {
                // The expanded flag is stored on the bean, so the setShowRecyclerView call in each
                // bind applies it again when the row is rebound.
                bean.isShowRecyclerView = !bean.isShowRecyclerView
                item.setExpand(bean.isShowRecyclerView)
                item.setShowRecyclerView(bean.isShowRecyclerView)
                mOnDataCallBackListener?.onClickItem(bean, position)
            }
        }
    }

    interface OnDataCallBackListener {
        fun onClickItem(bean: RealTimeTrafficBean, position: Int)

        fun onChildItemClickItem(bean: RealTimeTrafficChildBean, childPosition: Int)
    }
}
