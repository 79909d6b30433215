/*
 * Retrofit callback that turns a camera array response into typed list results for a
 * DataListCallBack. A successful body with code 0 has its JSON array converted to instances of the
 * given class and is delivered with single-page pagination meta. Other codes, a missing list or
 * any exception become onError. Status 401 or 411 shows the server's error info as a toast and
 * posts a TokenOverdueEvent without calling onError, other HTTP errors parse the error body into
 * an ApiErrorBean, and onComplete follows every response and failure.
 */
package cn.evmerix.data.gzgst.camera.callback;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.gzgst.camera.apiBean.CameraArrayDataBean;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.MetaBean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CameraArrayDataCallBack implements Callback<CameraArrayDataBean<JsonArray>> {
    private DataListCallBack callBack;
    private Class clazz;

    public CameraArrayDataCallBack(Class clazz, DataListCallBack callBack) {
        this.callBack = callBack;
        this.clazz = clazz;
    }

    @Override
    public void onResponse(Call<CameraArrayDataBean<JsonArray>> call, Response<CameraArrayDataBean<JsonArray>> response) {
        if (response.isSuccessful()) {
            // Set just before onSuccess so that an exception thrown inside the consumer's
            // onSuccess is not reported a second time as onError.
            boolean delivered = false;
            try {
                CameraArrayDataBean<JsonArray> bean = response.body();
                // A null body throws here, and the catch below reports it as onError.
                if (bean.getCode() == 0) {
                    if (bean.getList() != null) {
                        List list = GsonUtil.fromJsonArray(bean.getList(), clazz);
                        // Everything arrives as one page: 12 items give count 12, total 12,
                        // total_pages 1 and current_page 1.
                        MetaBean meta = new MetaBean();
                        meta.newPagination();
                        meta.getPagination().setCount(list.size());
                        meta.getPagination().setTotal(list.size());
                        meta.getPagination().setTotal_pages(1);
                        meta.getPagination().setCurrent_page(1);
                        delivered = true;
                        callBack.onSuccess(list, meta);
                    } else {
                        callBack.onError(ApiErrorBean.create("没有数据"));
                    }
                } else {
                    callBack.onError(ApiErrorBean.create(bean.getMsg()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!delivered) {
                    callBack.onError(ApiErrorBean.create(e.getMessage()));
                }
            }
        } else if (response.code() == 401 || response.code() == 411) {
            try {
                // A failure to read or parse the body is only printed, and the event is still
                // posted afterwards.
                ApiErrorBean error = new Gson().fromJson(response.errorBody().string(), ApiErrorBean.class);
                ToastHelper.ShowToast(error.getInfo(), DataInterface.context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(new TokenOverdueEvent());
        } else {
            try {
                ApiErrorBean error = (ApiErrorBean) GsonUtil.jsonToBean(response.errorBody().string(), ApiErrorBean.class);
                callBack.onError(error);
            } catch (Exception e) {
                e.printStackTrace();
                // Falls back to the HTTP status message when the error body can't be read or
                // parsed.
                callBack.onError(ApiErrorBean.create(response.message()));
            }
        }
        callBack.onComplete();
    }

    @Override
    public void onFailure(Call<CameraArrayDataBean<JsonArray>> call, Throwable t) {
        t.printStackTrace();
        callBack.onError(ApiErrorBean.create(t.getMessage()));
        callBack.onComplete();
    }
}
