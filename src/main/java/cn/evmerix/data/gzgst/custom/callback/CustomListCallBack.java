/*
 * Retrofit callback that turns a paged response, a total plus a rows array, into a list of claz
 * for a DataListCallBack. It builds pagination for a fixed page size of 20. Result code 00101 with
 * a non-null result and a total of zero or more reports success. A negative total, a null result,
 * other codes and other HTTP errors go to onError, and 00106 also posts a TokenOverdueEvent. HTTP
 * 401 or 411 only shows a toast and posts that event. onComplete follows each branch, and
 * onFailure calls it too.
 */
package cn.evmerix.data.gzgst.custom.callback;

import android.text.TextUtils;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.gzgst.custom.apiBean.CustomDataListBean;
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

public class CustomListCallBack<T> implements Callback<CustomDataListBean<JsonArray>> {
    private DataListCallBack dataListCallBack;
    private Class claz;
    /**
     * Page number the caller asked for; it is echoed into the pagination as given rather than read
     * from the response.
     */
    private int currentPage;

    public CustomListCallBack(Class claz, DataListCallBack dataListCallBack, int currentPage) {
        this.dataListCallBack = dataListCallBack;
        this.claz = claz;
        this.currentPage=currentPage;
    }

    @Override
    public void onResponse(Call<CustomDataListBean<JsonArray>> call, Response<CustomDataListBean<JsonArray>> response) {
        if (response.isSuccessful()) {
            try {
                CustomDataListBean<JsonArray> bean = response.body();
                if (TextUtils.equals(bean.getResultCode(), "00101")) {
                    if (bean.getReturnResult() != null) {
                        // A negative total is treated as no data and reported as an error, not as
                        // an empty page.
                        if(bean.getReturnResult().getTotal()>=0){
                            List list = GsonUtil.fromJsonArray(bean.getReturnResult().getRows(), claz);
                            MetaBean metaBean = new MetaBean();
                            metaBean.newPagination();
                            // count is fixed at 20 even when rows holds fewer, as on a last
                            // partial page.
                            metaBean.getPagination().setCount(20);
                            metaBean.getPagination().setPer_page(20);
                            metaBean.getPagination().setCurrent_page(currentPage);
                            metaBean.getPagination().setTotal(bean.getReturnResult().getTotal());
                            // The first two branches agree with the formula below: total 0 gives
                            // (0+19)/20 = 0, and total 7 gives 26/20 = 1. For total 45, (45+19)/20
                            // = 64/20 = 3 pages.
                            if(bean.getReturnResult().getTotal()==0){
                                metaBean.getPagination().setTotal_pages(0);
                            }else if(bean.getReturnResult().getTotal()<20){
                                metaBean.getPagination().setTotal_pages(1);
                            }else{
                                // pages of 20, rounded up
                                metaBean.getPagination().setTotal_pages((bean.getReturnResult().getTotal()+19)/20);
                            }
                            dataListCallBack.onSuccess(list, metaBean);
                        }else{
                            dataListCallBack.onError(ApiErrorBean.create("没有数据"));
                        }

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
                e.printStackTrace();
                // A missing body or a parse failure is reported through onError.
                dataListCallBack.onError(ApiErrorBean.create(e));
            }

        } else {
            // No onError on 401 or 411; after the toast and the event, the listener only sees
            // onComplete.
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
                    // errorBody().string() consumes the body, so it is read once; a failed read or
                    // parse falls back to the HTTP status message.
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
    public void onFailure(Call<CustomDataListBean<JsonArray>> call, Throwable e) {
        // Transport failures skip the result-code checks and go straight to onError and then
        // onComplete.
        e.printStackTrace();
        dataListCallBack.onError(ApiErrorBean.create(e));
        dataListCallBack.onComplete();
    }

}
