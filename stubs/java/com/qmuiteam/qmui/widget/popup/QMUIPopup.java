/*
 * Stand-in for QMUI's popup (com.qmuiteam:qmui; the served versions' API differs from the one the
 * code calls): a PopupWindow around the given content view, shown below its anchor.
 */
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class QMUIPopup {
    private final PopupWindow window;
    private final FrameLayout frame;

    public QMUIPopup(Context context, int direction) {
        frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.WHITE);
        window = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    public void setAnimStyle(int style) {
    }

    public void setPreferredDirection(int direction) {
    }

    public ViewGroup.LayoutParams generateLayoutParam(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    public void setContentView(View view) {
        frame.removeAllViews();
        frame.addView(view);
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }
}
