/*
 * Issues the highway and traffic-enforcement requests: blacklist search, violation queries and
 * details, and vehicle binding. It also covers service-area lookups by location or id, parking and
 * fuel-price lists, scan-based station checks, toll notices and business-status queries. Every
 * method builds a string map with RetrofitParam, resolves the path with getMethodUrl, registers
 * the Call via addApiCall, and enqueues it on the CustomApi singleton. The callback follows the
 * reply shape: CustomListCallBack with the page for paged lists, CustomArrayDataCallBack for
 * unpaged arrays, CustomDataCallBack for one object, and CustomStringCallBack for string replies.
 * The methods that send a token read it from AccountRepository when they are called.
 */
package cn.evmerix.data.gzgst.custom.repository;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.bean.test.ServiceAreaParkBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.gzgst.custom.api.CustomApi;
import cn.evmerix.data.gzgst.custom.apiBean.CustomDataBean;
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean;
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayBlackListRecordBean;
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceChargeDetailBean;
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceChildBean;
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceDetailBean;
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceGroupBean;
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceInfoBean;
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceOilPriceInfoBean;
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceScanBean;
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceScanPoiBean;
import cn.evmerix.data.gzgst.custom.bean.highway.OPAMPBean;
import cn.evmerix.data.gzgst.custom.bean.highway.v2_2.HighWayServiceInfoV2_2Bean;
import cn.evmerix.data.gzgst.custom.bean.traffic.BindCarListBean;
import cn.evmerix.data.gzgst.custom.bean.traffic.BreakRulesDetailBean;
import cn.evmerix.data.gzgst.custom.bean.traffic.QueryBreakRulesBean;
import cn.evmerix.data.gzgst.custom.callback.CustomArrayDataCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomDataCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomListCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomStringCallBack;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;

public class HighWayRepository extends BaseGeneralRepository {
    @Override
    public String getMethodUrl(String url) {
        // Returns the path unchanged; the endpoint strings below are used exactly as written.
        return "" + url;
    }

    /**
     * 黑名单查询
     */
    public void getHighWayBlackList(int page, int pageSize, String licensePlate, String vehicleOwner,
                                    String vehicleType, DataListCallBack<HighWayBlackListRecordBean> mView) {
        // Plate, owner and vehicle-type filters are passed through as given, and the page goes on
        // to CustomListCallBack with HighWayBlackListRecordBean.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("pageSize", pageSize)
                .addParam("page", page)
                .addParam("licensePlate", licensePlate)
                .addParam("vehicleOwner", vehicleOwner)
                .addParam("vehicleType", vehicleType)
                .build();

        Call call = CustomApi.getInstance().getDataList(getMethodUrl("jtrafficplatform/api/app/bl/search"), map);
        addApiCall(call);
        call.enqueue(new CustomListCallBack<>(HighWayBlackListRecordBean.class, mView, page));
    }

    /**
     * 违法处罚
     */
    public void queryViolation(String carNo, String carType, String engineNo, String vinNo,
                               String handleFlag, int page, int pageSize, DataListCallBack<QueryBreakRulesBean> callBack) {
        // The method takes carType before engineNo and vinNo, which differs from the order of the
        // map entries, so callers must follow the signature. handleFlag is sent as a further
        // filter alongside the vehicle keys.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("pageSize", pageSize)
                .addParam("page", page)
                .addParam("carNo", carNo)
                .addParam("vinNo", vinNo)
                .addParam("engineNo", engineNo)
                .addParam("carType", carType)
                .addParam("handleFlag", handleFlag)
                .build();

        Call call = CustomApi.getInstance().getDataList(getMethodUrl("jtrafficplatform/api/app/appBreakRulesSearch/appBreakRulesSearchList"), map);
        addApiCall(call);
        call.enqueue(new CustomListCallBack<>(QueryBreakRulesBean.class, callBack, page));
    }

