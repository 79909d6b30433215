/*
 * Builds and sends each request of the rural-travel service. Every method puts its arguments into
 * a string map through RetrofitParam and picks the RuralTravelApi call that matches the answer's
 * shape. It registers the call with addApiCall, then enqueues it with the callback that unwraps
 * that shape into the caller's DataCallBack or DataListCallBack. Nothing is returned; results
 * arrive only through the callbacks.
 */
package cn.evmerix.data.gzgst.rural_travell.repository;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;
import cn.evmerix.data.gzgst.rural_travell.api.RuralTravelApi;
import cn.evmerix.data.gzgst.rural_travell.bean.BusTableBean;
import cn.evmerix.data.gzgst.rural_travell.bean.KilometoBean;
import cn.evmerix.data.gzgst.rural_travell.bean.OrderBean;
import cn.evmerix.data.gzgst.rural_travell.bean.OrderDetailBean;
import cn.evmerix.data.gzgst.rural_travell.bean.OrderResultBean;
import cn.evmerix.data.gzgst.rural_travell.bean.PredictionPriceBean;
import cn.evmerix.data.gzgst.rural_travell.bean.QueryCallBusBean;
import cn.evmerix.data.gzgst.rural_travell.bean.QueryShuttleBean;
import cn.evmerix.data.gzgst.rural_travell.bean.ShuttleCityBean;
import cn.evmerix.data.gzgst.rural_travell.bean.ShuttleOrderBean;
import cn.evmerix.data.gzgst.rural_travell.callback.RuralTravelDataArrayCallBack;
import cn.evmerix.data.gzgst.rural_travell.callback.RuralTravelDataArrayDataCallBack;
import cn.evmerix.data.gzgst.rural_travell.callback.RuralTravelDataCallBack;
import cn.evmerix.data.gzgst.rural_travell.callback.RuralTravelListCallBack;
import cn.evmerix.data.http.ApiConfig;

import java.util.Map;

import retrofit2.Call;

/**
 * Requests of the rural-travel service: shuttle lines and calls, chartered cars and their orders,
 * county timetables. The login token goes with the Authorization header.
 */
public class RuralTravelRepository extends BaseGeneralRepository {

    @Override
    public String getMethodUrl(String path) {
        // Each request method passes only its relative path, such as "order/cancel", which is
        // appended to the base address ApiConfig gives for the rural-travel domain with the
        // "rural/" segment.
        return ApiConfig.baseUrl(ApiConfig.BASE_RURAL_TRAVEL_DOMAIN_RELEASE, "rural/") + path;
    }

    /**
     * 有班车时刻表的区县
     */
    public void queryShuttleCity(int page, int pageSize, DataListCallBack<ShuttleCityBean> callBack) {
        // Paging goes as pageNumber and pageSize; queryOrderList uses the same two keys.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("pageNumber", page)
                .addParam("pageSize", pageSize)
                .build();
        // postMapDataList pairs with RuralTravelListCallBack, which reads the paged envelope whose
        // data holds the items and the server's page counts.
        Call call = RuralTravelApi.getInstance().postMapDataList(getMethodUrl("shuttleCity/list"), map);
        // The call is registered with the base repository before enqueue, so it is known there
        // before any answer can come back.
        addApiCall(call);
        call.enqueue(new RuralTravelListCallBack(ShuttleCityBean.class, callBack));
    }

