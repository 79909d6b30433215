/*
 * Builds five NumberPicker wheels in code, each taking an equal share of the row. Any user change
 * runs changed, which first trims the day range to the chosen month and then reports all five
 * values. init sets every wheel with the listener detached and attaches it last. The month wheel
 * shows 1 to 12, while init and getMonth use 0 to 11.
 */
package com.belrero.gzgst.ui.dateView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year, month, day, hour and minute wheels; months are 0-based as in Calendar. Each change is
 * reported to the listener given to init; isShowHM shows or hides the hour and minute wheels.
 */
public class DateTimePickerView extends LinearLayout {

    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(DateTimePickerView view, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute);
    }

    private final NumberPicker year, month, day, hour, minute;
    private OnDateTimeChangedListener listener;

    public DateTimePickerView(Context context) {
        this(context, null);
    }

    public DateTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int now = Calendar.getInstance().get(Calendar.YEAR);
        // With current year Y, the wheel spans Y-10 to Y+10; init widens it when given a year
        // outside that span.
        year = wheel(now - 10, now + 10);
        month = wheel(1, 12);
        day = wheel(1, 31);
        hour = wheel(0, 23);
        minute = wheel(0, 59);
    }

    private NumberPicker wheel(int min, int max) {
        NumberPicker p = new NumberPicker(getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setOnValueChangedListener((picker, oldValue, newValue) -> changed());
        // Width 0 with weight 1 splits the row equally, and hiding hour and minute lets the other
        // three wheels share it.
        addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    /** Keeps the day within the chosen month, then tells the listener. */
    private void changed() {
        fitDays();
        if (listener != null) {
            listener.onDateTimeChanged(this, getYear(), getMonth(), getDayOfMonth(), getHourOfDay(), getMinute());
        }
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        // clear drops today's fields and the day is set to 1, so the maximum is measured for
        // exactly the chosen month; for example, February of a leap year gives 29.
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        // A larger day value is pulled down to the new maximum by NumberPicker, so 31 becomes 30
        // when April is chosen.
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void init(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, OnDateTimeChangedListener listener) {
        this.listener = null;
        if (year > this.year.getMaxValue()) this.year.setMaxValue(year);
        if (year < this.year.getMinValue()) this.year.setMinValue(year);
        this.year.setValue(year);
        month.setValue(monthOfYear + 1);
        fitDays();
        day.setValue(dayOfMonth);
        hour.setValue(hourOfDay);
        this.minute.setValue(minute);
        this.listener = listener;
    }

    public void isShowHM(boolean show) {
        hour.setVisibility(show ? VISIBLE : GONE);
        minute.setVisibility(show ? VISIBLE : GONE);
    }

    public int getYear() {
        return year.getValue();
    }

    public int getMonth() {
        return month.getValue() - 1;
    }

    public int getDayOfMonth() {
        return day.getValue();
    }

    public int getHourOfDay() {
        return hour.getValue();
    }

    public int getMinute() {
        return minute.getValue();
    }
}