    /**
     * 绑定车辆
     */
    public void bindCar(String carNo, String carType, String engineNo, String vinNo,DataCallBack<CustomStringDataBean> callBack) {
        // The token from AccountRepository is sent along with the vehicle keys, and the reply is a
        // string result handled by CustomStringCallBack rather than a data object.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("token", AccountRepository.getToken())
                .addParam("carNo", carNo)
                .addParam("vinNo", vinNo)
                .addParam("engineNo", engineNo)
                .addParam("carType", carType)
                .build();

        Call<CustomStringDataBean> call = CustomApi.getInstance().getStringData(getMethodUrl("jtrafficplatform/api/app/appBreakRulesSearch/bindCar"), map);
        addApiCall(call);
        call.enqueue(new CustomStringCallBack<>(CustomStringDataBean.class, callBack));
    }

    /**
     * 绑定车辆列表
     */
    public void bindCarList(DataListCallBack<BindCarListBean> callBack) {
        // The only parameter is the current token, and the reply is read as an unpaged array of
        // BindCarListBean.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("token", AccountRepository.getToken())
                .build();

        Call call = CustomApi.getInstance().getArrayData(getMethodUrl("jtrafficplatform/api/app/appBreakRulesSearch/bindCarList"), map);
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack<>(BindCarListBean.class, callBack));
    }

    /**
     * 违法处罚详情
     */
    public void violationDetail(String id, DataCallBack<BreakRulesDetailBean> callBack) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("id", id)
                .build();

        // This detail lookup uses GET with the id in a query map, unlike the content detail
        // requests in ContentRepository, which POST a body bean.
        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().getData(getMethodUrl("jtrafficplatform/api/app/appBreakRulesSearch/detail"), map);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack<>(BreakRulesDetailBean.class, callBack));
    }

    /**
     * 高速种类列表
     */
    public void getHighWayServiceList(double lat, double lng, int gls, String highway, String type,
                                      DataListCallBack<HighWayServiceChildBean> mView) {
        // lat and lng are doubles and gls is an int; all of them are given to addParam and carried
        // in the String map, with highway and type sent as extra keys.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("lat", lat)
                .addParam("lng", lng)
                .addParam("gls", gls)
                .addParam("highway", highway)
                .addParam("type", type)
                .build();

        Call call = CustomApi.getInstance().getArrayData(getMethodUrl("jtrafficplatform/api/app/appHighServe/highServeList"), map);
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack<>(HighWayServiceChildBean.class, mView));
    }

    /**
     * 所有服务及配套信息
     */
    public void getAllHighServiceInfo(String upDown, DataListCallBack<HighWayServiceInfoBean> mView) {
        // The businessId sent is a fixed constant, so every call to this method sends the same
        // request.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("businessId", "4680ad90109d49549283b19cab9d102d") //写死
                .build();

        Call call = CustomApi.getInstance().getArrayData(getMethodUrl("jtrafficplatform/api/app/appHighServe/getAllAppHighServeInfo"), map);
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack<>(HighWayServiceInfoBean.class, mView));
    }

    /**
     * 服务及配套信息
     */
    public void getHighServiceInfo(String id, DataCallBack<HighWayServiceDetailBean> mView) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("id", id)
                .build();

        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().getData(getMethodUrl("jtrafficplatform/api/app/appHighServe/getAppHighServe"), map);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack<>(HighWayServiceDetailBean.class, mView));
    }

    /**
     * 根据大类查询详情
     */
    public void getHighServiceDetailInfo(String id, DataListCallBack<HighWayServiceInfoBean> mView) {
        // This method and getHighServiceDetailInfoV2_2 hit the same getAppHighServeInfo path with
        // the same id key; this one reads the reply as an array of HighWayServiceInfoBean.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("id", id)
                .build();

        Call call = CustomApi.getInstance().getArrayData(getMethodUrl("jtrafficplatform/api/app/appHighServe/getAppHighServeInfo"), map);
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack<>(HighWayServiceInfoBean.class, mView));
    }

    /**
     * 根据大类查询详情(V2.2版本)
     */
    public void getHighServiceDetailInfoV2_2(String id, DataCallBack<HighWayServiceInfoV2_2Bean> mView) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("id", id)
                .build();

        // Uses the same path as the array version above, but reads the reply as a single object
        // through getData and CustomDataCallBack into HighWayServiceInfoV2_2Bean.
        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().getData(getMethodUrl("jtrafficplatform/api/app/appHighServe/getAppHighServeInfo"), map);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack<>(HighWayServiceInfoV2_2Bean.class, mView));
    }

    /**
     * 停车位信息
     */
    public void getHighServiceParkInfo(String id, DataListCallBack<ServiceAreaParkBean> mView) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("id",id)
                .build();

        // The parking and fuel-price lookups take the same id key and differ only in path and bean
        // class.
        Call call = CustomApi.getInstance().getArrayData(getMethodUrl("jtrafficplatform/api/app/appHighServe/getAppHighServeTCWVO"), map);
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack<>(ServiceAreaParkBean.class, mView));
    }

    /**
     * 油加价格
     */
    public void getHighServiceOilPriceInfo(String id, DataListCallBack<HighWayServiceOilPriceInfoBean> mView) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("id", id)
                .build();

        Call call = CustomApi.getInstance().getArrayData(getMethodUrl("jtrafficplatform/api/app/appHighServe/getAppHighServeYJVO"), map);
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack<>(HighWayServiceOilPriceInfoBean.class, mView));
    }

    /**
     * 获取分组的数量
     */
    public void getServiceNumber(double lat, double lng, int gls, String type, DataListCallBack<HighWayServiceGroupBean> mView) {
        // Sends the same location keys as getHighWayServiceList minus highway, and reads the reply
        // as an array of HighWayServiceGroupBean.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("lat", lat)
                .addParam("lng", lng)
                .addParam("gls", gls)
                .addParam("type", type)
                .build();

        Call call = CustomApi.getInstance().getArrayData(getMethodUrl("jtrafficplatform/api/app/appHighServe/groupByHighway"), map);
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack<>(HighWayServiceGroupBean.class, mView));
    }

    /**
     * 扫一扫有效的高速站口
     */
    public void scanHighService(double lat, double lng, long gls, DataCallBack<HighWayServiceScanBean> mView) {
        // The radius argument gls is a long and goes out under the key distance rather than gls,
        // and type is always "1"; for example, scanHighService(lat, lng, 500, cb) puts 500 under
        // distance.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("lat", lat)
                .addParam("lng", lng)
                .addParam("type", "1")
                .addParam("distance", gls)
                .build();

        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().getData(getMethodUrl("jtrafficplatform/api/app/appHighServe/scanHightService"), map);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack<>(HighWayServiceScanBean.class, mView));
    }

    /**
     * 站口信息 （扫一扫）
     */
    public void scanHighServiceDetail(String id, String type, DataCallBack<HighWayServiceScanPoiBean> mView) {
        // Unlike scanHighService, type here comes from the caller and is sent alongside the id.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("id", id)
                .addParam("type", type)
                .build();

        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().getData(getMethodUrl("jtrafficplatform/api/app/appHighServe/scanHightService1Detail"), map);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack<>(HighWayServiceScanPoiBean.class, mView));
    }

    /**
     * 收费通知
     */
    public void getChargeInfo(String id, DataCallBack<HighWayServiceChargeDetailBean> mView) {
        // The id argument is sent under the key businessId.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("businessId", id)
                .build();

        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().getData(getMethodUrl("jtrafficplatform/api/app/appHighServe/getTollGateInfo"), map);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack<>(HighWayServiceChargeDetailBean.class, mView));
    }

    /**
     * 业务状态查询
     */
    public void getOPAMP(String id, DataCallBack<OPAMPBean> mView) {
        // The id argument goes out under applyId, together with the current token from
        // AccountRepository.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("applyId", id)
                .addParam("token", AccountRepository.getToken())
                .build();

        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().getData(getMethodUrl("jtrafficplatform/api/app/appTransportation/businessStatusQuery"), map);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack<>(OPAMPBean.class, mView));
    }
}