    /**
     * 区县班车时刻表
     */
    public void getTimeTable(String adcode, DataCallBack<BusTableBean> callBack) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("adcode", adcode)
                .build();
        // getDataRM is the one request here whose result lies in the envelope's rm field instead
        // of data; RuralTravelDataCallBack reads it from there.
        Call call = RuralTravelApi.getInstance().getDataRM(getMethodUrl("busTable"), map);
        addApiCall(call);
        // BusTableBean.class tells the callback which type to build from the answer.
        call.enqueue(new RuralTravelDataCallBack(BusTableBean.class, callBack));
    }

    /**
     * 经过起点和终点附近（半径，米）的班车线路
     */
    public void queryShuttle(String adcode, double startLat, double startLng, double endLat, double endLng,
                             int startRadius, int endRadius, DataListCallBack<QueryShuttleBean> callBack) {
        // Latitude comes before longitude in this method's arguments, the reverse of queryDistance
        // and postOrder; the radii are whole metres.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("adcode", adcode)
                .addParam("startLat", startLat)
                .addParam("startLng", startLng)
                .addParam("endLat", endLat)
                .addParam("endLng", endLng)
                .addParam("startRadius", startRadius)
                .addParam("endRadius", endRadius)
                .build();
        // The answer's data is a JSON array, so postArrayDataRL pairs with
        // RuralTravelDataArrayCallBack to deliver a list of lines.
        Call call = RuralTravelApi.getInstance().postArrayDataRL(getMethodUrl("shuttle/query"), map);
        addApiCall(call);
        call.enqueue(new RuralTravelDataArrayCallBack(QueryShuttleBean.class, callBack));
    }

    /**
     * 线路上可呼叫的班车
     */
    public void queryCallShuttle(String roadId, int direction, int onOrderNo, DataCallBack<QueryCallBusBean> callBack) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("roadId", roadId)
                .addParam("direction", direction)
                .addParam("onOrderNo", onOrderNo)
                .build();
        // The answer is one object, so postMapData pairs with RuralTravelDataCallBack.
        Call call = RuralTravelApi.getInstance().postMapData(getMethodUrl("shuttle/buses"), map);
        addApiCall(call);
        call.enqueue(new RuralTravelDataCallBack(QueryCallBusBean.class, callBack));
    }

    /**
     * 呼叫班车；carIds 为 "车牌_颜色" 以逗号相连，useTime 为 yyyyMMddHHmm
     */
    public void callShuttle(String carIds, String adcode, String startAdd, double startAddLon, double startAddLat,
                            String endAdd, double endAddLon, double endAddLat, int rideCount, String useTime,
                            String roadId, int direction, String useUserPhone, DataListCallBack<ShuttleOrderBean> callBack) {
        // roadId and direction are the same pair that queryCallShuttle takes; carIds must follow
        // the format in this method's comment.
        RetrofitParam.Builder builder = new RetrofitParam().newBuilder()
                .addParam("carIds", carIds)
                .addParam("adcode", adcode)
                .addParam("startAdd", startAdd)
                .addParam("startAddLon", startAddLon)
                .addParam("startAddLat", startAddLat)
                .addParam("endAdd", endAdd)
                .addParam("endAddLon", endAddLon)
                .addParam("endAddLat", endAddLat)
                .addParam("rideCount", rideCount)
                .addParam("useTime", useTime)
                .addParam("roadId", roadId)
                .addParam("direction", direction);
        // A null phone leaves the key out of the request altogether instead of sending an empty
        // value.
        if (useUserPhone != null) builder.addParam("useUserPhone", useUserPhone);
        Call call = RuralTravelApi.getInstance().postArrayData(getMethodUrl("shuttle/call"), builder.build());
        addApiCall(call);
        // The answer's data may be an array or another JSON element;
        // RuralTravelDataArrayDataCallBack turns only an array into the list of orders.
        call.enqueue(new RuralTravelDataArrayDataCallBack(ShuttleOrderBean.class, callBack));
    }

    /**
     * 包车里程（公里）
     */
    public void queryDistance(double startLon, double startLat, double endLon, double endLat, DataCallBack<KilometoBean> callBack) {
        // Longitude comes before latitude here, unlike queryShuttle.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("startLon", startLon)
                .addParam("startLat", startLat)
                .addParam("endLon", endLon)
                .addParam("endLat", endLat)
                .build();
        // The distance comes back as one object in data and is read into KilometoBean.
        Call call = RuralTravelApi.getInstance().postMapData(getMethodUrl("charter/distance"), map);
        addApiCall(call);
        call.enqueue(new RuralTravelDataCallBack(KilometoBean.class, callBack));
    }

    /**
     * 包车预估价格
     */
    public void queryPricePrediction(String adcode, double kilometreNum, int seat, boolean singleWay, int dayNum,
                                     DataCallBack<PredictionPriceBean> callBack) {
        // singleWay true sends rideType 0 and false sends 1, the same codes that postOrder takes
        // directly.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("adcode", adcode)
                .addParam("kilometreNum", kilometreNum)
                .addParam("seat", seat)
                .addParam("rideType", singleWay ? 0 : 1)
                .addParam("dayNum", dayNum)
                .build();
        Call call = RuralTravelApi.getInstance().postMapData(getMethodUrl("charter/price"), map);
        addApiCall(call);
        call.enqueue(new RuralTravelDataCallBack(PredictionPriceBean.class, callBack));
    }

    /**
     * 包车下单；时间为毫秒，单程的返程时间为 "0"；rideType 0 单程，1 多天
     */
    public void postOrder(String startAdd, String endAdd, String adcode, double startLon, double startLat,
                          double endLon, double endLat, String useTime, String returnTime, double kilometreNum,
                          int seat, double orderPrice, String contactTel, int rideType, int dayNum, String remark,
                          DataCallBack<OrderResultBean> callBack) {
        // useTime and returnTime are passed through unchanged, so the caller must already format
        // them as millisecond strings, with "0" as the return time of a single trip.
        RetrofitParam.Builder builder = new RetrofitParam().newBuilder()
                .addParam("startAdd", startAdd)
                .addParam("endAdd", endAdd)
                .addParam("adcode", adcode)
                .addParam("startLon", startLon)
                .addParam("startLat", startLat)
                .addParam("endLon", endLon)
                .addParam("endLat", endLat)
                .addParam("useTime", useTime)
                .addParam("returnTime", returnTime)
                .addParam("kilometreNum", kilometreNum)
                .addParam("seat", seat)
                .addParam("orderPrice", orderPrice)
                .addParam("contactTel", contactTel)
                .addParam("rideType", rideType)
                .addParam("dayNum", dayNum);
        // A null remark is left out, as useUserPhone is in callShuttle.
        if (remark != null) builder.addParam("remark", remark);
        // OrderResultBean declares no fields, so nothing of the answer's data is kept beyond its
        // success.
        Call call = RuralTravelApi.getInstance().postMapData(getMethodUrl("order/create"), builder.build());
        addApiCall(call);
        call.enqueue(new RuralTravelDataCallBack(OrderResultBean.class, callBack));
    }

    /**
     * 我的包车订单
     */
    public void queryOrderList(int page, int pageSize, DataListCallBack<OrderBean> callBack) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("pageNumber", page)
                .addParam("pageSize", pageSize)
                .build();
        // Uses the same paged envelope and callback as queryShuttleCity, with OrderBean items.
        Call call = RuralTravelApi.getInstance().postMapDataList(getMethodUrl("order/list"), map);
        addApiCall(call);
        call.enqueue(new RuralTravelListCallBack(OrderBean.class, callBack));
    }

    /**
     * 订单详情
     */
    public void queryOrderDetail(String id, DataCallBack<OrderDetailBean> callBack) {
        // The order id goes as the single form value "id"; cancelOrder sends the same key to its
        // own path.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("id", id)
                .build();
        Call call = RuralTravelApi.getInstance().postMapData(getMethodUrl("order/detail"), map);
        addApiCall(call);
        call.enqueue(new RuralTravelDataCallBack(OrderDetailBean.class, callBack));
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String id, DataCallBack<EmptyBean> callBack) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("id", id)
                .build();
        Call call = RuralTravelApi.getInstance().postMapData(getMethodUrl("order/cancel"), map);
        addApiCall(call);
        call.enqueue(new RuralTravelDataCallBack(EmptyBean.class, callBack));
    }
}
