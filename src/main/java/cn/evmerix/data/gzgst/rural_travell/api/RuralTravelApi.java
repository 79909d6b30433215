/*
 * Creates one Retrofit proxy for endpoints whose relative path the caller passes on each call, and
 * hands it out through getInstance. Each Service method takes that path plus a map of string
 * pairs. The POST methods send the map as form fields and the GET method sends it as query
 * parameters. Each response body is parsed into a wrapper bean around Gson JsonObject or
 * JsonElement data, which callers unpack themselves.
 */
package cn.evmerix.data.gzgst.rural_travell.api;

import cn.evmerix.data.gzgst.rural_travell.apiBean.RuralTravelApiResponseBean;
import cn.evmerix.data.gzgst.rural_travell.apiBean.RuralTravelApiResponseListBean;
import cn.evmerix.data.gzgst.rural_travell.apiBean.RuralTravelApiResponseListDataBean;
import cn.evmerix.data.gzgst.rural_travell.apiBean.RuralTravelListBean;
import cn.evmerix.data.http.ApiBuild;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public class RuralTravelApi {
    private static Service instance;

    /**
     * The proxy is built from ApiBuild's Retrofit on the first call and reused on later calls.
     */
    public static Service getInstance() {
        if (instance == null) {
            instance = ApiBuild.getRetrofit().create(Service.class);
        }

        return instance;
    }

    public interface Service {
        @FormUrlEncoded
        @POST("{path}")
        Call<RuralTravelApiResponseListDataBean<JsonObject>> postArrayData(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, String> map);

        @GET("{path}")
        Call<RuralTravelApiResponseBean<JsonObject>> getDataRM(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> map);

        @FormUrlEncoded
        @POST("{path}")
        Call<RuralTravelListBean<JsonObject>> postMapDataList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, String> param);

        @FormUrlEncoded
        @POST("{path}")
        Call<RuralTravelApiResponseBean<JsonElement>> postMapData(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, String> param);

        @FormUrlEncoded
        @POST("{path}")
        Call<RuralTravelApiResponseListBean<JsonObject>> postArrayDataRL(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, String> param);
    }
}
