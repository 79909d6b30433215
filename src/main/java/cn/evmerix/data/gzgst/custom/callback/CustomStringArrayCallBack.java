/*
 * Retrofit callback that hands a result that is already a list straight to a DataListCallBack as
 * one page, with no element conversion. Result code 00101 with a non-null list reports success. A
 * null list, other codes and other HTTP errors go to onError, and 00106 also posts a
 * TokenOverdueEvent. HTTP 401 or 411 only shows a toast and posts that event. A null body is
 * routed through onFailure.
 */
package cn.evmerix.data.gzgst.custom.callback;

import android.text.TextUtils;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringArrayDataBean;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.MetaBean;

import com.google.gson.Gson;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomStringArrayCallBack implements Callback<CustomStringArrayDataBean> {
    private DataListCallBack dataListCallBack;

    public CustomStringArrayCallBack(DataListCallBack dataListCallBack) {
        this.dataListCallBack = dataListCallBack;
    }

    @Override
    public void onResponse(Call<CustomStringArrayDataBean> call, Response<CustomStringArrayDataBean> response) {
        if (response.isSuccessful()) {
            try {
                CustomStringArrayDataBean bean = response.body();
                // onFailure itself calls onError and onComplete, so the return keeps onComplete at
                // the end of this method from running a second time.
                if (bean == null) {
                    onFailure(call, new IOException("empty response body"));
                    return;
                }
                if (TextUtils.equals(bean.getResultCode(), "00101")) {
                    if (bean.getReturnResult() != null) {
                        // The list is one page. For 4 items, count, per_page and total are all 4,
                        // with current_page and total_pages 1. An empty list gives 0 for the first
                        // three and still succeeds.
                        MetaBean metaBean = new MetaBean();
                        metaBean.newPagination();
                        metaBean.getPagination().setCount(bean.getReturnResult().size());
                        metaBean.getPagination().setPer_page(bean.getReturnResult().size());
                        metaBean.getPagination().setCurrent_page(1);
                        metaBean.getPagination().setTotal(bean.getReturnResult().size());
                        metaBean.getPagination().setTotal_pages(1);
                        dataListCallBack.onSuccess(bean.getReturnResult(), metaBean);
                    } else {
                        dataListCallBack.onError(ApiErrorBean.create("没有数据"));
                    }

                } else {
                    if (TextUtils.equals(bean.getResultCode(), "00106")) {
                        EventBus.getDefault().post(new TokenOverdueEvent());
                    }
                    dataListCallBack.onError(ApiErrorBean.create(bean.getResultMsg()));
                }
            } catch (Exception e) {
                // An exception here is printed, and the method goes on to onComplete without
                // calling onError.
                e.printStackTrace();
            }

        } else {
            // On 401 or 411 the listener gets no onError. The toast shows the parsed info, and the
            // event is posted even if parsing fails.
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
                    // Other statuses pass the parsed error body to onError, falling back to the
                    // HTTP status message if reading or parsing fails.
                    ApiErrorBean errorBean = GsonUtil.jsonToBean(response.errorBody().string(), ApiErrorBean.class);
                    dataListCallBack.onError(errorBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    dataListCallBack.onError(ApiErrorBean.create(response.message()));
                }
            }
        }
        dataListCallBack.onComplete();

    }

    @Override
    public void onFailure(Call<CustomStringArrayDataBean> call, Throwable e) {
        e.printStackTrace();
        dataListCallBack.onError(ApiErrorBean.create(e));
        dataListCallBack.onComplete();
    }
}
