/*
 * Retrofit callback that turns a response whose result is a bare JSON array into a one-page list
 * for a DataListCallBack. Result code 00101 with a non-null array converts the elements to clazz
 * and reports success. A null result, other codes, other HTTP errors and transport failures go to
 * onError, and 00106 also posts a TokenOverdueEvent. HTTP 401 or 411 only shows a toast and posts
 * that event. onComplete follows each branch, and onFailure calls it too.
 */
package cn.evmerix.data.gzgst.custom.callback;

import android.text.TextUtils;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.gzgst.custom.apiBean.CustomArrayDataBean;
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

public class CustomArrayDataCallBack<T> implements Callback<CustomArrayDataBean<JsonArray>> {
    /**
     * On HTTP 401 or 411 this listener gets no onSuccess or onError, only onComplete.
     */
    private DataListCallBack callBack;
    /**
     * Raw Class that GsonUtil.fromJsonArray uses as the element type of the returned list.
     */
    private Class clazz;

    public CustomArrayDataCallBack(Class clazz,DataListCallBack callBack) {
        this.callBack = callBack;
        this.clazz=clazz;
    }

    @Override
    public void onResponse(Call<CustomArrayDataBean<JsonArray>> call, Response<CustomArrayDataBean<JsonArray>> response) {
        if (response.isSuccessful()) {
            try {
                CustomArrayDataBean<JsonArray> bean = response.body();
                // Only result code 00101 counts as success; any other code falls to the error
                // branch.
                if (TextUtils.equals(bean.getResultCode(), "00101")) {
                    if (bean.getReturnResult() != null) {
                        List list =GsonUtil.fromJsonArray(bean.getReturnResult(),clazz);

                        // The whole array is one page. For 3 elements, count and total are 3, and
                        // total_pages and current_page are 1. An empty array still succeeds, with
                        // count and total 0. per_page is left unset.
                        MetaBean metaBean = new MetaBean();
                        metaBean.newPagination();
                        metaBean.getPagination().setCount(list.size());
                        metaBean.getPagination().setTotal(list.size());
                        metaBean.getPagination().setTotal_pages(1);
                        metaBean.getPagination().setCurrent_page(1);
                        callBack.onSuccess(list, metaBean);
                    } else {
                        callBack.onError(ApiErrorBean.create("没有数据"));
                    }
                } else {
                    if (TextUtils.equals(bean.getResultCode(), "00106")) {
                        EventBus.getDefault().post(new TokenOverdueEvent());
                    }
                    callBack.onError(ApiErrorBean.create(bean.getResultMsg()));
                }
            } catch (Exception e) {
                // A missing body or a parse failure lands here and is reported through onError.
                e.printStackTrace();
                callBack.onError(ApiErrorBean.create(e));
            }

        } else {
            // No onError here. The parsed info is shown as a toast through DataInterface.context,
            // and if the parse fails the stack trace is printed and the event is still posted.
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
                    // errorBody().string() reads the body once; if that or the parse fails, the
                    // HTTP status message is used instead.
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
    public void onFailure(Call<CustomArrayDataBean<JsonArray>> call, Throwable e) {
        // Network failures and exceptions Retrofit hits while building or converting the call skip
        // the result-code checks and are reported as onError, then onComplete.
        e.printStackTrace();
        callBack.onError(ApiErrorBean.create(e));
        callBack.onComplete();
    }
}
