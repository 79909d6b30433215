/*
 * Stand-in for QMUI's display helper (com.qmuiteam:qmui; the served versions' API differs from the
 * one the code calls): dp to pixels by the display's density.
 */
package com.qmuiteam.qmui.util;

import android.content.Context;

public class QMUIDisplayHelper {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
