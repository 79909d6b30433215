package cn.evmerix.data.gzgst.camera.api;

import cn.evmerix.data.gzgst.camera.apiBean.CameraArrayDataBean;
import cn.evmerix.data.http.ApiBuild;

import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The camera service. Its URLs are absolute, so the shared Retrofit's base URL plays no part.
 */
public class CameraApi {
    private static Service instance;

    public interface Service {
        @GET("{path}")
        Call<CameraArrayDataBean<JsonArray>> getArrayData(
                @Path(value = "path", encoded = true) String path
        );
    }

    public static Service getInstance() {
        if (instance == null)
            instance = ApiBuild.getRetrofit().create(Service.class);
        return instance;
    }
}
