/*
 * Builds query maps for the hub list and the hub detail and sends them through CustomApi. Each
 * call is registered with the base repository and its answer goes to a callback that converts it
 * into beans for the caller's view. The list call passes the page on to CustomListCallBack. The
 * detail call hands CustomDataCallBack the bean class to parse its JsonObject into.
 */
package cn.evmerix.data.gzgst.custom.repository;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;
import cn.evmerix.data.gzgst.custom.api.CustomApi;
import cn.evmerix.data.gzgst.custom.apiBean.CustomDataBean;
import cn.evmerix.data.gzgst.custom.bean.traffic.TrafficHubBean;
import cn.evmerix.data.gzgst.custom.bean.traffic.v2_2.TrafficHubDetailV2_2Bean;
import cn.evmerix.data.gzgst.custom.callback.CustomDataCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomListCallBack;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;

/**
 * Traffic hubs (stations and terminals): the hubs near a point grouped by line type, and one hub's
 * detail.
 */
public class TrafficNodeRepository extends BaseGeneralRepository {
    @Override
    public String getMethodUrl(String url) {
        // Returns the path unchanged, so each method passes its full relative path, such as
        // "jtrafficplatform/api/app/trafficNode/list".
        return "" + url;
    }

    /**
     * 交通枢纽列表: groups of hubs within radius km of lng,lat whose name contains key
     */
    public void getTrafficNodeList(int page, int pageSize, String key, double lng, double lat, int radius,
                                   DataListCallBack<TrafficHubBean> mView) {
        // addParam accepts the int and double values while build returns a String map, so radius
        // 5, for example, goes out as text.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("page", page)
                .addParam("pageSize", pageSize)
                .addParam("key", key)
                .addParam("lng", lng)
                .addParam("lat", lat)
                .addParam("radius", radius)
                .build();

        Call call = CustomApi.getInstance().getDataList(getMethodUrl("jtrafficplatform/api/app/trafficNode/list"), map);
        // Registered before enqueue, so the base repository holds the call from the moment it
        // starts.
        addApiCall(call);
        call.enqueue(new CustomListCallBack<>(TrafficHubBean.class, mView, page));
    }

    /**
     * 交通枢纽详情(V2.2版本)
     */
    public void getTrafficHubV2_2Detail(String id, DataCallBack<TrafficHubDetailV2_2Bean> mView) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("id", id)
                .build();

        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().getData(getMethodUrl("jtrafficplatform/api/app/trafficNode/detail"), map);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack<>(TrafficHubDetailV2_2Bean.class, mView));
    }
}
