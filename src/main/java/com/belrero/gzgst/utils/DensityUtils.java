/*
 * Converts density-independent pixels to pixels, rounding to the nearest value: 10dp at density
 * 2.75 gives 28.
 */
package com.belrero.gzgst.utils;

import android.content.Context;

public class DensityUtils {
	public static int dip2px(Context context, Float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
