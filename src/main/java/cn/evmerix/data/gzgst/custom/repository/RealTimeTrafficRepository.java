/*
 * Wraps the platform's real-time traffic endpoints: a detail lookup, a paged list, a keyword
 * search and two overloads of the detail list. Detail and search calls build a parameter map with
 * RetrofitParam, while the paged list fills a RealTimeTrafficListPostBean; none of these calls
 * sends the account token. Each Call from the CustomApi singleton is passed to addApiCall and then
 * enqueued. Results reach the caller only through callBack: single objects via CustomDataCallBack,
 * arrays via CustomArrayDataCallBack and the page list via CustomListCallBack, which also gets the
 * page number.
 */
package cn.evmerix.data.gzgst.custom.repository;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;
import cn.evmerix.data.gzgst.custom.api.CustomApi;
import cn.evmerix.data.gzgst.custom.apiBean.CustomDataBean;
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficBean;
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficChildBean;
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficDetailBean;
import cn.evmerix.data.gzgst.custom.bean.traffic.post.RealTimeTrafficListPostBean;
import cn.evmerix.data.gzgst.custom.callback.CustomArrayDataCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomDataCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomListCallBack;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;

public class RealTimeTrafficRepository extends BaseGeneralRepository {

    /**
     * Pass-through path, as in the other repositories; a null name becomes the text "null".
     */
    @Override
    public String getMethodUrl(String methodName) {
        return "" + methodName;
    }

    /**
     * 获取实时路况详细
     *
     * @param shareId  路况id
     * @param callBack callBack
     */
    public void getRealTimeTrafficDetail(String shareId, DataCallBack<RealTimeTrafficDetailBean> callBack) {
        // The id goes out under the key "shireId". The key, not the parameter name, is what the
        // request carries.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("shireId", shareId)
                .build();

        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().getData(getMethodUrl("jtrafficplatform/api/app/tmc/detail"), params);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack(RealTimeTrafficDetailBean.class, callBack));
    }


    /**
     * 获取实时路况详单列表 (带距离)
     *
     * @param direction 路线
     * @param road      道路
     * @param minutes   时间
     * @param type      1 = 拥堵 2 = 事故  3 = 管制  4 = 预警
     * @param distance  距离
     * @param lat       纬度
     * @param lng       经度
     * @param callBack  callBack
     */
    public void getRealTimeTrafficDetailList(String direction, String road, int minutes, String type, int distance, String lat, String lng, DataListCallBack<RealTimeTrafficChildBean> callBack) {
        // Server keys differ from the parameter names: direction goes as driveDirection, road as
        // eventCause, minutes as min and type as routeName. distance is divided by 1000 with
        // integer division, so 2500 becomes 2 and any value under 1000 becomes 0.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("driveDirection", direction)
                .addParam("eventCause", road)
                .addParam("min", minutes)
                .addParam("routeName", type)
                .addParam("distances", distance / 1000)
                .addParam("lat", lat)
                .addParam("lng", lng)
                .build();

        // getArrayData returns a raw Call here. The element type is fixed only by the
        // RealTimeTrafficChildBean.class handed to the callback.
        Call call = CustomApi.getInstance().getArrayData(getMethodUrl("jtrafficplatform/api/app/tmc/detailList"), params);
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack(RealTimeTrafficChildBean.class, callBack));
    }

    /**
     * 获取实时路况详单列表
     *
     * @param direction 路线
     * @param road      道路
     * @param minutes   时间
     * @param type      1 = 拥堵 2 = 事故  3 = 管制  4 = 预警
     * @param callBack  callBack
     */
    @Deprecated
    public void getRealTimeTrafficDetailList(String direction, String road, int minutes, String type, DataListCallBack<RealTimeTrafficChildBean> callBack) {
        // Same endpoint and key mapping as the overload above, but no distances, lat or lng are
        // sent.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("driveDirection", direction)
                .addParam("eventCause", road)
                .addParam("min", minutes)
                .addParam("routeName", type)
                .build();

        Call call = CustomApi.getInstance().getArrayData(getMethodUrl("jtrafficplatform/api/app/tmc/detailList"), params);
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack(RealTimeTrafficChildBean.class, callBack));
    }


    /**
     * 实时路况列表筛选
     *
     * @param distance  半径
     * @param lat       纬度
     * @param lon       经度
     * @param page      页码
     * @param limit     每页数量
     * @param min       时间段
     * @param callBack
     */
    public void getRealTimeTrafficList(int distance, String lat, String lon, int page, int limit, int min, DataListCallBack<RealTimeTrafficBean> callBack) {
        // Uses a post bean rather than a map. The distance is truncated as in the detail list, so
        // 1500 is sent as 1 and 800 as 0.
        RealTimeTrafficListPostBean postBean = new RealTimeTrafficListPostBean();
        postBean.setDistances(distance / 1000);
        postBean.setLat(lat);
        postBean.setLng(lon);
        postBean.setPage(page);
        postBean.setPageSize(limit);
        postBean.setMin(min);

        Call call = CustomApi.getInstance().postDataList(getMethodUrl("jtrafficplatform/api/app/tmc/list"), postBean);
        addApiCall(call);
        // page is set on the bean and also given to CustomListCallBack, so the callback sees the
        // same page number the request asked for.
        call.enqueue(new CustomListCallBack(RealTimeTrafficBean.class, callBack, page));
    }


    /**
     * 搜寻实时路况详细
     *
     * @param keywords 道路
     * @param time     时间
     * @param callBack callBack
     */
    public void searchRealTimeTrafficDetailList(String keywords, int time, DataListCallBack<RealTimeTrafficChildBean> callBack) {
        // keywords go as key and time as min; no position or token is sent.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("key", keywords)
                .addParam("min", time)
                .build();

        Call call = CustomApi.getInstance().getArrayData(getMethodUrl("jtrafficplatform/api/app/tmc/search"), params);
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack(RealTimeTrafficChildBean.class, callBack));
    }

}
