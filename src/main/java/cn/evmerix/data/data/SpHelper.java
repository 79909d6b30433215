/*
 * Saves and reads values through SPUtils using DataInterface.context, turning objects to and from
 * JSON with GsonUtil.
 */
package cn.evmerix.data.data;

import android.text.TextUtils;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.base.util.SPUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SpHelper {

    public static void saveData(String key, Object data) {
        SPUtils.setSP(DataInterface.context, key, GsonUtil.objectToJson(data));
    }

    /**
     * A String argument picks this overload, so the text is stored as-is without GsonUtil, and
     * getString returns it unchanged.
     */
    public static void saveData(String key, String value) {
        SPUtils.setSP(DataInterface.context, key, value);
    }

    /**
     * A missing key reads back as the empty default, so the caller gets a new empty list rather
     * than null.
     */
    public static <T> List<T> getListData(String key, Type type) {
        String json = (String) SPUtils.getSp(DataInterface.context, key, "");
        return TextUtils.isEmpty(json) ? (new ArrayList<T>()) :
                (List<T>) GsonUtil.jsonToList(json, type);
    }

    /**
     * Unlike getListData, a missing or empty entry yields null here, so callers must check the
     * result.
     */
    public static <T> T getData(String key, Class<T> tClass) {
        String json = (String) SPUtils.getSp(DataInterface.context, key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtil.jsonToBean(json, tClass);
    }

    public static String getString(String key) {
        return (String) SPUtils.getSp(DataInterface.context, key, "");
    }
}
