/*
 * Turns a successful Retrofit response whose data field holds a JSON array into a list of the
 * class given at construction, and hands it to a DataListCallBack along with a one-page MetaBean
 * built here. When data is null, the listener gets onError with the server's rmsg or a fixed
 * no-data message. HTTP 401 and 411 show a toast from the error body and post a TokenOverdueEvent
 * instead of calling onError. Other HTTP errors are parsed into an ApiErrorBean. On every path
 * through onResponse or onFailure, onComplete runs once, after any success or error.
 */
package cn.evmerix.data.gzgst.rural_travell.callback;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.gzgst.rural_travell.apiBean.RuralTravelApiResponseListBean;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.MetaBean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RuralTravelDataArrayCallBack implements Callback<RuralTravelApiResponseListBean<JsonObject>> {
    /**
     * Listener that receives the converted list or an error, then onComplete.
     */
    private DataListCallBack callBack;
    /**
     * Raw element type handed to GsonUtil.fromJsonArray, so the resulting List is unchecked.
     */
    private Class claz;

    public RuralTravelDataArrayCallBack(Class claz, DataListCallBack callBack) {
        this.callBack = callBack;
        this.claz = claz;
    }

    @Override
    public void onResponse(Call<RuralTravelApiResponseListBean<JsonObject>> call, Response<RuralTravelApiResponseListBean<JsonObject>> response) {
        if (response.isSuccessful()) {
            try {
                RuralTravelApiResponseListBean<JsonObject> bean = response.body();
                if (bean.getData() != null) {// 请求成功
                    // A conversion failure here throws before onSuccess, so the listener then gets
                    // only onError and onComplete.
                    List data = GsonUtil.fromJsonArray(bean.getData(), claz);

                    // No paging values are read from the response, so a single page is built from
                    // the list size: for 5 items, count and total are 5, current_page and
                    // total_pages are 1, and per_page is fixed at 1.
                    MetaBean metaBean = new MetaBean();
                    metaBean.newPagination();
                    metaBean.getPagination().setCount(data.size());
                    metaBean.getPagination().setPer_page(1);
                    metaBean.getPagination().setCurrent_page(1);
                    metaBean.getPagination().setTotal(data.size());
                    metaBean.getPagination().setTotal_pages(1);

                    callBack.onSuccess(data, metaBean);
                } else if (bean.getRmsg() != null) {
                    callBack.onError(ApiErrorBean.create(bean.getRmsg()));
                } else { // 返回空数据
                    callBack.onError(ApiErrorBean.create("没有数据"));
                }
            } catch (Exception e) {
                // Any exception while reading or converting the body is reported through onError,
                // including a null body.
                e.printStackTrace();
                callBack.onError(ApiErrorBean.create(e.getMessage()));
            }
        } else {
            // 401 and 411 count as token expiry: the listener gets no onError here, only the
            // toast, the event and then onComplete.
            if (response.code() == 401 || response.code() == 411) {
                try {
                    // If reading or parsing the error body fails, only the toast is skipped; the
                    // event is still posted.
                    String json = response.errorBody().string();
                    ApiErrorBean errorBean = new Gson().fromJson(json, ApiErrorBean.class);
                    ToastHelper.ShowToast(errorBean.getInfo(), DataInterface.context);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                EventBus.getDefault().post(new TokenOverdueEvent());
            } else {
                try {
                    // For other HTTP errors the body is parsed as an ApiErrorBean; if that throws,
                    // the HTTP status message is reported instead.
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
    public void onFailure(Call<RuralTravelApiResponseListBean<JsonObject>> call, Throwable t) {
        // Called when no usable response arrived; the throwable's message becomes the error before
        // onComplete.
        t.printStackTrace();
        callBack.onError(ApiErrorBean.create(t.getMessage()));
        callBack.onComplete();
    }
}
