package cn.evmerix.data.data.callBack;

import cn.evmerix.data.http.apiBean.ApiErrorBean;

/**
 * Callback of a single request: onSuccess or onError, then onComplete.
 */
public abstract class DataCallBack<T> {
    public abstract void onSuccess(T data);

    public abstract void onError(ApiErrorBean error);

    public abstract void onComplete();
}
