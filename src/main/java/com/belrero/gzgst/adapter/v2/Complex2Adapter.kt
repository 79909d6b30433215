/*
 * Lists combined travel plans in a RecyclerView and picks one of two row views for each plan by
 * its type. Types 8 and above get an ItemComplexView2 row with distance, time and plan-count text.
 * Lower types get an ItemComplexLongTravelView2 row with stops, times, fare and a mode label.
 * getItemViewType, onCreateViewHolder and onBindViewHolder all split on the same type >= 8 test,
 * so the cast in onBindViewHolder matches the holder that was created. Both holders number the row
 * from its position and send taps to the shared listener.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belrero.gzgst.R
import com.belrero.gzgst.location.bean.ComplexTravelListBean
import com.belrero.gzgst.ui.index.function_line_selection.ComplexLineActivity
import com.belrero.gzgst.utils.TimerUtils
import com.belrero.gzgst.view.v2.ItemComplexLongTravelView2
import com.belrero.gzgst.view.v2.ItemComplexView2

class Complex2Adapter(private val mContext: Context, private var list: ArrayList<ComplexTravelListBean>) : RecyclerView.Adapter<Complex2Adapter.ViewHolder>(){
    //点击事件
    var listener:OnItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // getItemViewType returns 1 for types below 8; any other value, which in practice is 2,
        // builds the compact row.
        if(viewType==1){
            return ViewHolder1(ItemComplexLongTravelView2(mContext))
        }else{
            return ViewHolder2(ItemComplexView2(mContext))
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        val bean = list[position]
        when{
            // For example, type 9 gives view type 2 (ViewHolder2) and type 3 gives 1
            // (ViewHolder1).
            bean.type >= 8 -> return 2
            else -> return 1

        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This is the same test as in getItemViewType; if the two ever differ, the holder cast
        // below throws ClassCastException.
        if (list[position].type >= 8){
            holder as ViewHolder2
            holder.setData(list[position],position)
        }else{
            holder as ViewHolder1
            holder.setData(list[position],position)
        }
    }

    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewHolder1(itemView: ItemComplexLongTravelView2) : ViewHolder(itemView) {
        private val item = itemView

        fun setData(bean: ComplexTravelListBean, position: Int) {
            // Plan numbers are 1-based, so position 0 shows as plan 1.
            item.setSolutionNo(position + 1)
            val list = bean.getmTravelListBean().comTraveVOList
            // Index 1, not 0, is taken as the first stop, so the list must hold at least two
            // entries or this throws IndexOutOfBoundsException.
            val firstOne = list[1]
            val lastOne = list[bean.getmTravelListBean().comTraveVOList.size - 1]
            //换乘的时候需要多去取一个换乘站点的数据
            if (bean.getmTravelListBean().comTraveVOList.size == 4) {
                // With four entries, e.g. [A, B, C, D], the row shows start 去B, end 去D and a
                // middle line of B and C.
                item.startLocation("去" + firstOne.getStationName())
                item.endLocation("去" + lastOne.getStationName())
                item.middleLine(bean.getmTravelListBean().comTraveVOList[1].getStationName(), bean.getmTravelListBean().comTraveVOList[2].getStationName())
            } else if (bean.getmTravelListBean().comTraveVOList.size == 2) {
                // With two entries, [A, B], firstOne is B, so only 去B is shown and the end and
                // middle are cleared.
                item.startLocation("去" + firstOne.getStationName())
                item.endLocation(null)
                item.middleLine(null, null)
            } else { // a recycled row may hold another plan's stops
                item.startLocation(null)
                item.endLocation(null)
                item.middleLine(null, null)
            }
            var startTime: String
            // Null times and fare become empty strings, so the checks and concatenation below
            // never print "null".
            startTime = if (bean.getmTravelListBean().startTime == null) "" else bean.getmTravelListBean().startTime
            var endTime: String
            endTime = if (bean.getmTravelListBean().endTime == null) "" else bean.getmTravelListBean().endTime
            var ticketPay: String
            ticketPay = if (bean.getmTravelListBean().ticketPay == null) "" else bean.getmTravelListBean().ticketPay

            // Only when all three are empty is the info line cleared; e.g. start 08:00, end 10:30
            // and fare 25 give "08:00 - 10:30  约25元", and with no fare the 约…元 part is left off.
            if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime) && TextUtils.isEmpty(ticketPay)) {
                item.middleLineInfo(null)
            } else {
                if (TextUtils.isEmpty(ticketPay)) {
                    item.middleLineInfo(startTime + " - " + endTime + "  ")
                } else {
                    item.middleLineInfo(startTime + " - " + endTime + "  " + "约" + ticketPay + "元")
                }
            }
            // Types 1, 3, 4 and 6 set the mode label and two icons; any other type below 8 makes
            // no setType call, so the row keeps whatever was set before.
            when (bean.type) {
                1 -> item.setType("火车换乘方式", R.drawable.ic_route_the_train_black, R.drawable.ic_route_train_blue)
                6 -> item.setType("班车乘坐方式", R.drawable.ic_route_tong_village_black, R.drawable.ic_route_passenger_blue)
                3 -> item.setType("飞机乘坐方式", R.drawable.ic_route_the_plane_black, R.drawable.ic_route_plane_blue)
                4 -> item.setType("大巴式乘坐方式", R.drawable.ic_route_passenger_black, R.drawable.ic_route_passenger_blue)
            }
            item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // bean and position are captured at bind time, so the callback reports the
                    // position the row had when it was last bound.
                    listener?.onItemClick(bean, position)
                }
            })
        }
    }

    inner class ViewHolder2(itemView: ItemComplexView2) : ViewHolder(itemView) {
        private val item = itemView
        fun setData(bean: ComplexTravelListBean, position: Int) {
            // Numbered from 1, the same way as in ViewHolder1.
            item.setSolutionNo(position + 1)
            // BUS_TYPE (11) always shows the shortest/least labels, and TCC_TYPE (12) hides distance
            // and time, whatever solutionSize is.
            if (bean.type == ComplexLineActivity.BUS_TYPE) {
                // Distance is divided by 1000 and shown to two decimals, e.g. 12345 becomes
                // 最短12.35公里.
                item.setDistance("最短"+String.format("%.2f",bean.distance/1000.0)+"公里")
                item.setTime("最少" + TimerUtils.formatTimeS(bean.time))
                item.setSolutionSize("共" + bean.solutionSize + "个方案")
            } else if (bean.type == ComplexLineActivity.TCC_TYPE) {
                item.setDistance(null)
                item.setTime(null)
                item.setSolutionSize("共" + bean.solutionSize + "个方案")
            } else {
                // With one or more plans, the figures get the 最短/最少 prefixes and the plan count is
                // shown; otherwise the bare figures are shown and setSolutionSize is not called.
                if (bean.solutionSize >= 1) {
                    //最短几公里
                    item.setDistance("最短" + String.format("%.2f",bean.distance/1000.0) + "公里")
                    //最少几小时
                    item.setTime("最少" + TimerUtils.formatTimeS(bean.time))
                    //共?个方案
                    item.setSolutionSize("共" + bean.solutionSize + "个方案")
                } else {
                    //几公里 = 默认没方案
                    item.setDistance(String.format("%.2f",bean.distance/1000.0) + "公里")
                    //几小时
                    item.setTime(TimerUtils.formatTimeS(bean.time))
                }
            }
            // The raw type is passed on here, unlike ViewHolder1, which maps each type to a label
            // and icons itself.
            item.setType(bean.type)
            item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listener?.onItemClick(bean, position)
                }
            })
        }
    }



    /**
     * Receives the bound bean and its bind-time position when a row of either kind is tapped.
     */
    interface OnItemClickListener {
        fun onItemClick(bean: ComplexTravelListBean, position: Int)
    }

    //点击事件处理
    fun setOnItemClickListener(listener: OnItemClickListener) {
        // Replaces any earlier listener; the public field can also be set directly.
        this.listener = listener
    }

}
