/*
 * Shows three linked wheels for year, month and day, opening on the current year. When the year or
 * month wheel stops, the month and day lists are rebuilt. In the current year, months start at the
 * current month, and in the current month, days start at today. Otherwise both start at 1, and
 * days run to the month's length. The lists are shared with the wheels, so each rebuild clears a
 * list and passes it to its wheel again. The getters read the chosen values back as text or
 * compare them with the clock.
 */
package com.belrero.gzgst.view.time

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import cn.evmerix.base.util.DateUtils
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.view_date_picket.view.*
import java.util.Calendar

class FutureDatePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    private val years: MutableList<String> = mutableListOf()
    private val months: MutableList<String> = mutableListOf()
    private val days: MutableList<String> = mutableListOf()
    /**
     * Field initializers run in order, so the current fields below are read before setValidDay
     * starts reusing this calendar as scratch.
     */
    private val calendar = Calendar.getInstance()
    private val currentYear = calendar.get(Calendar.YEAR)
    private val currentMonth = calendar.get(Calendar.MONTH) + 1
    private val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
    private val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
    private val currentMINUTE = calendar.get(Calendar.MINUTE)

    init {
        View.inflate(context, R.layout.view_date_picket, this)
        // This gives 220 years with the current year at index 20, which is why the year wheel is
        // moved to 20 below.
        for (i in currentYear - 20 until currentYear + 200) {
            years.add(i.toString())
        }
        // These calls must follow the inflate, because they push data into picker2 and picker3.
        setValidMonth(currentMonth)
        setValidDay(currentYear, currentMonth, currentDay)
        initView()
        picker1.moveTo(20)
    }

    private fun initView() {
        picker1.setDataList(years)
        picker1.setOnScrollChangedListener(object : EasyPickerView.OnScrollChangedListener {
            override fun onScrollFinished(curIndex: Int) {
                if (years[curIndex].toInt() == currentYear) {
                    setValidMonth(currentMonth)
                    // Months are held as two-digit text, so the current month is formatted the
                    // same way, for example 5 becomes "05".
                    if (months[picker2.curIndex] == String.format("%02d", currentMonth)) {
                        setValidDay(currentYear, currentMonth, currentDay)
                    } else
                        setValidDay(currentYear, months[picker2.curIndex].toInt(), 1)
                } else {
                    // Any year other than the current one offers all twelve months, and days from
                    // 1.
                    setValidMonth(1)
                    setValidDay(years[curIndex].toInt(), months[picker2.curIndex].toInt(), 1)
                }
            }

            override fun onScrollChanged(curIndex: Int) {

            }
        })
        picker2.setDataList(months)
        picker2.setOnScrollChangedListener(object : EasyPickerView.OnScrollChangedListener {
            override fun onScrollFinished(curIndex: Int) {
                // Days are limited to today onward only when both the current year and the current
                // month are selected.
                if (years[picker1.curIndex].toInt() == currentYear && months[curIndex] == String.format("%02d", currentMonth)) {
                    setValidDay(years[picker1.curIndex].toInt(), currentMonth, currentDay)
                } else
                    setValidDay(years[picker1.curIndex].toInt(), months[curIndex].toInt(), 1)
            }

            override fun onScrollChanged(curIndex: Int) {

            }
        })
        picker3.setDataList(days)
        picker3.setOnScrollChangedListener(object : EasyPickerView.OnScrollChangedListener {
            override fun onScrollChanged(curIndex: Int) {
            }

            override fun onScrollFinished(curIndex: Int) {
            }
        })
    }

    private fun setValidMonth(start: Int) {
        months.clear()
        for (i in start..12) {
            months.add(String.format("%02d", i))
        }
        picker2.setDataList(months)
    }

    private fun setValidDay(chooseYear: Int, chooseMonth: Int, start: Int) {
        days.clear()
        calendar.set(Calendar.YEAR, chooseYear)
        calendar.set(Calendar.MONTH, chooseMonth - 1)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // Rolling day 1 back by one wraps to the last day of the same month without changing the
        // month, for example 29 for a February in a leap year.
        calendar.roll(Calendar.DAY_OF_MONTH, -1)
        val maxDay = calendar[Calendar.DAY_OF_MONTH]
        // With start 15 in a 30-day month this lists "15" to "30".
        for (i in start..maxDay) {
            days.add(String.format("%02d", i))
        }
        picker3.setDataList(days)
    }

    /**
     * Puts the shared calendar back on today's year, month and day after setValidDay has moved it.
     */
    private fun resetCalendar() {
        calendar.set(Calendar.YEAR, currentYear)
        calendar.set(Calendar.MONTH, currentMonth - 1)
        calendar.set(Calendar.DAY_OF_MONTH, currentDay)
    }


    /**
     * Joins the chosen entries with dashes: a four-digit year, then the two-digit month and day.
     */
    fun getDate(): String {
        return years[picker1.curIndex] + "-" + months[picker2.curIndex] + "-" + days[picker3.curIndex]
    }
    fun getDate2(): String {
        return years[picker1.curIndex] + "/" + months[picker2.curIndex] + "/" + days[picker3.curIndex]
    }
    /**
     * 所选日期为今天且当前时间早于23:40时，返回当前时间20分钟之后的时间戳，否则返回0
     */
    fun  getTimestamp():Long{
        val  timeInMillis =System.currentTimeMillis();
        val  dataSum= DateUtils.formatDataTime(timeInMillis)
        Log.e("dataSum",dataSum)
        // Relies on the formatted text holding year, month, day, hour and minute at these fixed
        // character positions.
        if(dataSum.substring(0,4)==years[picker1.curIndex]
            &&dataSum.substring(5,7)==months[picker2.curIndex]
            &&dataSum.substring(8,10)==days[picker3.curIndex] ){
            // At 23:45, for example, this empty branch falls through to return 0.
            if(dataSum.substring(11,13).toInt()==23&&dataSum.substring(14,16).toInt()>=40){

            }else{
                // 20*60*1000 is 1,200,000 ms, which is twenty minutes.
                return timeInMillis+(20*60*1000);
            }
        }
        return 0;
    }

}
