/*
 * Turns a CustomStringDataBean reply into DataCallBack calls: a successful HTTP reply is judged by
 * its resultCode, an HTTP error by its status and error body, and a transport failure becomes
 * onError. Result code 00106 and HTTP 401 or 411 also post a TokenOverdueEvent on the default
 * EventBus, and onComplete comes last on each path.
 */
package cn.evmerix.data.gzgst.custom.callback;

import android.text.TextUtils;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean;
import cn.evmerix.data.http.apiBean.ApiErrorBean;

import com.google.gson.Gson;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomStringCallBack<T> implements Callback<CustomStringDataBean> {

    private DataCallBack callBack;
    /**
     * Target type, used only for the 204 reply.
     */
    private Class claz;

    public CustomStringCallBack(Class claz, DataCallBack callBack) {
        this.callBack = callBack;
        this.claz = claz;
    }

    @Override
    public void onResponse(Call<CustomStringDataBean> call, Response<CustomStringDataBean> response) {
        if (response.isSuccessful()) {
            // HTTP 204 has no body, so the body is skipped and Gson parses an empty string into
            // claz instead.
            if (response.code() == 204) {
                callBack.onSuccess(new Gson().fromJson("", claz));
            } else {
                CustomStringDataBean bean = response.body();
                try {
                    // Only 00101 counts as success, and onSuccess gets the whole bean. Any other
                    // code, including a missing one, goes to onError with resultMsg.
                    if (TextUtils.equals(bean.getResultCode(), "00101")) {
                        callBack.onSuccess(bean);
                    } else {
                        if (TextUtils.equals(bean.getResultCode(), "00106")) {
                            EventBus.getDefault().post(new TokenOverdueEvent());
                        }
                        callBack.onError(ApiErrorBean.create(bean.getResultMsg()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null body or a failing getter lands here and is reported through onError,
                    // so the caller still gets an onError.
                    callBack.onError(ApiErrorBean.create(e));
                }
            }
        } else {
            // In this branch the caller gets no onError, only onComplete. The error body's info is
            // shown as a toast instead.
            if (response.code() == 401 || response.code() == 411) {
                try {
                    ApiErrorBean apiErrorBean = new Gson().fromJson(response.errorBody().string(), ApiErrorBean.class);
                    ToastHelper.ShowToast(apiErrorBean.getInfo(), DataInterface.context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted even when reading or parsing the error body failed above.
                EventBus.getDefault().post(new TokenOverdueEvent());
            } else {
                try {
                    // If reading or parsing the error body throws, the HTTP status message is
                    // reported instead.
                    ApiErrorBean error = (ApiErrorBean) GsonUtil.jsonToBean(response.errorBody().string(), ApiErrorBean.class);
                    callBack.onError(error);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError(ApiErrorBean.create(response.message()));
                }
            }
        }
        callBack.onComplete();
    }

    @Override
    public void onFailure(Call<CustomStringDataBean> call, Throwable t) {
        t.printStackTrace();
        // Same order as onResponse: onError, then onComplete.
        callBack.onError(ApiErrorBean.create(t));
        callBack.onComplete();
    }

}
