package cn.evmerix.base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A full-screen window does not shrink for the soft keyboard: this sets the content's height to
 * the part of the window the keyboard leaves visible.
 */
public class SoftKeyboardFixerForFullscreen {
    private final View child;
    private final FrameLayout.LayoutParams params;
    private int usedHeight;

    public static void assistActivity(Activity activity) {
        new SoftKeyboardFixerForFullscreen(activity);
    }

    private SoftKeyboardFixerForFullscreen(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        params = (FrameLayout.LayoutParams) child.getLayoutParams();
        child.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
    }

    private void resize() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        int visible = r.bottom;
        if (visible == usedHeight || visible <= 0) return;
        int full = child.getRootView().getHeight();
        // more than a quarter hidden: the keyboard is up
        params.height = full - visible > full / 4 ? visible : FrameLayout.LayoutParams.MATCH_PARENT;
        child.requestLayout();
        usedHeight = visible;
    }
}
