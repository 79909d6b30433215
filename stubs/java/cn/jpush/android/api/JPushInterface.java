/*
 * Plain stand-in for the push SDK's cn.jpush.android.api.JPushInterface (the Android SDK is not
 * served by any registry). Nothing is sent: the alias is only kept in (setAlias) or removed from
 * (deleteAlias) the app's SharedPreferences. The sequence number is ignored.
 */
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    private static final String PREFS = "jpush_standin";
    private static final String ALIAS = "alias";

    private JPushInterface() {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(ALIAS, alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(ALIAS).apply();
    }
}
