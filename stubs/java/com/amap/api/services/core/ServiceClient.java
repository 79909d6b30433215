/*
 * Stand-in for the search SDK com.amap.api.services (outside code bound to the provider's fixed
 * servers): how its searches reach the backend stand-in. Each query is a GET to
 * <base>amap/sdk/<operation> with the query's parameters, where <base> comes from ApiConfig's setting
 * (gzgst.backend) as for the app's other backends; stubs/server/MapPart.java answers it from stored
 * places. Asynchronous searches run on a worker thread and call their listener on the main thread.
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.evmerix.data.http.ApiConfig;

public final class ServiceClient {

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "amap-search");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ServiceClient() {
    }

    /** A search's answer on the calling thread; AMapException with the provider's error code when it fails. */
    public static JsonObject get(String operation, Map<String, String> params) throws AMapException {
        StringBuilder url = new StringBuilder(ApiConfig.baseUrl(ApiConfig.BASE_GD_DOMAIN_TEST, "amap/")).append("sdk/").append(operation);
        char sep = '?';
        try {
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (p.getValue() == null) continue;
                url.append(sep).append(p.getKey()).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
                sep = '&';
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            c.disconnect();
            if (status != 200) throw new AMapException("服务器返回错误 " + status, AMapException.CODE_AMAP_SERVICE_UNKNOWN_ERROR);
            JsonElement e = JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8));
            if (!e.isJsonObject()) throw new AMapException("协议解析错误", AMapException.CODE_AMAP_CLIENT_ERROR_PROTOCOL);
            JsonObject o = e.getAsJsonObject();
            if (o.has("errorCode")) throw new AMapException(text(o, "info"), o.get("errorCode").getAsInt());
            return o;
        } catch (IOException | IllegalStateException e) {
            throw new AMapException("请检查网络连接是否畅通", AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
        } catch (RuntimeException e) {
            throw new AMapException("协议解析错误", AMapException.CODE_AMAP_CLIENT_ERROR_PROTOCOL);
        }
    }

    /** Answers a search later: the query runs on a worker, the answer goes to the main thread. */
    public interface Answer<T> {
        T ask() throws AMapException;

        void deliver(T result, int code);
    }

    public static <T> void async(Answer<T> answer) {
        WORKERS.execute(() -> {
            T result = null;
            int code = AMapException.CODE_AMAP_SUCCESS;
            try {
                result = answer.ask();
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            T r = result;
            int c = code;
            MAIN.post(() -> answer.deliver(r, c));
        });
    }

    /** "lat,lng" with six decimals. */
    public static String point(LatLonPoint p) {
        return p == null ? null : String.format(Locale.ROOT, "%.6f,%.6f", p.getLatitude(), p.getLongitude());
    }

    public static LatLonPoint point(JsonObject o) {
        return new LatLonPoint(o.get("lat").getAsDouble(), o.get("lng").getAsDouble());
    }

    public static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static int number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    public static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    /** A stored place as the provider's POI. */
    public static PoiItem poi(JsonObject o) {
        PoiItem item = new PoiItem(text(o, "id"), point(o), text(o, "name"), text(o, "street"));
        item.typeDes = text(o, "type");
        item.cityName = text(o, "city");
        item.cityCode = text(o, "citycode");
        item.adName = text(o, "district");
        item.adCode = text(o, "adcode");
        item.distance = number(o, "distance");
        return item;
    }
}
