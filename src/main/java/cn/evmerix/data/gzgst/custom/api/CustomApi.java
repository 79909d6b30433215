/*
 * Declares the Retrofit endpoints for the custom service and hands out one shared proxy built from
 * ApiBuild's Retrofit. Every endpoint takes its whole relative path at call time, so one interface
 * serves any method URL. The return type picks which wrapper bean the response is parsed into:
 * object, paged list, array, string or string array. GET variants pass query parameters through a
 * map, and POST variants send an optional object as the request body.
 */
package cn.evmerix.data.gzgst.custom.api;

import cn.evmerix.data.gzgst.custom.apiBean.CustomArrayDataBean;
import cn.evmerix.data.gzgst.custom.apiBean.CustomDataBean;
import cn.evmerix.data.gzgst.custom.apiBean.CustomDataListBean;
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringArrayDataBean;
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean;
import cn.evmerix.data.http.ApiBuild;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public class CustomApi {
    private static Service instance;

    public interface Service {
        /**
         * encoded = true leaves slashes in the path as they are, so a value like a/b/list stays a
         * multi-segment path instead of being escaped.
         */
        @GET("{path}")
        Call<CustomDataBean<JsonObject>> getData(
                @Path(value = "path", encoded = true) String path,
                @QueryMap Map<String, String> map
        );

        @GET("{path}")
        Call<CustomDataListBean<JsonObject>> getDataList(
                @Path(value = "path", encoded = true) String path,
                @QueryMap Map<String, String> map
        );

        /**
         * This overload sends no query string, while the next one adds parameters from the map.
         */
        @GET("{path}")
        Call<CustomArrayDataBean<JsonObject>> getArrayData(
                @Path(value = "path", encoded = true) String path
        );

        @GET("{path}")
        Call<CustomArrayDataBean<JsonObject>> getArrayData(
                @Path(value = "path", encoded = true) String path,
                @QueryMap Map<String,String> map
        );

        @GET("{path}")
        Call<CustomStringDataBean> getStringData(
                @Path(value = "path", encoded = true) String path,
                @QueryMap Map<String, String> map
        );

        /**
         * Sends a POST with no body.
         */
        @POST("{path}")
        Call<CustomDataBean<JsonObject>> postData(
                @Path(value = "path", encoded = true) String path
        );

        @POST("{path}")
        Call<CustomDataBean<JsonObject>> postData(
                @Path(value = "path", encoded = true) String path,
                @Body Object postBean
        );

        /**
         * The only POST here that also adds query parameters, which come from the map.
         */
        @POST("{path}")
        Call<CustomStringDataBean> postStringData(
                @Path(value = "path", encoded = true) String path,
                @Body Object postBean,
                @QueryMap Map<String, String> map
        );

        @POST("{path}")
        Call<CustomStringDataBean> postStringData(
                @Path(value = "path", encoded = true) String path
        );

        @POST("{path}")
        Call<CustomStringDataBean> postStringData(
                @Path(value = "path", encoded = true) String path,
                @Body Object postBean
        );

        @POST("{path}")
        Call<CustomStringArrayDataBean> postStringArrayData(
                @Path(value = "path", encoded = true) String path
        );

        @POST("{path}")
        Call<CustomStringArrayDataBean> postStringArrayData(
                @Path(value = "path", encoded = true) String path,
                @Body Object postBean
        );

        @POST("{path}")
        Call<CustomArrayDataBean<JsonObject>> postArrayData(
                @Path(value = "path", encoded = true) String path,
                @Body Object postBean
        );

        @POST("{path}")
        Call<CustomArrayDataBean<JsonObject>> postArrayData(
                @Path(value = "path", encoded = true) String path
        );

        @POST("{path}")
        Call<CustomDataListBean<JsonObject>> postDataList(
                @Path(value = "path", encoded = true) String path,
                @Body Object postBean
        );
    }

    /**
     * Creates the proxy on the first call and reuses it afterwards.
     */
    public static Service getInstance() {
        if (instance == null)
            instance = ApiBuild.getRetrofit().create(Service.class);
        return instance;
    }
}
