/*
 * Converts a paged list response into items of the class given at construction, and passes them
 * with their paging values to a DataListCallBack. Once the HTTP call succeeds, the body's result
 * code rc decides the outcome: 0 converts the nested page's item array, -1 reports rmsg and posts
 * a TokenOverdueEvent, and any other value reports rmsg. HTTP 401 and 411 show a toast and post
 * the same event, and other HTTP errors parse the error body. Exceptions while handling the body
 * go through onFailure, so onComplete runs once on every path.
 */
package cn.evmerix.data.gzgst.rural_travell.callback;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.gzgst.rural_travell.apiBean.RuralTravelListBean;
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

public class RuralTravelListCallBack implements Callback<RuralTravelListBean<JsonArray>> {
    /**
     * Listener that receives the page of items or an error, then onComplete.
     */
    private DataListCallBack dataListCallBack;
    /**
     * Raw element type for GsonUtil.fromJsonArray; the list it yields is unchecked.
     */
    private Class claz;

    public RuralTravelListCallBack(Class claz, DataListCallBack dataListCallBack) {
        this.dataListCallBack = dataListCallBack;
        this.claz = claz;
    }

    @Override
    public void onResponse(Call<RuralTravelListBean<JsonArray>> call, Response<RuralTravelListBean<JsonArray>> response) {
        if (response.isSuccessful()) {
            try {
                RuralTravelListBean<JsonArray> bean = response.body();
                // rc is checked before data, so rc 0 with a null page gives the no-data error
                // below.
                if (bean.getRc() == 0) {  // 请求成功
                    if (bean.getData() != null) {
                        // bean.getData() is the page wrapper, and its own getData() is the JSON
                        // array of items.
                        List datas = GsonUtil.fromJsonArray(bean.getData().getData(), claz);
                        // Paging values come from the page wrapper, and only count comes from the
                        // list: 10 items with pageSize 10, pageNumber 2, totalRow 25 and totalPage
                        // 3 give count 10, per_page 10, current_page 2, total 25 and total_pages
                        // 3.
                        MetaBean metaBean = new MetaBean();
                        metaBean.newPagination();
                        metaBean.getPagination().setCount(datas.size());
                        metaBean.getPagination().setPer_page(bean.getData().getPageSize());
                        metaBean.getPagination().setCurrent_page(bean.getData().getPageNumber());
                        metaBean.getPagination().setTotal(bean.getData().getTotalRow());
                        metaBean.getPagination().setTotal_pages(bean.getData().getTotalPage());

                        dataListCallBack.onSuccess(datas, metaBean);
                    } else { // 返回空数据
                        dataListCallBack.onError(ApiErrorBean.create("没有数据"));
                    }
                } else {
                    // rc -1 is treated as an expired token: the listener gets the error first,
                    // then the event is posted.
                    if (bean.getRc() == -1) {
                        dataListCallBack.onError(ApiErrorBean.create(bean.getRmsg()));
                        EventBus.getDefault().post(new TokenOverdueEvent());
                    } else {
                        dataListCallBack.onError(ApiErrorBean.create(bean.getRmsg()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including one from a null body or page, is reported by onFailure,
                // which also calls onComplete.
                onFailure(call, e);
                // Returning avoids a second onComplete after onFailure has already called it.
                return;
            }
        } else {
            // HTTP token expiry sends no onError, only the toast and the TokenOverdueEvent.
            if (response.code() == 401 || response.code() == 411) {
                try {
                    // If reading or parsing the body fails, only the toast is skipped.
                    String json = response.errorBody().string();
                    ApiErrorBean errorBean = new Gson().fromJson(json, ApiErrorBean.class);
                    ToastHelper.ShowToast(errorBean.getInfo(), DataInterface.context);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                EventBus.getDefault().post(new TokenOverdueEvent());
            } else {
                try {
                    // For other HTTP errors the parsed body becomes the error, and if parsing
                    // throws, the HTTP status message is reported.
                    String json = response.errorBody().string();
                    ApiErrorBean errorBean = (ApiErrorBean) GsonUtil.jsonToBean(json, ApiErrorBean.class);

                    dataListCallBack.onError(errorBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    dataListCallBack.onError(ApiErrorBean.create(response.message()));
                }
            }
        }
        // Every branch above except the onFailure path reaches this call, after any success or
        // error.
        dataListCallBack.onComplete();
    }

    @Override
    public void onFailure(Call<RuralTravelListBean<JsonArray>> call, Throwable t) {
        // Reports the throwable's message and ends the request; the catch block in onResponse also
        // uses this path.
        t.printStackTrace();
        dataListCallBack.onError(ApiErrorBean.create(t.getMessage()));
        dataListCallBack.onComplete();
    }
}
