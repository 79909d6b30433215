/*
 * Camera repository that requests the traffic news list and delivers it as CameraBean items
 * through CameraArrayDataCallBack.
 */
package cn.evmerix.data.gzgst.camera.repository;

import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;
import cn.evmerix.data.gzgst.camera.api.CameraApi;
import cn.evmerix.data.gzgst.camera.bean.CameraBean;
import cn.evmerix.data.gzgst.camera.callback.CameraArrayDataCallBack;
import cn.evmerix.data.http.ApiConfig;

import retrofit2.Call;

public class CameraRepository extends BaseGeneralRepository {
    @Override
    public String getMethodUrl(String methodName) {
        // Builds an absolute URL from the camera host (or the set backend), so LOGIC_SERVICE plays
        // no part here.
        return ApiConfig.baseUrl("http://api.service.example/", "camera/") + methodName;
    }

    public void getCameraList(DataListCallBack<CameraBean> back) {
        // Resolves to the camera base URL followed by trafficNews/list.
        Call api = CameraApi.getInstance().getArrayData(getMethodUrl("trafficNews/list"));
        // Registers the call with the base repository before it is enqueued.
        addApiCall(api);
        api.enqueue(new CameraArrayDataCallBack(CameraBean.class, back));
    }
}
