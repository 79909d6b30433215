/*
 * Builds a five-wheel picker of year, month, day, hour and minute whose choices never start before
 * the moment the view was created. The constructor fills the five lists, and initView hands them
 * to picker1 through picker5. Each setValid* method refills one list from a start value and pushes
 * it to its wheel. Scroll listeners on the year, month, day and hour wheels cut the lower wheels
 * back to the present only while every higher wheel sits at its first entry; otherwise they reopen
 * those wheels from their first value. getDate, getDate2 and getTimestamp read the selected labels
 * by each wheel's curIndex.
 */
package com.belrero.gzgst.view.time

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import cn.evmerix.base.util.DateUtils

import com.belrero.gzgst.R

import kotlinx.android.synthetic.main.view_date_with_time_picket.view.*

import java.util.ArrayList
import java.util.Calendar

/**
 * 包含日期和时间 获取已过一个时间点的日期选择器
 */
class FutureDateWithTimePicker : RelativeLayout {

    /**
     * Backing lists for the five wheels; the setValid* methods clear and refill them in place and
     * hand them back to their wheel, so wheel indexes are read against the newest contents.
     */
    private val years = ArrayList<String>()
    private val months = ArrayList<String>()
    private val days = ArrayList<String>()
    private val hours = ArrayList<String>()
    private val minutes = ArrayList<String>()

    /**
     * Shared with setValidDay, which moves its year, month and day. Its hour and minute are never
     * set here, so later reads of HOUR_OF_DAY and MINUTE still give the time of construction.
     */
    private val calendar = Calendar.getInstance()
    private val currentYear = calendar.get(Calendar.YEAR)
    /**
     * Calendar.MONTH is zero-based, so 1 is added to get 1..12 as shown on the month wheel.
     */
    private val currentMonth = calendar.get(Calendar.MONTH) + 1
    private val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
    private val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
    private val currentMINUTE = calendar.get(Calendar.MINUTE)


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        View.inflate(context, R.layout.view_date_with_time_picket, this)


        //循环遍历年份,从当前年份起共5年
        for (i in currentYear until currentYear + 5) {
            years.add(i.toString())
        }
        // The first lists start at the present: months from this month, days from today, hours
        // from this hour and minutes from this minute.
        setValidMonth(currentMonth)
        setValidDay(currentYear, currentMonth, currentDay)
        setValidHour(currentHour)
        setValidMinute(currentMINUTE)

