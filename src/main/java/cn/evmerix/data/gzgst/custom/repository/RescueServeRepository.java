/*
 * Wraps two rescue-service endpoints: a detail lookup by id and a paged list. Neither call sends
 * the account token. The detail uses a RetrofitParam map and CustomDataCallBack with
 * RescueDetailBean. The list uses a RescueListPostBean and CustomListCallBack. Both pass their
 * Call to addApiCall before enqueueing it, and results reach callBack asynchronously.
 */
package cn.evmerix.data.gzgst.custom.repository;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;
import cn.evmerix.data.gzgst.custom.api.CustomApi;
import cn.evmerix.data.gzgst.custom.apiBean.CustomDataBean;
import cn.evmerix.data.gzgst.custom.bean.rescue.RescueDetailBean;
import cn.evmerix.data.gzgst.custom.bean.rescue.RescueListBean;
import cn.evmerix.data.gzgst.custom.bean.rescue.post.RescueListPostBean;
import cn.evmerix.data.gzgst.custom.callback.CustomDataCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomListCallBack;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;

public class RescueServeRepository extends BaseGeneralRepository {

    /**
     * Pass-through path; both methods here supply literal paths.
     */
    @Override
    public String getMethodUrl(String methodName) {
        return "" + methodName;
    }

    /**
     * 查询救援服务详情
     *
     * @param serviceId
     * @param callBack
     */
    public void getServiceNumber(String serviceId, DataCallBack<RescueDetailBean> callBack) {
        // serviceId is sent under the key id, and the reply is typed as RescueDetailBean.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("id", serviceId)
                .build();

        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().getData(getMethodUrl("jtrafficplatform/api/app/appBreakRulesSearch/getAppRescueServe"), params);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack(RescueDetailBean.class, callBack));
    }

    /**
     * 查询救援服务列表
     *
     * @param page
     * @param pageSize
     * @param callBack
     */
    public void getRescueList(int page, int pageSize, DataListCallBack<RescueListBean> callBack) {
        // page is set on the bean and also given to CustomListCallBack, so both see the same page
        // number; for example, page 3 is both requested and reported as 3.
        RescueListPostBean rescueListPostBean = new RescueListPostBean();
        rescueListPostBean.setPage(page);
        rescueListPostBean.setPageSize(pageSize);

        Call call = CustomApi.getInstance().postDataList(getMethodUrl("jtrafficplatform/api/app/appBreakRulesSearch/appRescueServeList"), rescueListPostBean);
        addApiCall(call);
        call.enqueue(new CustomListCallBack(RescueListBean.class, callBack, page));
    }
}
