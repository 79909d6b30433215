/*
 * Adapts a Retrofit single-object response to a DataCallBack. The data element of a successful
 * body is converted by Gson into the class given at construction and passed to onSuccess, while
 * errors become ApiErrorBean values passed to onError. A 401 or 411 status instead shows the
 * server's message as a toast and posts TokenOverdueEvent on the default EventBus, without calling
 * onError. Each response or failure ends with one onComplete.
 */
package cn.evmerix.data.http.generalCallback;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseBean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeneralApiCallBack implements Callback<ApiResponseBean<JsonObject>> {

    private DataCallBack callBack;
    private Class claz;

    public GeneralApiCallBack(Class claz, DataCallBack callBack) {
        this.callBack = callBack;
        this.claz = claz;
    }

    @Override
    public void onResponse(Call<ApiResponseBean<JsonObject>> call, Response<ApiResponseBean<JsonObject>> response) {
        if (response.isSuccessful()) {
            if(response.code() == 204){
                // A 204 response carries no body, so the result of Gson parsing an empty input is
                // passed to onSuccess instead of reading body().
                callBack.onSuccess(new Gson().fromJson("", claz));
            }else {
                ApiResponseBean responseBean = response.body();
                // The try also covers a null body and data that doesn't fit claz; either one ends
                // in onError with the exception's message.
                try {
                    if (responseBean.getData() != null) {
                        JsonElement jsonElement = (JsonElement) responseBean.getData();
                        Object data = new Gson().fromJson(jsonElement, claz);
                        callBack.onSuccess(data);
                    } else {
                        callBack.onError(ApiErrorBean.create("没有数据"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError(ApiErrorBean.create(e.getMessage()));
                }
            }
        } else {
            switch (response.code()) {
                case 401:
                case 411:
                    try {
                        // Gson fills the message field from a message key in the error JSON, and
                        // getInfo may reduce it to an empty toast text.
                        ApiErrorBean apiErrorBean = new Gson().fromJson(response.errorBody().string(), ApiErrorBean.class);
                        if (apiErrorBean != null) {
                            ToastHelper.ShowToast(apiErrorBean.getInfo(), DataInterface.context);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(new TokenOverdueEvent());
                    break;
                default:
                    try {
                        ApiErrorBean error = GsonUtil.jsonToBean(response.errorBody().string(), ApiErrorBean.class);
                        callBack.onError(error);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the error body can't be read or parsed, the response's HTTP reason
                        // phrase becomes the message.
                        callBack.onError(ApiErrorBean.create(response.message()));
                    }
                    break;
            }
        }
        callBack.onComplete();
    }

    @Override
    public void onFailure(Call<ApiResponseBean<JsonObject>> call, Throwable t) {
        t.printStackTrace();
        // The raw message is passed on, so a cancelled call's "Canceled" reaches onError, but
        // getInfo reports it as empty.
        callBack.onError(ApiErrorBean.create(t.getMessage()));
        callBack.onComplete();
    }
}
