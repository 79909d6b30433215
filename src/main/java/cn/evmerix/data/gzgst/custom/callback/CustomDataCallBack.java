/*
 * Retrofit callback that turns a response whose result is one JSON object into an instance of claz
 * for a DataCallBack. A 204 reply, or result code 00101 with a non-null object, reports success.
 * Other codes, a null result and other HTTP errors go to onError, and 00106 also posts a
 * TokenOverdueEvent. HTTP 401 or 411 only shows a toast and posts that event. onComplete follows
 * each branch, and onFailure calls it too.
 */
package cn.evmerix.data.gzgst.custom.callback;

import android.text.TextUtils;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.gzgst.custom.apiBean.CustomDataBean;
import cn.evmerix.data.http.apiBean.ApiErrorBean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomDataCallBack<T> implements Callback<CustomDataBean<JsonObject>> {
    private DataCallBack callBack;
    /**
     * Target class Gson builds the result object from.
     */
    private Class claz;

    public CustomDataCallBack(Class claz, DataCallBack callBack) {
        this.callBack = callBack;
        this.claz = claz;
    }

    @Override
    public void onResponse(Call<CustomDataBean<JsonObject>> call, Response<CustomDataBean<JsonObject>> response) {
        if (response.isSuccessful()) {
            // A 204 carries no body, and Gson parses an empty string to null, so onSuccess
            // receives null rather than an error.
            if (response.code() == 204) {
                callBack.onSuccess((new Gson()).fromJson("", claz));
            } else {
                CustomDataBean bean = response.body();
                try {
                    if (TextUtils.equals(bean.getResultCode(), "00101")) {
                        if (bean.getReturnResult() != null) {
                            // The cast selects Gson's JsonElement overload, so the already-parsed
                            // tree is mapped to claz without going back through text.
                            callBack.onSuccess((new Gson()).fromJson((JsonElement) bean.getReturnResult(), claz));
                        } else {
                            callBack.onError(ApiErrorBean.create("没有数据"));
                        }
                    } else if (TextUtils.equals(bean.getResultCode(), "00102")) {
                        callBack.onError(ApiErrorBean.create(bean.getResultMsg()));
                    } else {
                        if (TextUtils.equals(bean.getResultCode(), "00106")) {
                            EventBus.getDefault().post(new TokenOverdueEvent());
                        }
                        callBack.onError(ApiErrorBean.create(bean.getResultMsg()));
                    }
                } catch (Exception e) {
                    // A missing body or a parse failure is reported through onError.
                    e.printStackTrace();
                    callBack.onError(ApiErrorBean.create(e));
                }
            }

        } else {
            // The listener gets no onError on 401 or 411. The toast uses the parsed info, and the
            // event is posted even when that parse fails.
            if (response.code() == 401 || response.code() == 411) {
                try {
                    ApiErrorBean errorBean = new Gson().fromJson(response.errorBody().string(), ApiErrorBean.class);
                    ToastHelper.ShowToast(errorBean.getInfo(), DataInterface.context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new TokenOverdueEvent());
            } else {
                try {
                    // On other statuses the error body becomes the ApiErrorBean; if reading or
                    // parsing it fails, the HTTP status message is used.
                    ApiErrorBean errorBean = GsonUtil.jsonToBean(response.errorBody().string(), ApiErrorBean.class);
                    callBack.onError(errorBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError(ApiErrorBean.create(response.message()));
                }
            }
        }
        callBack.onComplete();

    }

    @Override
    public void onFailure(Call<CustomDataBean<JsonObject>> call, Throwable e) {
        e.printStackTrace();
        callBack.onError(ApiErrorBean.create(e));
        callBack.onComplete();
    }
}
