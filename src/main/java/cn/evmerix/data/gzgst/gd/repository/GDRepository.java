/*
 * Builds query parameters for the map web service, sends them through GDApi and routes each reply
 * to the caller's callback. The two POI searches return paged lists through GDListCallBack. Input
 * tips, geocoding and reverse geocoding each return a single bean through GDCallBack. Every
 * request registers its call with the base repository through addApiCall before it is enqueued,
 * and the reply arrives asynchronously on the given callback.
 */
package cn.evmerix.data.gzgst.gd.repository;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.gzgst.gd.api.GDApi;
import cn.evmerix.data.gzgst.gd.apiBean.GeoCodingResultBean;
import cn.evmerix.data.gzgst.gd.apiBean.ReGeoCodingResultBean;
import cn.evmerix.data.gzgst.gd.apiBean.TipResultBean;
import cn.evmerix.data.gzgst.gd.bean.PoiBean;
import cn.evmerix.data.gzgst.gd.callback.GDCallBack;
import cn.evmerix.data.gzgst.gd.callback.GDListCallBack;
import cn.evmerix.data.http.ApiConfig;

import java.util.Map;

import retrofit2.Call;

public class GDRepository extends BaseGeneralRepository {
    private final String KEY = "YOUR_AMAP_KEY";

    @Override
    public String getMethodUrl(String path) {
        // Each endpoint path is appended to the amap/ prefix on the configured base domain, which
        // gives the full URL that GDApi sends as an encoded path.
        return ApiConfig.baseUrl(ApiConfig.BASE_GD_DOMAIN_TEST, "amap/") + path;
    }

    public void queryPoiByKeywords(String keywords, String poiCategory, int page, DataListCallBack<PoiBean> dataListCallBack) {
        // The city comes from the user's stored location and is sent blank when none is stored.
        // Offset 20 must stay equal to the page size GDListCallBack uses to compute total_pages.
        RetrofitParam.Builder paramBuilder = new RetrofitParam().newBuilder()
                .addParam("key", KEY)
                .addParam("keywords", keywords)
                .addParam("city", AccountRepository.getMyLocation() == null ? "" : AccountRepository.getMyLocation().getCity())
                .addParam("children", 1)
                .addParam("offset", 20)
                .addParam("page", page)
                .addParam("extensions", "all")
                .addParam("output", "JSON");
        // A null category sends no type filter at all.
        if (poiCategory != null) paramBuilder.addParam("type", poiCategory);
        Call call = GDApi.getInstance().getListData(getMethodUrl("v3/place/text"), paramBuilder.build());
        addApiCall(call);
        call.enqueue(new GDListCallBack(PoiBean.class, dataListCallBack, page));
    }

    public void queryPoiForAround(String keywords, double longitude, double latitude, String type, int page, DataListCallBack<PoiBean> back) {
        // Location is longitude first, then latitude. %s formats each double with Double.toString,
        // so 1.5 and 2.25 become "1.5,2.25" in any locale.
        RetrofitParam.Builder paramBuilder = new RetrofitParam().newBuilder()
                .addParam("key", KEY)
                .addParam("location", String.format("%s,%s", longitude, latitude))
                .addParam("keywords", keywords)
                .addParam("offset", 20)
                .addParam("page", page)
                .addParam("extensions", "all")
                .addParam("output", "JSON");
        if (type != null) paramBuilder.addParam("type", type);
        Call call = GDApi.getInstance().getListData(getMethodUrl("v3/place/around"), paramBuilder.build());
        addApiCall(call);
        call.enqueue(new GDListCallBack(PoiBean.class, back, page));
    }

    public void queryInputWord(String keywords, String dataType, DataCallBack<TipResultBean> back) {
        // Tips are limited to the GZ_ADCODE city by citylimit. GZ_ADCODE is an instance field set
        // at construction, so declaring it below this method does not matter.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("key", KEY)
                .addParam("keywords", keywords)
                .addParam("city", GZ_ADCODE)
                .addParam("citylimit", true)
                .addParam("datatype", dataType)
                .build();
        Call<TipResultBean> call = GDApi.getInstance().getInputData(getMethodUrl("v3/assistant/inputtips"), params);
        addApiCall(call);
        call.enqueue(new GDCallBack<>(TipResultBean.class, back));
    }

    private final String GZ_ADCODE = "520000";

    public void getGeoCoding(String address, DataCallBack<GeoCodingResultBean> back) {
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("key", KEY)
                .addParam("address", address)
                .addParam("city", GZ_ADCODE)
                .build();
        Call<GeoCodingResultBean> call = GDApi.getInstance().getGeoCodingData(getMethodUrl("v3/geocode/geo"), params);
        addApiCall(call);
        call.enqueue(new GDCallBack<>(GeoCodingResultBean.class, back));
    }

    public void getReGeoCoding(String location, int radius, boolean isDetails, String poiType, int roadLevel, DataCallBack<ReGeoCodingResultBean> back) {
        RetrofitParam.Builder paramBuilder = new RetrofitParam().newBuilder()
                .addParam("key", KEY)
                .addParam("location", location);
        // A zero radius or road level leaves that parameter out. poitype and roadlevel are sent
        // only together with extensions=all, when isDetails is true.
        if (radius != 0) paramBuilder.addParam("radius", radius);
        if (isDetails) {
            paramBuilder.addParam("extensions", "all");
            if (poiType != null) paramBuilder.addParam("poitype", poiType);
            if (roadLevel != 0) paramBuilder.addParam("roadlevel", roadLevel);
        }
        Call<ReGeoCodingResultBean> call = GDApi.getInstance().getReGeoCodingData(getMethodUrl("v3/geocode/regeo"), paramBuilder.build());
        addApiCall(call);
        call.enqueue(new GDCallBack<>(ReGeoCodingResultBean.class, back));
    }
}
