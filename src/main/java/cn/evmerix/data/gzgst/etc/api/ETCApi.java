package cn.evmerix.data.gzgst.etc.api;

import cn.evmerix.data.gzgst.etc.bean.BindCardResultBean;
import cn.evmerix.data.gzgst.etc.bean.CardInfoResultBean;
import cn.evmerix.data.gzgst.etc.bean.QueryBalanceResultBean;
import cn.evmerix.data.gzgst.etc.bean.QueryConsumeRecordResultBean;
import cn.evmerix.data.http.ApiBuild;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * The ETC card service. Its answers are the beans themselves (respCode, respMessage and the data),
 * with no envelope of the main service; each method takes the full URL as its path.
 */
public class ETCApi {
    private static Service instance;

    public static Service getInstance() {
        if (instance == null) instance = ApiBuild.getRetrofit().create(Service.class);
        return instance;
    }

    public interface Service {
        @GET("{path}")
        Call<CardInfoResultBean> queryCardInfo(@Path(value = "path", encoded = true) String url, @QueryMap Map<String, String> params);

        @GET("{path}")
        Call<BindCardResultBean> bindCard(@Path(value = "path", encoded = true) String url, @QueryMap Map<String, String> params);

        @GET("{path}")
        Call<QueryBalanceResultBean> queryBalance(@Path(value = "path", encoded = true) String url, @QueryMap Map<String, String> params);

        @GET("{path}")
        Call<QueryConsumeRecordResultBean> queryConsumeRecord(@Path(value = "path", encoded = true) String url, @QueryMap Map<String, String> params);
    }
}
