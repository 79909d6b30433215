/*
 * Turns a list reply into items of the given class plus a MetaBean pagination block for a
 * DataListCallBack. A reply counts as data only when the HTTP call succeeds, the body's status is
 * "1" and its data array is present. The array is converted with GsonUtil, and count, total and
 * pages are derived from the reply's count field with a page size of 20, which matches the offset
 * the repository sends. Any exception while doing this is rerouted through onFailure. Status 401
 * or 411 is handled as in GDCallBack, and onComplete runs once on each path.
 */
package cn.evmerix.data.gzgst.gd.callback;

import android.text.TextUtils;
import android.util.Log;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.gzgst.gd.apiBean.GDListBean;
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

public class GDListCallBack implements Callback<GDListBean<JsonArray>> {
    private DataListCallBack dataListCallBack;
    private Class claz;
    /**
     * The page number the caller asked for, echoed back as current_page; it is not read from the
     * reply.
     */
    private int page;

    public GDListCallBack(Class claz, DataListCallBack dataListCallBack, int page) {
        this.dataListCallBack = dataListCallBack;
        this.claz = claz;
        this.page = page;
    }

    @Override
    public void onResponse(Call<GDListBean<JsonArray>> call, Response<GDListBean<JsonArray>> response) {
        if (response.isSuccessful() && response.body() != null) {
            try {
                GDListBean<JsonArray> bean = response.body();
                if (TextUtils.equals(bean.getStatus(), "1")) {
                    if (bean.getData() != null) {
                        List list = GsonUtil.fromJsonArray(bean.getData(), claz);
                        MetaBean metaBean = new MetaBean();
                        metaBean.newPagination();
                        // count is the size of this page, while total is the reply's overall match
                        // count.
                        metaBean.getPagination().setCount(list.size());
                        metaBean.getPagination().setTotal(Integer.parseInt(bean.getCount()));
                        // With a page size of 20, a count of 45 gives (45 + 19) / 20 = 3 pages,
                        // and any count under 20, including 0, gives one page.
                        if (Integer.parseInt(bean.getCount()) < 20) {
                            metaBean.getPagination().setTotal_pages(1);
                        } else {
                            // round up so a partly filled last page is counted
                            metaBean.getPagination().setTotal_pages((Integer.parseInt(bean.getCount()) + 19) / 20);
                        }
                        metaBean.getPagination().setCurrent_page(page);
                        dataListCallBack.onSuccess(list, metaBean);
                    } else {
                        dataListCallBack.onError(ApiErrorBean.create("没有数据"));
                    }
                } else {
                    // A status other than "1" reaches the caller as a generic no-data error, and
                    // the server's info is only logged.
                    dataListCallBack.onError(ApiErrorBean.create("没有数据"));
                    Log.e("高德 error info", bean.getInfo());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A non-numeric count or a failed conversion ends up here. onFailure already calls
                // onError and onComplete, so the return keeps onComplete from running twice.
                onFailure(call, e);
                return;
            }
        } else if (response.code() == 401 || response.code() == 411) {
            try {
                ToastHelper.ShowToast(new Gson().fromJson(response.errorBody().string(), ApiErrorBean.class).getInfo(), DataInterface.context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(new TokenOverdueEvent());
        } else {
            try {
                ApiErrorBean apiErrorBean = (ApiErrorBean) GsonUtil.jsonToBean(response.errorBody().string(), ApiErrorBean.class);
                dataListCallBack.onError(apiErrorBean);
            } catch (IOException e) {
                e.printStackTrace();
                dataListCallBack.onError(ApiErrorBean.create(response.message()));
            }
        }
        dataListCallBack.onComplete();
    }

    @Override
    public void onFailure(Call<GDListBean<JsonArray>> call, Throwable t) {
        t.printStackTrace();
        dataListCallBack.onError(ApiErrorBean.create(t.getMessage()));
        dataListCallBack.onComplete();
    }
}
