/*
 * Three linked wheels pick an order time: a day label, an hour and a minute. Each wheel is backed
 * by a string list that is rebuilt and pushed to its picker whenever an earlier wheel settles. On
 * the first day label, hours start at the current hour. Minutes start at the current minute only
 * while that hour is selected; otherwise the full ranges 0–23 and 0–59 are offered. The current
 * time comes from a Calendar taken when the view is created.
 */
package com.belrero.gzgst.view.time

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.view_order_time_picket.view.*
import java.util.Calendar

class OrderTimePicker : RelativeLayout {
    private val days = arrayListOf("今天", "明天", "后天")
    private val hours = ArrayList<String>()

    private val minutes = ArrayList<String>()

    private val calendar = Calendar.getInstance()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        // Inflation must come first, because setValidHour and setValidMinute push data into
        // picker2 and picker3, which are looked up from the inflated layout.
        View.inflate(context, R.layout.view_order_time_picket, this)
        val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
        val currentMinute = calendar.get(Calendar.MINUTE)
        setValidHour(currentHour)
        setValidMinute(currentMinute)
        initView()
    }

    private fun initView() {
        picker1.setDataList(days)
        picker1.setOnScrollChangedListener(object : EasyPickerView.OnScrollChangedListener {
            override fun onScrollChanged(curIndex: Int) {
            }

            override fun onScrollFinished(curIndex: Int) {
                // Index 0 is the first day label. At 14:35, hours become 14..23, and minutes
                // become 35..59 if the hour wheel sits on the 14 entry, otherwise 0..59.
                if (curIndex == 0) {
                    val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
                    setValidHour(currentHour)
                    val currentMinute = calendar.get(Calendar.MINUTE)
                    if (hours[picker2.curIndex] == "${currentHour}点") {
                        setValidMinute(currentMinute)
                    } else {
                        setValidMinute(0)
                    }
                } else {
                    setValidHour(0)
                    setValidMinute(0)
                }
            }

        })
        picker2.setDataList(hours)
        picker2.setOnScrollChangedListener(object : EasyPickerView.OnScrollChangedListener {
            override fun onScrollChanged(curIndex: Int) {
            }

            override fun onScrollFinished(curIndex: Int) {
                val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
                val currentMinute = calendar.get(Calendar.MINUTE)
                // Minutes are limited only when the first day and the current hour are both
                // selected.
                if (picker1.curIndex == 0 && hours[curIndex] == "${currentHour}点") {
                    setValidMinute(currentMinute)
                } else {
                    setValidMinute(0)
                }
            }
        })
        picker3.setDataList(minutes)
        picker3.setOnScrollChangedListener(object : EasyPickerView.OnScrollChangedListener {
            override fun onScrollChanged(curIndex: Int) {

            }

            override fun onScrollFinished(curIndex: Int) {
            }
        })
    }

    private fun setValidHour(start: Int) {
        hours.clear()
        for (hour in start..23) {
            hours.add("$hour" + "点")
        }
        picker2.setDataList(hours)
    }

    private fun setValidMinute(start: Int) {
        minutes.clear()
        for (minute in start..59) {
            minutes.add("$minute" + "分")
        }
        picker3.setDataList(minutes)
    }

    /**
     * Joins the selected day label, hour entry and minute entry with single spaces; numbers are
     * not zero-padded, so minute 5 shows as 5 plus its suffix.
     */
    fun getTime(): String {
        return "${days[picker1.curIndex]} ${hours[picker2.curIndex]} ${minutes[picker3.curIndex]}"
    }

}