        initView()

    }

    private fun initView() {
        picker1.setDataList(years)
        picker1.setOnScrollChangedListener(object : EasyPickerView.OnScrollChangedListener {
            override fun onScrollFinished(curIndex: Int) {
                // Index 0 is the current year, the only year whose months are cut.
                if (curIndex == 0) {
                    //找的当前年
                    setValidMonth(currentMonth)
                    // After the month list restarts at this month, the selected label is compared
                    // with the zero-padded current month, e.g. 7 becomes 07.
                    if (months[picker2.curIndex] == String.format("%02d", currentMonth)) {
                        //找到当前月
                        setValidDay(currentYear, currentMonth, currentDay)
                        setValidTimeInCurrentMonth()
                    } else {
                        // A later month of this year opens from day 1 and the whole day.
                        setValidDay(currentYear, months[picker2.curIndex].toInt(), 1)
                        setValidHour(0)
                        setValidMinute(0)
                    }
                } else {
                    // Any later year offers every month, all days of the selected month and every
                    // hour from 0:00.
                    setValidMonth(1)
                    setValidDay(years[curIndex].toInt(), months[picker2.curIndex].toInt(), 1)
                    setValidHour(0)
                    setValidMinute(0)
                }
            }

            override fun onScrollChanged(curIndex: Int) {

            }
        })


        picker2.setDataList(months)
        picker2.setOnScrollChangedListener(object : EasyPickerView.OnScrollChangedListener {
            override fun onScrollFinished(curIndex: Int) {
                // Only the current year can contain the current month, so the month check is
                // skipped for other years.
                if (picker1.curIndex == 0) {
                    //判断当前日期
                    if (months[curIndex] == String.format("%02d", currentMonth)) {
                        setValidDay(years[picker1.curIndex].toInt(), currentMonth, currentDay)
                        setValidTimeInCurrentMonth()
                    } else {
                        setValidDay(years[picker1.curIndex].toInt(), months[curIndex].toInt(), 1)
                        setValidHour(0)
                        setValidMinute(0)
                    }
                } else {
                    setValidDay(years[picker1.curIndex].toInt(), months[curIndex].toInt(), 1)
                    setValidHour(0)
                    setValidMinute(0)
                }
            }

            override fun onScrollChanged(curIndex: Int) {

            }
        })

        picker3.setDataList(days)
        picker3.setOnScrollChangedListener(object : EasyPickerView.OnScrollChangedListener {
            override fun onScrollFinished(curIndex: Int) {

            }

            override fun onScrollChanged(curIndex: Int) {
                // Both year and month lists start at the present, so index 0 on both means this
                // year and this month; only then can a day label equal today. Unlike the other
                // wheels, this one reacts on each scroll step rather than when scrolling finishes.
                if (picker1.curIndex == 0 && picker2.curIndex == 0) {
                    //判断当前日
                    if (days[curIndex] == String.format("%02d", currentDay)) {
                        val hour = calendar.get(Calendar.HOUR_OF_DAY)
                        setValidHour(hour)
                        val minute = calendar.get(Calendar.MINUTE)
                        // Hour labels carry the 点 suffix with no padding, so a current hour of 9
                        // matches 9点.
                        if (hours[picker4.curIndex] == "$hour" + "点") {
                            setValidMinute(minute)
                        } else {
                            setValidMinute(0)
                        }

                    } else {
                        setValidHour(0)
                        setValidMinute(0)
                    }
                } else {
                    setValidHour(0)
                    setValidMinute(0)
                }
            }
        })
        picker4.setDataList(hours)
        picker4.setOnScrollChangedListener(object : EasyPickerView.OnScrollChangedListener {
            override fun onScrollFinished(curIndex: Int) {
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)
                // Minutes are cut only when year, month and day are all at index 0, which is
                // today, and the chosen hour label equals the hour read from calendar.
                if (picker1.curIndex == 0 && picker2.curIndex == 0 && picker3.curIndex == 0 && hours[curIndex] == "$hour" + "点") {
                    setValidMinute(minute)
                } else {
                    setValidMinute(0)
                }
            }

            override fun onScrollChanged(curIndex: Int) {

            }
        })
        picker5.setDataList(minutes)
        picker5.setOnScrollChangedListener(object : EasyPickerView.OnScrollChangedListener {
            override fun onScrollChanged(curIndex: Int) {

            }

            override fun onScrollFinished(curIndex: Int) {

            }
        })
    }

    private fun setValidMonth(start: Int) {
        months.clear()
        // The range is inclusive, so setValidMonth(1) yields twelve labels, 01 to 12.
        for (i in start..12) {
            months.add(String.format("%02d", i))
        }
        picker2.setDataList(months)
    }

    private fun setValidDay(chooseYear: Int, chooseMonth: Int, start: Int) {
        days.clear()

        calendar.set(Calendar.YEAR, chooseYear)
        calendar.set(Calendar.MONTH, chooseMonth - 1)
        // Day 1 is set before anything is read, so a calendar that held day 31 does not spill into
        // the next month when the month changes.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // Rolling day 1 back by one wraps within the same month to its last day without changing
        // the month, e.g. April gives 30 and February of a leap year gives 29.
        calendar.roll(Calendar.DAY_OF_MONTH, -1)
        val lastDay = calendar.get(Calendar.DAY_OF_MONTH)
        // start is today's day for the current month and 1 otherwise.
        for (i in start..lastDay) {
            days.add(String.format("%02d", i))
        }
        picker3.setDataList(days)
    }

    private fun setValidHour(start: Int) {
        hours.clear()
        for (i in start..23) {
            // Labels are the hour number plus 点 with no zero padding, from 0点 to 23点; getTimestamp
            // strips the suffix again.
            hours.add("$i" + "点")
        }
        picker4.setDataList(hours)
    }

    /**
     * With the current year and month picked: today's hours start at the current hour, and the
     * current hour's minutes at the current minute; any later day offers the whole day.
     */
    private fun setValidTimeInCurrentMonth() {
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        setValidHour(if (picker3.curIndex == 0) hour else 0)
        val minute = calendar.get(Calendar.MINUTE)
        if (picker3.curIndex == 0 && hours[picker4.curIndex] == "$hour" + "点") {
            setValidMinute(minute)
        } else {
            setValidMinute(0)
        }
    }

    private fun setValidMinute(start: Int) {
        minutes.clear()
        for (i in start..59) {
            // Minute labels use 分 the same way, e.g. 5分 rather than 05.
            minutes.add("$i" + "分")
        }
        picker5.setDataList(minutes)
    }

    private fun resetCalendar() {
        calendar.set(Calendar.YEAR, currentYear)
        calendar.set(Calendar.MONTH, currentMonth - 1)
        calendar.set(Calendar.DAY_OF_MONTH, currentDay)
    }

    fun getDate(): String {
        // Returns the raw labels, so hour and minute keep their suffixes, e.g. 9点:5分.
        return "${years[picker1.curIndex]}-${months[picker2.curIndex]}-${days[picker3.curIndex]} ${hours[picker4.curIndex]}:${minutes[picker5.curIndex]}"
    }

    fun getDate2(): String {
        return "${years[picker1.curIndex]}/${months[picker2.curIndex]}/${days[picker3.curIndex]} ${hours[picker4.curIndex]}:${minutes[picker5.curIndex]}"
    }

    fun getTimestamp(): Long {
        // Drops the last character, the 点 or 分 suffix, leaving the number, e.g. 9点 becomes 9.
        val chooseHour = hours[picker4.curIndex].substring(0, hours[picker4.curIndex].length - 1)
        val chooseMinute = minutes[picker5.curIndex].substring(0, minutes[picker5.curIndex].length - 1)
        // Pads both numbers to two digits so the text fits the pattern yyyy-MM-dd HH:mm, e.g. 9
        // and 5 become 09:05. DateUtils.string2Date is given this pattern, and the time of its
        // result is returned.
        return DateUtils.string2Date("${years[picker1.curIndex]}-${months[picker2.curIndex]}-${days[picker3.curIndex]}" +
                " ${String.format("%02d", chooseHour.toInt())}:${String.format("%02d", chooseMinute.toInt())}", "yyyy-MM-dd HH:mm").time
    }
}
