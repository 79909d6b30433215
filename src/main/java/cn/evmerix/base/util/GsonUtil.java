/*
 * Converts between JSON text and objects through one Gson instance shared by every call; Gson is
 * thread-safe, so the static instance can serve all threads.
 */
package cn.evmerix.base.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON to and from beans, through one shared Gson.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * The type must be a full generic list type, such as one from a TypeToken; a raw List type
     * would give maps instead of beans.
     */
    public static <T> List<T> jsonToList(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> List<T> fromJsonArray(JsonArray array, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        // A null array gives an empty list rather than null, and each element is mapped on its own
        // to the given class.
        if (array != null) {
            for (JsonElement element : array) {
                list.add(gson.fromJson(element, clazz));
            }
        }
        return list;
    }
}
