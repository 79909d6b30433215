/*
 * Queries combined travel plans between a start and an end point. The two methods build the same
 * nine parameters and differ only in endpoint (findTravelList versus getSchemeBySameCity) and in
 * the order that scheme and distance are added. Both read the reply into ComplexTravelBean through
 * CustomDataCallBack.
 */
package cn.evmerix.data.gzgst.custom.repository;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;
import cn.evmerix.data.gzgst.custom.api.CustomApi;
import cn.evmerix.data.gzgst.custom.apiBean.CustomDataBean;
import cn.evmerix.data.gzgst.custom.bean.travel.ComplexTravelBean;
import cn.evmerix.data.gzgst.custom.callback.CustomDataCallBack;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;

public class ComprehensiveTravelRepository extends BaseGeneralRepository {
    @Override
    public String getMethodUrl(String methodName) {
        return "" + methodName;
    }

    public void getComTravel(String curLat, String curLng, String curAdress, String arriveLat, String arriveLng, String arriveAdress, String isTheSameCity, double distance, String id, DataCallBack<ComplexTravelBean> callBack) {
        // Coordinates and names go as strings and distance as a double. isTheSameCity is sent as
        // sameCity and id as scheme, so the caller sets the same-city flag here too.
        Map map = new RetrofitParam().newBuilder()
                .addParam("beginLat", curLat)
                .addParam("beginLng", curLng)
                .addParam("beginName", curAdress)
                .addParam("endLat", arriveLat)
                .addParam("endLng", arriveLng)
                .addParam("endName", arriveAdress)
                .addParam("sameCity", isTheSameCity)
                .addParam("distance", distance)
                .addParam("scheme", id)
                .build();
        // getData returns CustomDataBean<JsonObject>, and CustomDataCallBack is given
        // ComplexTravelBean.class to read the data into.
        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().getData(getMethodUrl("jtrafficplatform/api/app/comTravel/findTravelList"), map);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack(ComplexTravelBean.class, callBack));
    }

    public void getComTravelSameCity(String curLat, String curLng, String curAdress, String arriveLat, String arriveLng, String arriveAdress, String isTheSameCity, double distance, String id, DataCallBack<ComplexTravelBean> callBack) {
        // Same keys as getComTravel, built separately, so a key added or renamed in one method is
        // not reflected in the other.
        Map map = new RetrofitParam().newBuilder()
                .addParam("beginLat", curLat)
                .addParam("beginLng", curLng)
                .addParam("beginName", curAdress)
                .addParam("endLat", arriveLat)
                .addParam("endLng", arriveLng)
                .addParam("endName", arriveAdress)
                .addParam("sameCity", isTheSameCity)
                .addParam("scheme", id)
                .addParam("distance", distance)
                .build();
        // Only this endpoint path differs from the call in getComTravel.
        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().getData(getMethodUrl("jtrafficplatform/api/app/comTravel/getSchemeBySameCity"), map);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack(ComplexTravelBean.class, callBack));
    }
}
