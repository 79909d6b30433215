/*
 * Shows one section header row with a fixed title and a right-hand area whose form is chosen by
 * rightType. Form 1 shows a temperature range with a weather icon, form 2 shows plain right-hand
 * text, and form 3 shows that text in the weather slot with no icon. Setters store the forecast,
 * the right text, the text color and the divider flags. Only setRightStr, setWeather and
 * isShowType2Right (through setRightStr) call notifyDataSetChanged. A color or divider flag set on
 * its own therefore appears only on the next rebind. Taps on either right-hand view go to the same
 * WeatherClickListener. Any other rightType value leaves both views' visibility unchanged.
 */
package com.belrero.gzgst.adapter.v2.index

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.base.BaseVLayoutAdapter

import com.amap.api.services.weather.LocalDayWeatherForecast
import com.belrero.gzgst.R
import com.belrero.gzgst.utils.WeatherStatusImage

class IndexSmartHeadAdapter(private val mContext: Context, private val title: String,private var rightType: Int) : BaseVLayoutAdapter<String, RecyclerView.ViewHolder>() {

    private var isShowTopView = false
    private var isShowBottomView = false
    /**
     * This default text stays until setRightStr replaces it. It also fills the weather slot in
     * form 1 while no forecast is set.
     */
    private var rightStr: String? = "暂无数据"

    private var weatherBean: LocalDayWeatherForecast? = null

    override fun getMyItemViewType(position: Int)= 0

    /**
     * There is always exactly one row, whatever entities holds.
     */
    override fun getItemCount() = 1

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_index_smart_head, parent, false)
        return ViewHolder(view)
    }

    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        holder as ViewHolder
        holder.title.text = title
        // 1: weather, 2: right text, 3: text in the weather slot
        when (rightType) {
            1 -> {
                if (weatherBean == null){
                    // Removes any icon left on this recycled view from an earlier bind that had a
                    // forecast.
                    holder.weather.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                    holder.weather.text = rightStr
                } else {
                    // Night temperature comes first, left-aligned in at least three characters,
                    // then day temperature right-aligned. For example, night 12 and day 20 give
                    // "12°C ~ 20°C"; each part is already four characters long, so no padding is
                    // added.
                    holder.weather.text =  String.format("%-3s ~ %3s", "${weatherBean!!.nightTemp}°C", "${weatherBean!!.dayTemp}°C")
                    holder.weather.setCompoundDrawablesWithIntrinsicBounds(WeatherStatusImage.getBlueWeatherIcon(weatherBean!!.dayWeather),0,0,0)
                }
                holder.weather.visibility = View.VISIBLE
                holder.tvRight.visibility = View.GONE
            }
            2 -> {
                holder.weather.visibility = View.GONE
                holder.tvRight.visibility = View.VISIBLE
                holder.tvRight.text = rightStr
            }
            3 ->{
                holder.weather.visibility = View.VISIBLE
                holder.tvRight.visibility = View.GONE
                holder.weather.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                holder.weather.text = rightStr
            }
        }
        holder.viTop.visibility = if (isShowTopView) View.VISIBLE else View.GONE
        holder.viBottom.visibility = if (isShowBottomView) View.VISIBLE else View.GONE
        // A null color leaves the current text colors alone. A color applied once therefore stays
        // on a reused view even after it is set back to null.
        if (rightStrColor != null) {
            val color = rightStrColor!!
            holder.weather.setTextColor(color)
            holder.tvRight.setTextColor(color)
        }
        holder.weather.setOnClickListener {
            mWeatherClickListener?.onClickListener()
        }
        holder.tvRight.setOnClickListener {
            mWeatherClickListener?.onClickListener()
        }
    }

    private var mWeatherClickListener: WeatherClickListener? = null

    /**
     * true selects form 2 and false selects form 3. Because rightType is changed only here, form 1
     * can come only from the constructor.
     */
    fun isShowType2Right(show: Boolean, rightStr: String){
        if (show) {
            rightType = 2
        } else {
            rightType = 3
        }
        setRightStr(rightStr)
    }

    fun setOnDataCallBackListener(mWeatherClickListener: WeatherClickListener) {
        this.mWeatherClickListener = mWeatherClickListener
    }

    private var rightStrColor: Int? = null

    fun setRightStrColor(color: Int?) {
        this.rightStrColor = color
    }

    fun isShowTopView(isShowTopView: Boolean) {
        this.isShowTopView = isShowTopView
    }

    fun isShowBottomView(isShowBottomView: Boolean) {
        this.isShowBottomView = isShowBottomView
    }

    fun setRightStr(str: String?) {
        this.rightStr = str
        notifyDataSetChanged()
    }

    fun setWeather(bean: LocalDayWeatherForecast?) {
        this.weatherBean = bean
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvRight: TextView = itemView.findViewById(R.id.tvRight)
        var title: TextView = itemView.findViewById(R.id.title)
        var weather: TextView = itemView.findViewById(R.id.tvWeather)
        var viTop: View = itemView.findViewById(R.id.viTop)
        var viBottom: View = itemView.findViewById(R.id.viBottom)
    }

    interface WeatherClickListener {
        fun onClickListener()
    }
}
