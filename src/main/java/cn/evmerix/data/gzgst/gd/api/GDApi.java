/*
 * Declares the HTTP GET endpoints for the map queries and hands out one lazily created Retrofit
 * proxy for them. Every method takes the full request URL as an encoded path plus a map of query
 * parameters. The methods differ only in the type the JSON reply is parsed into.
 */
package cn.evmerix.data.gzgst.gd.api;

import cn.evmerix.data.gzgst.gd.apiBean.GDListBean;
import cn.evmerix.data.gzgst.gd.apiBean.GeoCodingResultBean;
import cn.evmerix.data.gzgst.gd.apiBean.ReGeoCodingResultBean;
import cn.evmerix.data.gzgst.gd.apiBean.TipResultBean;
import cn.evmerix.data.http.ApiBuild;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public class GDApi {
    /**
     * Built from ApiBuild's Retrofit on the first getInstance call and reused on every later call.
     */
    private static Service instance;

    public static Service getInstance() {
        if (instance == null) instance = ApiBuild.getRetrofit().create(Service.class);
        return instance;
    }

    public interface Service {
        @GET("{path}")
        Call<GDListBean<JsonObject>> getListData(@Path(value = "path", encoded = true) String url, @QueryMap Map<String, String> params);

        @GET("{path}")
        Call<TipResultBean> getInputData(@Path(value = "path", encoded = true) String url, @QueryMap Map<String, String> params);

        @GET("{path}")
        Call<GeoCodingResultBean> getGeoCodingData(@Path(value = "path", encoded = true) String url, @QueryMap Map<String, String> params);

        @GET("{path}")
        Call<ReGeoCodingResultBean> getReGeoCodingData(@Path(value = "path", encoded = true) String url, @QueryMap Map<String, String> params);
    }
}
