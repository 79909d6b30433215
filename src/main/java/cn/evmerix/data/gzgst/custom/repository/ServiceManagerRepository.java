/*
 * Wraps service-menu endpoints: reading and saving the ZnDz service selection, reading the
 * home-page and full icon lists, and fetching a Tcc token. Most calls read the token from
 * AccountRepository when they run. getTccToken instead sends the token its caller passes, and
 * getAllIcon sends none. Requests are built with RetrofitParam maps or post beans and turned into
 * Calls by the CustomApi singleton. Each Call is passed to addApiCall and then enqueued. Results
 * reach callBack through CustomArrayDataCallBack, CustomStringCallBack or CustomDataCallBack.
 */
package cn.evmerix.data.gzgst.custom.repository;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.gzgst.custom.api.CustomApi;
import cn.evmerix.data.gzgst.custom.apiBean.CustomDataBean;
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean;
import cn.evmerix.data.gzgst.custom.bean.service.ServiceBean;
import cn.evmerix.data.gzgst.custom.bean.service.ServiceIconBean;
import cn.evmerix.data.gzgst.custom.bean.service.post.ZnDzServicePostBean;
import cn.evmerix.data.gzgst.custom.bean.user.TccTokenBean;
import cn.evmerix.data.gzgst.custom.bean.user.post.TccTokenPostBean;
import cn.evmerix.data.gzgst.custom.callback.CustomArrayDataCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomDataCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomStringCallBack;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class ServiceManagerRepository extends BaseGeneralRepository {

    /**
     * Pass-through path; every caller here supplies a literal path.
     */
    @Override
    public String getMethodUrl(String methodName) {
        return "" + methodName;
    }


    /**
     * 获取智能调度服务
     */
    public void getServiceZnDz(DataListCallBack<ServiceIconBean> callBack) {
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("token", AccountRepository.getToken())
                .build();

        // The token is added unconditionally here, unlike getServiceHomeIcon, which skips it when
        // it is null.
        Call call = CustomApi.getInstance().getArrayData(getMethodUrl("jtrafficplatform/api/app/appService/getZndz"), params);
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack(ServiceIconBean.class, callBack));
    }


    /**
     * 保存智能调度服务
     */
    public void saveZnDz(ArrayList<String> types, DataCallBack<CustomStringDataBean> callBack) {
        // types is set on the bean as given, and the token is read at call time.
        ZnDzServicePostBean postBean = new ZnDzServicePostBean();
        postBean.setToken(AccountRepository.getToken());
        postBean.setTypes(types);
        Call<CustomStringDataBean> call = CustomApi.getInstance().postStringData(getMethodUrl("jtrafficplatform/api/app/appService/saveZndz"), postBean);
        addApiCall(call);
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }

    /**
     * 获取首页图标服务
     *
     * @param callBack
     */
    public void getServiceHomeIcon(DataListCallBack<ServiceBean> callBack) {
        RetrofitParam.Builder builder = new RetrofitParam().newBuilder();
        // The token is added only when getToken() returns non-null. When no token is available,
        // the request still goes out, just without a token parameter.
        if (AccountRepository.getToken() != null) {
            builder.addParam("token", AccountRepository.getToken());
        }
        Call call = CustomApi.getInstance().getArrayData(getMethodUrl("jtrafficplatform/api/app/appService/home"), builder.build());
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack(ServiceBean.class, callBack));
    }


    /**
     * 获取所有服务
     *
     * @param callBack
     */
    public void getAllIcon(DataListCallBack<ServiceBean> callBack) {
        // No parameters at all: postArrayData is called with only the path.
        Call call = CustomApi.getInstance().postArrayData(getMethodUrl("jtrafficplatform/api/app/appService/moveIcon"));
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack(ServiceBean.class, callBack));
    }


    /**
     * 获取Tcc token
     *
     * @param adcode    行政区域码
     * @param latitude  纬度
     * @param longitude 经度
     * @param refresh   是否刷新
     * @param token     token
     * @param userName  用户名称
     */
    public void getTccToken(String adcode, Double latitude, Double longitude, Boolean refresh, String token, String userName, DataCallBack<TccTokenBean> callBack) {
        // Every field comes from the arguments, including token, which is not read from
        // AccountRepository. The boxed latitude, longitude and refresh may be null and are set as
        // passed.
        TccTokenPostBean postBean = new TccTokenPostBean();
        postBean.setAdcode(adcode);
        postBean.setLatitude(latitude);
        postBean.setLongitude(longitude);
        postBean.setToken(token);
        postBean.setRefresh(refresh);
        postBean.setUserName(userName);
        // The path segment is appUesr as written. The reply is a single object typed as
        // TccTokenBean.
        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().postData(getMethodUrl("jtrafficplatform/api/app/appUesr/getTccToken"), postBean);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack(TccTokenBean.class, callBack));
    }

}
