/*
 * Fetches the ad list. It posts to the list path and passes the call to addApiCall, then
 * CustomArrayDataCallBack reads each item as ADBean for the DataListCallBack.
 */
package cn.evmerix.data.gzgst.custom.repository;

import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;
import cn.evmerix.data.gzgst.custom.api.CustomApi;
import cn.evmerix.data.gzgst.custom.bean.ad.ADBean;
import cn.evmerix.data.gzgst.custom.callback.CustomArrayDataCallBack;

import retrofit2.Call;

public class ADRepository extends BaseGeneralRepository {
    @Override
    public String getMethodUrl(String methodName) {
        // The empty prefix leaves the path as given.
        return "" + methodName;
    }

    public void getAdList(DataListCallBack<ADBean> callBack) {
        Call call = CustomApi.getInstance().postArrayData(getMethodUrl("jtrafficplatform/api/app/ad/list"));
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack(ADBean.class, callBack));
    }
}
