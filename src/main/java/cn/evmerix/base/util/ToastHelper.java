package cn.evmerix.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastHelper {

    /**
     * Shows text as a short toast; empty text (an error that ApiErrorBean hides) shows nothing.
     */
    public static void ShowToast(String text, Context context) {
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a string resource as a short toast.
     */
    public static void ShowToast(int resId, Context context) {
        if (context == null) {
            return;
        }
        ShowToast(context.getString(resId), context);
    }
}
