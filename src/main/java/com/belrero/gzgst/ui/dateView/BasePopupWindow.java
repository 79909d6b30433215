/*
 * Wraps a content view in a centered vertical LinearLayout and sets the popup to full width and
 * content height, focusable and touchable outside. Both constructors lead into bindView, which
 * shows the popup at the bottom of the anchor's window only when an anchor is given; with a null
 * anchor the caller must show it. Dismissing resets the host activity's window alpha to fully
 * opaque, so the context must be an Activity.
 */
package com.belrero.gzgst.ui.dateView;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belrero.gzgst.R;

public class BasePopupWindow extends PopupWindow {
	@SuppressWarnings("unused")
	private static final String TAG = BasePopupWindow.class.getSimpleName();
	protected Context mContext;

	/**
	 * Takes a content view that is already built, while the resource-id constructor inflates its
	 * layout with no parent first.
	 */
	protected BasePopupWindow(Context context, View anchor, View contentView,
			boolean isAnim) {
		bindView(context, anchor, contentView, isAnim);
	}

	public BasePopupWindow(Context context, View anchor, int res, boolean isAnim) {
		bindView(context, anchor, inflateView(context, res), isAnim);
	}

	private View inflateView(Context ctx, int resId) {
		return View.inflate(ctx, resId, null);
	}

	private void bindView(Context ctx, View anchor, View contentView, boolean isAnim) {
		mContext = ctx;
		LinearLayout linearLayout = new LinearLayout(ctx);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		contentView.setBackgroundResource(R.drawable.dialog_bg);
		// The content fills its wrapper, and the popup wraps its height, so the popup ends up
		// exactly as tall as the content.
		contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		linearLayout.addView(contentView);
		setContentView(linearLayout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0xff0000));
		setOutsideTouchable(true);
		setFocusable(true);
		
		setShowAtLocation(ctx.getResources(), anchor);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(ctx);
			}
		});
	}
	
	private void setBackgroundAlpha(Context ctx) {
		// If the popup was built from a context that is not an Activity, this cast throws
		// ClassCastException when the popup is dismissed.
		Activity activity = (Activity) ctx;
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1.0f;
		activity.getWindow().setAttributes(lp);
	}

	private void setShowAtLocation(Resources res, View anchor) {
		if (anchor == null)
			return;
		
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}
