/*
 * Shows nearby points of interest in a list, ordered by distance from a query location, and opens
 * a route screen with the tapped point as its end. The caller sets the location with setLocation
 * before handing over the list with setDatas, because the list is sorted only inside setDatas.
 * onBindViewHolder then writes each row's title, a coloured distance prefix and the address
 * snippet, and wires the navigate button.
 */
package com.belrero.gzgst.adapter.v3

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.gzgst.gd.bean.PoiBean

import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.PoiItem
import com.hgsoft.qtt.R
import com.belrero.gzgst.ui.index.function_line_selection.ComplexLineActivity
import com.belrero.gzgst.utils.DistanceUtils
import com.belrero.gzgst.view.v3.ItemSurroundView

import java.util.Collections

class SurroundAdapter(private val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the very list passed to setDatas, not a copy, so sorting reorders the caller's list
     * too.
     */
    private var datas: ArrayList<PoiItem> = arrayListOf()

    /**
     * Read both when sorting and when binding; if it is never set, the coordinates passed on are
     * the text "null".
     */
    private var location: LatLng? = null
    fun setLocation(ll: LatLng) {
        this.location = ll
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemSurroundView(mContext))
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds only because onCreateViewHolder creates every row as an ItemSurroundView.
        val view = holder.itemView as ItemSurroundView
        val bean = datas[position]
        view.setTitle(bean.title)
        val distance = DistanceUtils.computerHandlerDistance(
            location?.latitude.toString(),
            location?.longitude.toString(),
            bean.latLonPoint.latitude.toString(),
            bean.latLonPoint.longitude.toString()
        )
        view.setDistance(distance)
        view.hideDistance()
        val hint = "距查询位置$distance"
        val h = "    ${bean.snippet}"
        // Only the prefix gets coloured: with a five-character distance text, hint is ten
        // characters long, so characters 0 to 9 are blue and the four spaces and snippet after
        // them keep the default colour.
        val span = SpannableString(hint + h)

        val colorSpan = ForegroundColorSpan(Color.parseColor("#4581f8"))
        span.setSpan(colorSpan, 0, hint.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.setHint(span)
        // A new listener replaces the old one on each bind, so a recycled row always navigates to
        // the item it now shows.
        view.findViewById<LinearLayout>(R.id.llNav).setOnClickListener {
            var poiBean = PoiBean()
            poiBean.lat = bean.latLonPoint.latitude
            poiBean.lon = bean.latLonPoint.longitude
            poiBean.name = bean.title.toString()
            poiBean.address = bean.snippet
            poiBean.adcode = bean.adCode
            ComplexLineActivity.startWithEndPoi(mContext, poiBean)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * Sorts before notifying, so the first redraw already shows the nearest point at the top.
     */
    fun setDatas(data: ArrayList<PoiItem>) {
        this.datas = data
        sortDatas()
        notifyDataSetChanged()
    }

    fun sortDatas() {
        // Each comparison computes both distances again, so a sort of n items makes about n log n
        // pairs of distance calls.
        Collections.sort(datas, object : Comparator<PoiItem> {
            override fun compare(o1: PoiItem?, o2: PoiItem?): Int {
                var distance1 = DistanceUtils.computerDistance(
                    o1?.latLonPoint?.latitude.toString(),
                    o1?.latLonPoint?.longitude.toString(),
                    location?.latitude.toString(),
                    location?.longitude.toString()
                )
                var distance2 = DistanceUtils.computerDistance(
                    o2?.latLonPoint?.latitude.toString(),
                    o2?.latLonPoint?.longitude.toString(),
                    location?.latitude.toString(),
                    location?.longitude.toString()
                )
                return distance1.compareTo(distance2)
            }
        })
    }
}
