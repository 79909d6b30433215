/*
 * Exposes a generic Retrofit service whose methods take the endpoint path and a string map instead
 * of fixed routes, so one interface serves every endpoint of the main API. getInstance creates the
 * proxy from ApiBuild's shared Retrofit on first call and caches it in a static field. GET and
 * DELETE send the map as query parameters, while POST, PUT and PATCH send it as a form-encoded
 * body. Single-object calls return ApiResponseBean and list calls return ApiResponseListBean, with
 * the JSON left unconverted for the callbacks.
 */
package cn.evmerix.data.http.generalApi;

import cn.evmerix.data.http.ApiBuild;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public class GeneralApi {

    private static Service instance;

    public static Service getInstance() {
        if (instance == null) {
            instance = ApiBuild.getRetrofit().create(Service.class);
        }
        return instance;
    }

    public interface Service {

        /**
         * encoded = true keeps slashes in the path value, so "user/orders/3" resolves as a path
         * under the base URL rather than one escaped segment.
         */
        @GET("{path}")
        Call<ApiResponseBean<JsonObject>> getData(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

        @GET("{path}")
        Call<ApiResponseListBean<JsonObject>> getDataList(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

        @GET("{path}")
        Call<ApiResponseListBean<JsonObject>> getDataPageList(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST("{path}")
        Call<ApiResponseBean<JsonObject>> postData(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("{path}")
        Call<ApiResponseListBean<JsonObject>> postDataList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("{path}")
        Call<ApiResponseListBean<JsonObject>> postDataPageList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, String> params);

        @FormUrlEncoded
        @PUT("{path}")
        Call<ApiResponseBean<JsonObject>> putData(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, String> params);


        @FormUrlEncoded
        @PATCH("{path}")
        Call<ApiResponseBean<JsonObject>> patchData(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, String> params);

        @HTTP(method = "DELETE", path = "{path}", hasBody = true)
        Call<ApiResponseBean<JsonObject>> deleteData(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);
    }
}
