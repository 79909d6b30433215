/*
 * Like a plain list callback, except that the data field is a general JsonElement and must be a
 * JSON array before it is converted to the class given at construction. The resulting list goes to
 * a DataListCallBack with a one-page MetaBean built here. A non-array value, a null data field or
 * an empty result is reported through onError. HTTP 401 and 411 show a toast and post a
 * TokenOverdueEvent, and other HTTP errors parse the error body. Exceptions while handling a
 * successful body are routed through onFailure, so onComplete still runs once on every path.
 */
package cn.evmerix.data.gzgst.rural_travell.callback;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.gzgst.rural_travell.apiBean.RuralTravelApiResponseListDataBean;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.MetaBean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RuralTravelDataArrayDataCallBack implements Callback<RuralTravelApiResponseListDataBean<JsonObject>> {
    private DataListCallBack callBack;
    /**
     * Raw element type for GsonUtil.fromJsonArray; the list it yields is unchecked.
     */
    private Class claz;

    public RuralTravelDataArrayDataCallBack(Class claz, DataListCallBack callBack) {
        this.callBack = callBack;
        this.claz = claz;
    }

    @Override
    public void onResponse(Call<RuralTravelApiResponseListDataBean<JsonObject>> call, Response<RuralTravelApiResponseListDataBean<JsonObject>> response) {
        if (response.isSuccessful()) {
            try {
                // Held as a raw type, so getData() is used as a JsonElement and checked before the
                // cast.
                RuralTravelApiResponseListDataBean bean = response.body();
                if (bean.getData() != null) {// 请求成功
                    // A JSON object or primitive in data is not converted; the error carries rmsg
                    // as it stands.
                    if (bean.getData().isJsonArray()) {
                        // The cast holds because isJsonArray was checked just above.
                        JsonArray jsonArray = (JsonArray) bean.getData();
                        List data = GsonUtil.fromJsonArray(jsonArray, claz);

                        // Only one page is described: for 3 items, count and total are 3,
                        // current_page and total_pages are 1, and per_page is 1.
                        MetaBean metaBean = new MetaBean();
                        metaBean.newPagination();
                        metaBean.getPagination().setCount(data.size());
                        metaBean.getPagination().setPer_page(1);
                        metaBean.getPagination().setCurrent_page(1);
                        metaBean.getPagination().setTotal(data.size());
                        metaBean.getPagination().setTotal_pages(1);
                        callBack.onSuccess(data, metaBean);
                    } else {
                        callBack.onError(ApiErrorBean.create(bean.getRmsg()));
                    }

                } else if (bean.getRmsg() != null) { // 返回空数据
                    callBack.onError(ApiErrorBean.create(bean.getRmsg()));
                } else { // 返回空数据
                    callBack.onError(ApiErrorBean.create("没有数据"));
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception here, including one from a null body, is reported by onFailure,
                // which also calls onComplete.
                onFailure(call, e);
                // Returning keeps onComplete from running a second time after onFailure has
                // already called it.
                return;
            }
        } else {
            // Token expiry: the toast and the TokenOverdueEvent replace onError for these two
            // codes.
            if (response.code() == 401 || response.code() == 411) {
                try {
                    // A failure reading or parsing the body only skips the toast; the event below
                    // is still posted.
                    String json = response.errorBody().string();
                    ApiErrorBean errorBean = new Gson().fromJson(json, ApiErrorBean.class);
                    ToastHelper.ShowToast(errorBean.getInfo(), DataInterface.context);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                EventBus.getDefault().post(new TokenOverdueEvent());
            } else {
                try {
                    // If parsing fails, the HTTP status message becomes the error instead.
                    String json = response.errorBody().string();
                    ApiErrorBean errorBean = (ApiErrorBean) GsonUtil.jsonToBean(json, ApiErrorBean.class);

                    callBack.onError(errorBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError(ApiErrorBean.create(response.message()));
                }
            }
        }
        // Every branch above except the onFailure path reaches this call.
        callBack.onComplete();
    }

    @Override
    public void onFailure(Call<RuralTravelApiResponseListDataBean<JsonObject>> call, Throwable t) {
        // Reports the throwable's message and ends the request; the catch block in onResponse also
        // uses this path.
        t.printStackTrace();
        callBack.onError(ApiErrorBean.create(t.getMessage()));
        callBack.onComplete();
    }
}
