/*
 * Binds route-planning BusPath results into ItemBusView rows. Each row shows the travel time and
 * walking distance, the bus line names of every step, and a boarding line built from the first
 * step's first bus line. Rows are created and bound through the base adapter's onMy* hooks, all as
 * view type 0. getFriendlyTime formats the path's duration, which is given in seconds.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter

import com.amap.api.services.route.BusPath
import com.belrero.gzgst.view.v2.ItemBusView

class BusAdapter(private val mContext: Context) : BaseVLayoutAdapter<BusPath, RecyclerView.ViewHolder>() {

    var listener: OnItemClickListener? = null

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemBusView(mContext))
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        holder as ViewHolder
        holder.setData(getEntities()[position], position)
    }

    override fun getItemCount(): Int = entities.size

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    inner class ViewHolder(itemView: ItemBusView) : RecyclerView.ViewHolder(itemView) {
        private val item = itemView

        fun setData(bean: BusPath?, position: Int) {
            bean?.apply {
                item.setTimeAndDis(getFriendlyTime(duration), "步行" + walkDistance / 1000 + "公里")
                val busNames = StringBuilder()
                // Each step appends each of its line names followed by "/", then " -> ". steps
                // must be non-null here, because !! throws otherwise.
                for (i in steps!!.indices) {
                    for (j in steps[i].busLines.indices) {
                        val busLine = steps[i].busLines[j]
                        busNames.apply {
                            append(busLine.busLineName)
                            append("/")
                        }
                    }
                    busNames.append(" -> ")
                }
                // Beyond 8 characters, the 8 characters before the last one are cut and the final
                // one is kept. For example, a 20-character string keeps indices 0 to 10 plus its
                // trailing space, which leaves 12 characters.
                if (busNames.length > 8) {
                    busNames.delete(busNames.length - 9, busNames.length - 1)
                }
                item.setBuses(busNames.toString())

                if (steps != null && steps.isNotEmpty()) {
                    val step = bean.steps[0]
                    // The info line is set only if the first step has at least one bus line. A
                    // missing departure station name becomes empty text.
                    steps[0].busLines?.let {
                        if (it.isNotEmpty()) {
                            val lastName = step?.busLines?.get(0)?.departureBusStation?.busStationName ?: ""
                            item.setInfo("${bean.steps[0].busLines[0].passStationNum}个站·${bean.cost}元${lastName}上车")
                        }
                    }
                }
            }
        }
    }

    /**
     * 把秒数转化成时分秒
     *
     * @param second 秒数
     */
    private fun getFriendlyTime(second: Long): String {
        // Only values above 3600 show hours, so 3600 gives 60分钟. 3725 gives 1小时2分钟, and 45 gives
        // 45秒.
        return when {
            second > 3600 -> {
                val hour = second / 3600
                val min = second % 3600 / 60
                hour.toString() + "小时" + min + "分钟"
            }
            second >= 60 -> (second / 60).toString() + "分钟"
            else -> second.toString() + "秒"
        }
    }

    override fun getMyItemViewType(position: Int): Int = 0

    interface OnItemClickListener {
        fun onItemClick(bean: Any, position: Int)
    }
}
