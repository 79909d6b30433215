/*
 * Shows a date-time picker in a bottom popup with a title row holding cancel and confirm buttons,
 * and reports the outcome to an OnDateTimeSetListener. The base constructor gets a null anchor, so
 * building the window does not show it. It also gets an empty LinearLayout as content, which
 * bindView fills with the title row and the picker. Construction dims the activity window to 0.6
 * alpha, and the base class's dismiss listener restores it to 1.0.
 */
package com.belrero.gzgst.ui.dateView;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.gzgst.R;

public class DateTimePickerPopupWindow extends BasePopupWindow implements
		View.OnClickListener, DateTimePickerView.OnDateTimeChangedListener {

	public static interface OnDateTimeSetListener {

		void onDateTimeSet(DateTimePickerView view, int year, int month,
				int day, int hour, int minute);

		void onDateTimeCancel();

	}

	private final DateTimePickerView mDateTimePicker;
	private final OnDateTimeSetListener mCallBack;
	private TextView mCancel;
	private TextView mConfirm;

	public DateTimePickerPopupWindow(Context context, OnDateTimeSetListener callBack, int year, int month,
			int day, int hour, int minute, boolean mIsHasHM) {

		super(context, null, new LinearLayout(context), true);
		mCallBack = callBack;
		
		
        // This must be created after super() and before bindView, because bindView adds it to the
        // layout.
        mDateTimePicker = new DateTimePickerView(context); 
		
		// 初始化popupwindown本身的布局(parent.getChildAt(0))
		bindView(context, year, month, day, hour, minute, mIsHasHM);

	}

	private void bindView(Context ctx, int year, int month, int day, int hour,
			int minute, boolean mIsHasHM) {
		LinearLayout parent = (LinearLayout) getContentView();
		// Child 0 is the LinearLayout passed to super, which the base bindView placed inside the
		// wrapper; without it there is nothing to fill, and the window is not dimmed.
		if (parent.getChildCount() == 0) {
			return;
		}

		// 增加了背景透明
		Window window = ((Activity) ctx).getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.6f;
		window.setAttributes(lp);

		// bind date picker to parent.getChildAt(0)
		LinearLayout child = (LinearLayout) parent.getChildAt(0);
		child.setOrientation(LinearLayout.VERTICAL);
		
		//加上了选择和取消
		View v = View.inflate(ctx, R.layout.remind_select_date_title, null);
		child.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		child.addView(mDateTimePicker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		mCancel = (TextView)v.findViewById(R.id.dialog_cancel);
		mConfirm = (TextView)v.findViewById(R.id.dialog_confirm);
		
		
		mCancel.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		
		// Registers this window as the change listener, so every change in the picker arrives in
		// onDateTimeChanged.
		mDateTimePicker.init(year, month, day, hour, minute, this);
		//是否显示时间
		mDateTimePicker.isShowHM(mIsHasHM);
	}

	public DateTimePickerView getDatePicker() {
		return mDateTimePicker;
	}

	private void tryNotifyDateSet() {
		if (mCallBack != null) {
			mDateTimePicker.clearFocus();
			// Sends the picker's current values; if there is no callback, a confirm click only
			// dismisses the window.
			mCallBack.onDateTimeSet(mDateTimePicker,
					mDateTimePicker.getYear(), mDateTimePicker.getMonth(),
					mDateTimePicker.getDayOfMonth(),mDateTimePicker.getHourOfDay(),mDateTimePicker.getMinute());
		}
	}

	@Override
	public void onDateTimeChanged(DateTimePickerView view, int year,
			int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
		// Re-initialize the picker with the values passed in, so that
		// later get calls return the up-to-date values.
		mDateTimePicker.init(year, monthOfYear, dayOfMonth, hourOfDay, minute, this);
		
	}

	@Override
	public void onClick(View v) {
		
		// Both buttons dismiss before notifying, so the listener runs with the window already
		// closed and the activity alpha back at 1.0.
		if(v == mCancel){
			dismiss();
			if(mCallBack != null){
				mCallBack.onDateTimeCancel();
			}
		}else if(v == mConfirm){
			dismiss();
			tryNotifyDateSet();
		}
	}

}
