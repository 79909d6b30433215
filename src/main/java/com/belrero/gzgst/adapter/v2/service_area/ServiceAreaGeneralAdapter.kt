/*
 * Lists service entries, each bound to an ItemGeneralServiceView with an icon, name and
 * description, and opens content on tap according to the entry's detailType. Callers fill the
 * public list directly. Binding and the item count read the list as it is, so changes appear only
 * after a notify call.
 */
package com.belrero.gzgst.adapter.v2.service_area

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.gzgst.custom.bean.traffic.v2_2.ServiceInfoListBean

import com.belrero.gzgst.R
import com.belrero.gzgst.utils.Util
import com.belrero.gzgst.view.v2.v2_2.ItemGeneralServiceView
import com.belrero.gzgst.web.WebActivity

import java.util.ArrayList

class ServiceAreaGeneralAdapter(
    private val mContext: Context,
) : RecyclerView.Adapter<ServiceAreaGeneralAdapter.ViewHolder>() {

    val list = ArrayList<ServiceInfoListBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemGeneralServiceView(mContext))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        holder.view.run {
            // bean.type indexes service_area_color, and 0 comes back when that slot holds no
            // resource. The array is recycled right after the single lookup.
            val colors = mContext.resources.obtainTypedArray(R.array.service_area_color)
            setIcon(colors.getResourceId(bean.type, 0))
            colors.recycle()
            setName(bean.name)
            setDec(bean.description)
            setOnClickListener {
                // A detailType of 1 opens clickInfo as images, and 2 passes it to
                // WebActivity.start. Any other value ignores the tap.
                when (bean.detailType) {
                    1 -> {        //大图或小图
                        // Several entries can be packed into one string separated by "|", so
                        // "a.jpg|b.jpg" becomes ["a.jpg", "b.jpg"]. A string without a separator
                        // is wrapped as a one-element list.
                        if (bean.clickInfo.contains("|")) {
                            val split = bean.clickInfo.split("|")
                            Util.viewPluImg(mContext, 0, split.toList() as ArrayList<String>)
                        } else {
                            val temp = ArrayList<String>()
                            temp.add(bean.clickInfo)
                            Util.viewPluImg(mContext, 0, temp)
                        }
                    }
                    2 -> {        //WebView
                        WebActivity.start(mContext, bean.clickInfo)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val view = itemView as ItemGeneralServiceView
    }
}
