/*
 * Receives list request results: items with pagination meta on success, an error bean otherwise,
 * and a completion signal.
 */
package cn.evmerix.data.data.callBack;

import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.MetaBean;

import java.util.List;

public interface DataListCallBack<T> {
    void onSuccess(List<T> list, MetaBean meta);

    void onError(ApiErrorBean error);

    void onComplete();
}
