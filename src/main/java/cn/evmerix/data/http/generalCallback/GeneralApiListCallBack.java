/*
 * Adapts a Retrofit list response to a DataListCallBack. The data array of a successful body
 * becomes a list via GsonUtil.fromJsonArray with the class given at construction, and that list
 * goes to onSuccess along with the response's meta. Status 401 or 411 shows the server's message
 * as a toast and posts TokenOverdueEvent instead of calling onError. Other error statuses go to
 * onError, and each response ends with one onComplete.
 */
package cn.evmerix.data.http.generalCallback;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeneralApiListCallBack implements Callback<ApiResponseListBean<JsonArray>> {

    private DataListCallBack dataListCallBack;
    private Class claz;

    public GeneralApiListCallBack(Class claz, DataListCallBack dataListCallBack) {
        this.dataListCallBack = dataListCallBack;
        this.claz = claz;
    }

    @Override
    public void onResponse(Call<ApiResponseListBean<JsonArray>> call, Response<ApiResponseListBean<JsonArray>> response) {
        if (response.isSuccessful()) {
            try {
                ApiResponseListBean<JsonArray> responseListBean = response.body();
                if (responseListBean.getData() != null) {
                    List dataList = GsonUtil.fromJsonArray(responseListBean.getData(), claz);
                    // Because getMeta never returns null, listeners always receive a meta object,
                    // which is empty when the response had none.
                    dataListCallBack.onSuccess(dataList, responseListBean.getMeta());
                } else {
                    dataListCallBack.onError(ApiErrorBean.create("没有数据"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A null body or failed conversion is handed to onFailure, which itself calls
                // onComplete; the return keeps onComplete from running a second time.
                onFailure(call, e);
                return;
            }
        } else {
            switch (response.code()) {
                case 401:
                case 411:
                    try {
                        ApiErrorBean apiErrorBean = new Gson().fromJson(response.errorBody().string(), ApiErrorBean.class);
                        // Any exception here is caught, including a null parse result, so the
                        // event below is posted whatever the error body holds.
                        ToastHelper.ShowToast(apiErrorBean.getInfo(), DataInterface.context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(new TokenOverdueEvent());
                    break;
                default:
                    try {
                        // The server's error JSON becomes the ApiErrorBean; an IOException while
                        // reading it falls back to the HTTP reason phrase.
                        ApiErrorBean error = GsonUtil.jsonToBean(response.errorBody().string(), ApiErrorBean.class);
                        dataListCallBack.onError(error);
                    } catch (IOException e) {
                        e.printStackTrace();
                        dataListCallBack.onError(ApiErrorBean.create(response.message()));
                    }
                    break;
            }
        }
        dataListCallBack.onComplete();
    }

    @Override
    public void onFailure(Call<ApiResponseListBean<JsonArray>> call, Throwable t) {
        t.printStackTrace();
        dataListCallBack.onError(ApiErrorBean.create(t.getMessage()));
        dataListCallBack.onComplete();
    }
}
