/*
 * Fragment counterpart of the cached activity base. It wraps the inherited first-load and
 * load-more callbacks so that each successful result is saved under a caller-chosen flag before
 * being forwarded. checkUsedCache can then feed a saved, non-empty list back through the
 * first-load callback instead of a new request. The firstLoad and loadMore methods are left to
 * subclasses.
 */
package cn.evmerix.data.base.support.cache;

import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.MetaBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseCacheVLayoutLoadmoreFragment<T> extends BaseVLayoutLoadmoreFragment<T> {

    /**
     * Last list received per flag; HashMap accepts a null flag as a key, so a null dataFlag is
     * stored like any other.
     */
    private Map<String, List<T>> cacheDataMap = new HashMap<>();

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
                // Overwrites any earlier entry for this flag, and the meta is saved alongside it
                // so checkUsedCache can replay both.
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

    /**
     * Load-more results go into the same map as first loads, so a later checkUsedCache on this
     * flag replays the most recent page through the first-load callback.
     */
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
     * A cached empty or null list counts as a miss and returns false. On a hit the first-load
     * callback gets onComplete and then onSuccess with the stored list and meta.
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
