/*
 * Stores and reads values in one private shared-preferences file, choosing the typed put or get
 * from the runtime class of the value or the default. setSP saves with apply, which updates the
 * in-memory copy at once and writes to disk in the background, so a getSp right after it already
 * sees the new value.
 */
package cn.evmerix.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences, one file; a value is read back with the type of its default.
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    public static void setSP(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, Double included, is stored as its toString text; a null value stores
            // a null string, which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object getSp(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any default that is not an Integer, Boolean, Long or Float must be a String or null,
        // because it is cast to String here. A stored value of a different type than the default
        // makes the typed get throw ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }
}
