/*
 * Three linked wheels pick a year, month and day no later than today, with years from 1949 through
 * the current year. Today's year, month and day are read once from a Calendar as the fields
 * initialise, before the constructor body runs. They cap the month list in the current year and
 * the day list in the current month. Whenever the year or month wheel settles, the lists below it
 * are rebuilt and pushed to their pickers. Past months get their full length from the same
 * Calendar, which setValidDay moves, and getDate returns the selection as year/month/day with
 * two-digit month and day.
 */
package com.belrero.gzgst.view.time

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.view_date_picket.view.*
import java.util.Calendar

class PastDatePicker : RelativeLayout {//只能选今天及之前的日期
    private val years = ArrayList<String>()
    private val months = ArrayList<String>()
    private val days = ArrayList<String>()

    private val calendar = Calendar.getInstance()
    private val currentYear = calendar.get(Calendar.YEAR)
    private val currentMonth = calendar.get(Calendar.MONTH) + 1
    private val currentDay = calendar.get(Calendar.DAY_OF_MONTH)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.view_date_picket, this)
        for (year in 1949..currentYear) {
            years.add("$year")
        }
        setCurrentValidMonth(currentMonth)
        setCurrentValidDay(currentDay)
        initView()
    }

    private fun initView() {
        picker1.setDataList(years)
        // Each wheel starts on its last entry, which is today, because the lists were built up to
        // the current date.
        picker1.moveTo(years.size - 1)
        picker1.setOnScrollChangedListener(object : EasyPickerView.OnScrollChangedListener {
            override fun onScrollChanged(curIndex: Int) {

            }

            override fun onScrollFinished(curIndex: Int) {
                if (curIndex == years.size - 1) {//选中今年
                    setCurrentValidMonth(currentMonth)
                    // The zero-padded form is compared because months holds strings such as 03,
                    // not numbers.
                    if (months[picker2.curIndex] == String.format("%02d", currentMonth)) {//选中今年的本月
                        setCurrentValidDay(currentDay)
                    } else {//否则，可选所选月份的全部日期
                        setValidDay(currentYear, months[picker2.curIndex].toInt())
                    }

                } else {//不为今年，可选01-12月
                    setValidMonth()
                    // In a past year the day list is rebuilt for the selected month.
                    setValidDay(years[curIndex].toInt(), months[picker2.curIndex].toInt())
                }
            }

        })
        picker2.setDataList(months)
        picker2.moveTo(months.size - 1)
        picker2.setOnScrollChangedListener(object : EasyPickerView.OnScrollChangedListener {
            override fun onScrollChanged(curIndex: Int) {
            }

            override fun onScrollFinished(curIndex: Int) {
                if (picker1.curIndex == years.size - 1) {
                    if (months[curIndex] == String.format("%02d", currentMonth)) {
                        setCurrentValidDay(currentDay)
                    } else {
                        setValidDay(currentYear, months[picker2.curIndex].toInt())
                    }
                } else {
                    // Outside the current year, the selected month always gets its full length;
                    // for example, year 2020 and month 02 give days 01..29.
                    setValidDay(years[picker1.curIndex].toInt(), months[picker2.curIndex].toInt())
                }
            }
        })
        picker3.setDataList(days)
        picker3.moveTo(days.size - 1)
        picker3.setOnScrollChangedListener(object : EasyPickerView.OnScrollChangedListener {
            override fun onScrollChanged(curIndex: Int) {

            }

            override fun onScrollFinished(curIndex: Int) {
            }
        })
    }

    private fun setValidMonth() {
        months.clear()
        for (month in 1..12) {
            months.add(String.format("%02d", month))
        }
        picker2.setDataList(months)
    }

    private fun setCurrentValidMonth(end: Int) {
        months.clear()
        for (month in 1..end) {
            months.add(String.format("%02d", month))
        }
        picker2.setDataList(months)
    }

    /**
     * Mutates the shared calendar. Rolling DATE back from day 1 wraps within the same month to its
     * last day without changing the month, so February 2023 gives 28.
     */
    private fun setValidDay(chooseYear: Int, chooseMonth: Int) {
        days.clear()
        calendar.set(Calendar.YEAR, chooseYear)
        calendar.set(Calendar.MONTH, chooseMonth - 1) //注意,Calendar对象默认一月为0
        calendar.set(Calendar.DAY_OF_MONTH, 1)//设置成一号
        calendar.roll(Calendar.DATE, -1) //再减一天就是这个月的最后一天
        val daySize = calendar.get(Calendar.DATE)
        for (day in 1..daySize) {
            days.add(String.format("%02d", day))
        }
        picker3.setDataList(days)
    }

    private fun setCurrentValidDay(end: Int) {
        days.clear()
        for (day in 1..end) {
            days.add(String.format("%02d", day))
        }
        picker3.setDataList(days)
    }

    /**
     * Puts the shared calendar back to the date captured at construction, undoing the year, month
     * and day that setValidDay set.
     */
    private fun resetCalendar() {
        calendar.set(Calendar.YEAR, currentYear)
        calendar.set(Calendar.MONTH, currentMonth - 1) //注意,Calendar对象默认一月为0
        calendar.set(Calendar.DAY_OF_MONTH, currentDay)
    }

    fun getDate(): String {
        // Indices are read against the current lists, giving a result such as 2020/03/07.
        return "${years[picker1.curIndex]}/${months[picker2.curIndex]}/${days[picker3.curIndex]}"
    }

}
