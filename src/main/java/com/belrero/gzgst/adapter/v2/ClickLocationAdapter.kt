/*
 * Lists AMap POI search results. Each row shows the POI title and an address line, and offers two
 * separate actions that are forwarded to one shared listener.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.PoiItem
import com.belrero.gzgst.view.v2.ItemClickLocationView

class ClickLocationAdapter(private val mContext: Context, private var list: ArrayList<PoiItem>) :
    RecyclerView.Adapter<ClickLocationAdapter.ViewHolder>() {

    var listener: OnClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemClickLocationView(mContext))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(list[position], position)
    }

    fun setOnClickListener(l: OnClickListener) {
        listener = l
    }

    inner class ViewHolder(itemView: ItemClickLocationView) : RecyclerView.ViewHolder(itemView) {
        private val view = itemView

        fun setData(item: PoiItem, position: Int) {
            // The address joins the city, district and snippet with no separator between them.
            view.setInfo(item.cityName + item.adName + item.snippet)
            view.setTitle(item.title)
            // A plain click on the row is routed to findLocation. The listener is read at click
            // time, so a null listener makes the click do nothing.
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.findLocation(item)
                }

            })
            // Registered through the item view's own listener type, this routes its chooseLocation
            // callback to the adapter listener's chooseLocation for the same POI.
            view.setOnClickListener(object : ItemClickLocationView.OnClickListener {
                override fun chooseLocation() {
                    listener?.chooseLocation(item)
                }
            })
        }
    }

    interface OnClickListener {
        fun findLocation(item: PoiItem)
        fun chooseLocation(item: PoiItem)
    }
}
