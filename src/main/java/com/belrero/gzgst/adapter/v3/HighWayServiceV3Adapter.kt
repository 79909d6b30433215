/*
 * Lists nearby service places. Each row has a name, a hint line that starts with the distance from
 * the location given to setLocation and then shows the address, a phone button for entries of type
 * "3", a go button and a row tap. Clicks are passed to an OnItemClickListener set by the caller,
 * and do nothing when no listener is set. addDatas appends and then re-sorts the whole list
 * nearest first, setDatas replaces the list without sorting, and clearDatas empties it. A separate
 * type value can be stored and read back through setType and getType.
 */
package com.belrero.gzgst.adapter.v3

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.base.util.CommonUtil
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceChildBean

import com.amap.api.maps.model.LatLng
import com.belrero.gzgst.utils.DistanceUtils
import com.belrero.gzgst.view.v3.ItemSurroundView

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

class HighWayServiceV3Adapter(val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var chooseType = 0;
    private var datas = ArrayList<HighWayServiceChildBean>()
    /**
     * Reference point for the distance text and for sorting. While it is null, the text "null" is
     * passed as both coordinates.
     */
    private var latLng2: LatLng? = null
    var listener: OnItemClickListener? = null
    fun setLocation(ll: LatLng) {
        latLng2 = ll
    }

    fun setType(type: Int) {
        chooseType = type
    }

    fun getType(): Int {
        return chooseType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return ViewHolder(ItemSurroundView(mContext))
    }

    override fun getItemCount(): Int {

        return datas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var itemView = holder.itemView

        itemView as ItemSurroundView
        val bean = datas[position]


        itemView.setTitle(bean.name)

        val lat = bean.lat
        val lng = bean.lng
        val distance = (DistanceUtils.computerHandlerDistance(lat, lng, latLng2?.latitude.toString(), latLng2?.longitude.toString()))
        itemView.setDistance(distance)
        // The distance is shown in the hint instead, so the view's own distance field is hidden
        // right after it is set.
        itemView.hideDistance()
        var address = "距查询位置$distance"
        var address2 = "    ${bean.address}"
        val string = address + address2
        val builder = SpannableString(string)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#4581f8"))
        // Only the prefix is coloured. With a distance of "1.2km", address is 5 + 5 = 10
        // characters, so characters 0 to 9 turn blue and the four spaces and the address after
        // them stay plain.
        builder.setSpan(colorSpan, 0, address.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        itemView.setHint(builder)
        itemView.isShowPhone(bean.type == "3")

        // Shows the number and asks for confirmation before dialling. The negative button only
        // closes the dialog.
        itemView.setPhoneClick(View.OnClickListener {
            AlertDialog.Builder(mContext)
                    .setMessage(bean.phone)
                    .setPositiveButton("呼叫") { dialog, which ->
                        dialog.dismiss()
                        CommonUtil.dial(mContext, bean.phone)
                    }
                    .setNegativeButton("取消") { dialog, which ->
                        dialog.dismiss()
                    }
                    .show()
        })

        itemView.setGoClick(View.OnClickListener {
            // The position passed is the one from this bind, so it can be out of date if the list
            // changed without a rebind.
            listener?.goHere(bean,position)
        })
        itemView.setOnClickListener {
            listener?.onItemClick(bean,position)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Keeps the caller's list itself and does not sort it. The next addDatas will reorder that
     * same list.
     */
    fun setDatas(data: ArrayList<HighWayServiceChildBean>) {
        datas = data
        notifyDataSetChanged()
    }

    fun addDatas(data: ArrayList<HighWayServiceChildBean>) {
        datas.addAll(data)
        sortDatas()
        notifyDataSetChanged()
    }

    fun clearDatas() {
        datas.clear()
        notifyDataSetChanged()
    }

    /**
     * Orders entries nearest first by numeric distance, computing both distances again on each
     * comparison.
     */
    fun sortDatas() {
        Collections.sort(datas, object : Comparator<HighWayServiceChildBean> {
            override fun compare(o1: HighWayServiceChildBean?, o2: HighWayServiceChildBean?): Int {
                var o1Distance: Double = DistanceUtils.computerDistance(o1?.lat, o1?.lng, latLng2?.latitude.toString(), latLng2?.longitude.toString())
                var o2Distance: Double = DistanceUtils.computerDistance(o2?.lat, o2?.lng, latLng2?.latitude.toString(), latLng2?.longitude.toString())
                return o1Distance.compareTo(o2Distance)
            }
        })
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun goHere(childBean: HighWayServiceChildBean, childPosition: Int)
        fun onItemClick(childBean: HighWayServiceChildBean, childPosition: Int)
    }

}
