/*
 * Converts a single JSON object from a Retrofit response into the class given at construction with
 * Gson, and passes it to a DataCallBack. For BusTableBean the object is taken from the rm field,
 * and for any other class from the data field. A 204 status goes straight to onSuccess without
 * reading the body. HTTP 401 and 411 show a toast and post a TokenOverdueEvent, and other HTTP
 * errors parse the error body into an ApiErrorBean. onComplete runs at the end of onResponse and
 * of onFailure.
 */
package cn.evmerix.data.gzgst.rural_travell.callback;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.gzgst.rural_travell.apiBean.RuralTravelApiResponseBean;
import cn.evmerix.data.gzgst.rural_travell.bean.BusTableBean;
import cn.evmerix.data.http.apiBean.ApiErrorBean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RuralTravelDataCallBack implements Callback<RuralTravelApiResponseBean<JsonElement>> {
    /**
     * Single-object listener: onSuccess with the converted value, or onError, then onComplete.
     */
    private DataCallBack callBack;
    /**
     * Target class for Gson; it also selects which body field is read.
     */
    private Class claz;

    public RuralTravelDataCallBack(Class claz, DataCallBack callBack) {
        this.callBack = callBack;
        this.claz = claz;
    }


    @Override
    public void onResponse(Call<RuralTravelApiResponseBean<JsonElement>> call, Response<RuralTravelApiResponseBean<JsonElement>> response) {
        if (response.isSuccessful()) {
            // No Content: the body is never read on this branch.
            if (response.code() == 204) {// 请求成功
                callBack.onSuccess(new Gson().fromJson("", claz));
            } else {
                RuralTravelApiResponseBean bean = response.body();
                try {
                    // Identity comparison on the Class object, so only BusTableBean itself, not a
                    // subclass, reads rm.
                    if (claz == BusTableBean.class) {
                        if (bean.getRm() != null && bean.getRm() instanceof JsonObject) {
                            callBack.onSuccess(new Gson().fromJson((JsonElement) bean.getRm(), claz));
                        }
                    } else {
                        // data must be a JSON object; a JSON array or a primitive in data falls
                        // through to the rmsg or no-data errors.
                        if (bean.getData() != null && bean.getData() instanceof JsonObject) {
                            callBack.onSuccess(new Gson().fromJson((JsonElement) bean.getData(), claz));
                        } else if (bean.getRmsg() != null) {
                            callBack.onError(ApiErrorBean.create(bean.getRmsg()));
                        } else { // 返回空数据
                            callBack.onError(ApiErrorBean.create("没有数据"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Conversion exceptions and a null body are reported through onError.
                    callBack.onError(ApiErrorBean.create(e.getMessage()));
                }
            }
        } else {
            // Token expiry codes: the toast and the event take the place of onError.
            if (response.code() == 401 || response.code() == 411) {
                try {
                    // A failure reading or parsing this body skips only the toast; the event is
                    // still posted.
                    String json = response.errorBody().string();
                    ApiErrorBean errorBean = new Gson().fromJson(json, ApiErrorBean.class);
                    ToastHelper.ShowToast(errorBean.getInfo(), DataInterface.context);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                EventBus.getDefault().post(new TokenOverdueEvent());
            } else {
                try {
                    // For other HTTP errors the parsed body is passed on as the error, and if
                    // parsing throws, the HTTP status message is used.
                    String json = response.errorBody().string();
                    ApiErrorBean errorBean = (ApiErrorBean) GsonUtil.jsonToBean(json, ApiErrorBean.class);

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
    public void onFailure(Call<RuralTravelApiResponseBean<JsonElement>> call, Throwable t) {
        // Transport failure: the throwable's message is reported, then the request is closed with
        // onComplete.
        t.printStackTrace();
        callBack.onError(ApiErrorBean.create(t.getMessage()));
        callBack.onComplete();
    }
}
