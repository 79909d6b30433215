/*
 * Reads the screen's width and height in pixels from the display metrics of the context's
 * resources.
 */
package cn.evmerix.base.util;

import android.content.Context;

public class DensityUtil {

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
