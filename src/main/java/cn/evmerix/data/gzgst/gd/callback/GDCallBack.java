/*
 * Adapts a Retrofit callback to a DataCallBack for replies that carry a single object. Successful
 * bodies go to onSuccess, and status 401 or 411 raises a toast and a TokenOverdueEvent. Other HTTP
 * errors and transport failures go to onError, and onComplete follows on every path.
 */
package cn.evmerix.data.gzgst.gd.callback;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.http.apiBean.ApiErrorBean;

import com.google.gson.Gson;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GDCallBack<T> implements Callback<T> {
    private DataCallBack<T> callBack;
    private Class<T> clazz;

    public GDCallBack(Class<T> clazz, DataCallBack<T> callBack) {
        this.callBack = callBack;
        this.clazz = clazz;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // A 204 reply has no body to read, so Gson parses the result into clazz instead; this
            // is the only place clazz is used.
            if (response.code() == 204) {
                callBack.onSuccess(new Gson().fromJson("", clazz));
            } else {
                T bean = response.body();
                callBack.onSuccess(bean);
            }
        } else if (response.code() == 401 || response.code() == 411) {
            try {
                ToastHelper.ShowToast(new Gson().fromJson(response.errorBody().string(), ApiErrorBean.class).getInfo(), DataInterface.context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(new TokenOverdueEvent());
        } else try {
            ApiErrorBean apiErrorBean = (ApiErrorBean) GsonUtil.jsonToBean(response.errorBody().string(), ApiErrorBean.class);
            callBack.onError(apiErrorBean);
        } catch (Exception e) {
            e.printStackTrace();
            // If the error body cannot be read or parsed, the HTTP status message is wrapped into
            // the error instead.
            callBack.onError(ApiErrorBean.create(response.message()));
        }
        callBack.onComplete();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        t.printStackTrace();
        callBack.onError(ApiErrorBean.create(t.getMessage()));
        callBack.onComplete();
    }
}
