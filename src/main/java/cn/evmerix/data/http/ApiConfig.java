package cn.evmerix.data.http;

import android.content.pm.ApplicationInfo;

import cn.evmerix.data.data.DataInterface;

public class ApiConfig {

    public static final String BASE_CAMERA_TEST = "http://api.camera-service.example/";
    public static final String BASE_DOMAIN_RELEASE = "https://api.main-service.example:8081/";
    public static final String BASE_DOMAIN_TEST = "http://api.main-service.example:8081/";
    // 高德地图服务
    public static final String BASE_GD_DOMAIN_TEST = "https://restapi.amap.com/";
    // 乡村旅游 domain
    public static final String BASE_RURAL_TRAVEL_DOMAIN_RELEASE = "https://api.travel-service.example/";
    public static final String BASE_ETC_DOMAIN_RELEASE = "https://www.etc-service.example:8099/";

    /**
     * The setting that points every backend at one server, such as the stand-in of stubs/server
     * (-Dgzgst.backend=http://127.0.0.1:8081/). Unset, the constants above are used.
     */
    public static final String BACKEND_PROPERTY = "gzgst.backend";

    /**
     * The base URL of a service: the constant, or the set backend plus the service's path prefix.
     */
    public static String baseUrl(String constant, String prefix) {
        String backend = System.getProperty(BACKEND_PROPERTY, "");
        return backend.isEmpty() ? constant : backend + prefix;
    }

    public static String getBaseApiUrl() {

        boolean isDebug = false;

        if (DataInterface.context.getApplicationInfo() != null && (DataInterface.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            isDebug = true;
        if (isDebug) {
            return baseUrl(BASE_DOMAIN_TEST, "");
        } else {
            return baseUrl(BASE_DOMAIN_RELEASE, "");
        }
    }


}
