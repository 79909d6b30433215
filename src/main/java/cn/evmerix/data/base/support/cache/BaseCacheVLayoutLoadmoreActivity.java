/*
 * Adds an in-memory cache, keyed by a string flag, to a paged list activity. The two ...4Cache
 * factories wrap the inherited first-load and load-more callbacks. On success they store the list
 * and its MetaBean under the flag, then forward every event unchanged. checkUsedCache later
 * replays a stored non-empty list through the first-load callback, so a subclass can skip a
 * request. Subclasses still supply firstLoad and loadMore.
 */
package cn.evmerix.data.base.support.cache;

import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.MetaBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseCacheVLayoutLoadmoreActivity<T> extends BaseVLayoutLoadmoreActivity<T> {

    /**
     * 带标志的缓存数据
     */
    private Map<String, List<T>> cacheDataMap = new HashMap<>();

    /**
     * Meta for each flag, written in the same onSuccess as cacheDataMap so the two maps stay in
     * step; the entry is null if the load delivered a null meta.
     */
    private Map<String, MetaBean> cacheMetaMap = new HashMap<>();

    /**
     * 缓存是否生效，true为生效，默认false
     */
    protected boolean cacheEnable = false;

    public void initCache(boolean cacheEnable) {
        this.cacheEnable = cacheEnable;
    }

    @Override
    @Deprecated
    public DataListCallBack getFirstLoadCallback() {
        return super.getFirstLoadCallback();
    }

    @Override
    @Deprecated
    public DataListCallBack getLoadMoreCallback() {
        return super.getLoadMoreCallback();
    }

    public DataListCallBack getFirstLoadCallback4Cache(final String dataFlag) {
        return new DataListCallBack<T>() {
            @Override
            public void onSuccess(List<T> data, MetaBean meta) {
                // Each success replaces whatever was stored under this flag, so the entry holds
                // the list from the latest successful call only.
                cacheDataMap.put(dataFlag, data);

                cacheMetaMap.put(dataFlag, meta);

                getFirstLoadCallback().onSuccess(data, meta);
            }

            @Override
            public void onError(ApiErrorBean apiErrorBean) {
                getFirstLoadCallback().onError(apiErrorBean);
            }

            @Override
            public void onComplete() {
                getFirstLoadCallback().onComplete();
            }
        };
    }

    public DataListCallBack getLoadMoreCallback4Cache(final String dataFlag) {
        return new DataListCallBack<T>() {
            @Override
            public void onSuccess(List<T> data, MetaBean meta) {
                cacheDataMap.put(dataFlag, data);

                cacheMetaMap.put(dataFlag, meta);

                getLoadMoreCallback().onSuccess(data, meta);
            }

            @Override
            public void onError(ApiErrorBean apiErrorBean) {
                getLoadMoreCallback().onError(apiErrorBean);
            }

            @Override
            public void onComplete() {
                getLoadMoreCallback().onComplete();
            }
        };
    }

    /**
     * Returns true only when the flag maps to a non-null, non-empty list; a flag never stored, or
     * stored with null or an empty list, returns false and the caller must load normally. On a
     * hit, onComplete is sent before onSuccess, and the stored meta, possibly null, is passed
     * along.
     */
    public boolean checkUsedCache(String dataFlag) {
        if (cacheDataMap.containsKey(dataFlag)) {
            List<T> data = cacheDataMap.get(dataFlag);
            MetaBean meta = cacheMetaMap.get(dataFlag);
            if (data != null && data.size() > 0) {
                DataListCallBack callBack = getFirstLoadCallback();
                callBack.onComplete();
                callBack.onSuccess(data, meta);

                return true;
            }
        }
        return false;
    }

    @Override
    public abstract void firstLoad();

    @Override
    public abstract void loadMore();
}
