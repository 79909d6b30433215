/*
 * Shows a paged list in a fragment. After the view is created, it runs initView, builds the
 * vlayout DelegateAdapter list from vLayoutConfig, then calls initData. The configured adapters,
 * the load-more adapter and a footer tip adapter are stacked in that order. Pull-to-refresh resets
 * the paging, and scrolling near the end advances the page and calls loadMore. Results come back
 * through the callbacks from getFirstLoadCallback and getLoadMoreCallback, which set the has-more
 * flag, feed the load-more adapter, update the footer text and clear the loading flag. There is no
 * footer-height filling here.
 */
package cn.evmerix.data.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.evmerix.base.base.BaseHeadFragment;
import cn.evmerix.data.R;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.MetaBean;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVLayoutLoadmoreFragment<T> extends BaseHeadFragment {

    //RecyclerView
    private RecyclerView mRecyclerView;
    //父类，管理子类
    private DelegateAdapter mDelegateAdapter;
    //刷新控件
    private SwipeRefreshLayout refreshLayout;
    //配置信息
    private BaseVLayoutConfigBuilder.VLayoutConfigBean mConfigBean;

    //加载更多状态
    //每页条目数
    private int pageLength = 20;
    //当前页
    private int pageNumber = 0;
    //是否的更多数据
    private boolean mHasMore = true;
    //正在加载
    private boolean isLoading = false;
    //提前开启加载更多的条目数。当剩余条目数小于这个值时开始加载更多数据
    private int beforeLoadMoreItemCount = 5;
    //是否自动设置空视图
    private boolean isAutoSetEmptyView = true;
    //配置的Adapter
    private BaseVLayoutAdapter mMLoadMoreAdapter;

    private BaseFootTipsAdapter mFootTipsAdapter;

    //处理回调
    private DataListCallBack<T> loadCallback;

    @Override
    @Deprecated
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated layout is passed to the base class's setContentView, and what that returns
        // becomes the fragment's view.
        return setContentView(inflater.inflate(getLayoutResId(), container, false));
    }

    @Override
    @Deprecated
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup waits for onViewCreated so the views exist; vLayoutConfig is called after initView
        // and before initData.
        initView();

        initVLayout();

        initData();
    }

    public abstract int getLayoutResId();

    public abstract void initData();

    public abstract void firstLoad();

    public abstract void loadMore();

    public abstract void initView();

    public abstract BaseVLayoutConfigBuilder.VLayoutConfigBean vLayoutConfig();

    /**
     * 初始化DelegateAdapter以添加Header和Footer方便上拉加载等功能
     */
    private void initVLayout() {
        mConfigBean = vLayoutConfig();
        // A missing config or RecyclerView throws NullPointerException here, before any adapter is
        // attached.
        if (mConfigBean == null) {
            throw new NullPointerException("VLayoutConfig未初始化");
        }

        mRecyclerView = mConfigBean.recyclerView;
        if (mRecyclerView == null) {
            throw new NullPointerException("RecyclerView未初始化");
        }
        // The start page is copied here, and refresh and getPageNumber(true) later reset back to
        // config.page.
        pageNumber = mConfigBean.page;
        pageLength = mConfigBean.pageSize;
        isAutoSetEmptyView = mConfigBean.isAutoSetEmptyView;
        beforeLoadMoreItemCount = mConfigBean.beforeLoadMoreItemCount;
        loadCallback = mConfigBean.loadCallback;

        getVLayoutAdapter();

        //刷新控件
        setRefreshLayout();

        // Configured adapters go first, so they sit above the paged items and the footer.
        List<BaseVLayoutAdapter> list = mConfigBean.adapterList;
        if (list != null) {
            for (BaseVLayoutAdapter vLayoutAdapter : list) {
                mDelegateAdapter.addAdapter(vLayoutAdapter);
            }
        }

        setLoadMoreAdapter();

        setFootViewAdapter();
    }

    private DelegateAdapter getVLayoutAdapter() {
        // getActivity() supplies the context; the scroll listener later casts the layout manager
        // back to VirtualLayoutManager.
        final LinearLayoutManager layoutManager = new VirtualLayoutManager(getActivity(), LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mDelegateAdapter = new DelegateAdapter((VirtualLayoutManager) layoutManager, true);
        mRecyclerView.setAdapter(mDelegateAdapter);
        return mDelegateAdapter;
    }

    private void setRefreshLayout() {
        refreshLayout = mConfigBean.swipeRefreshLayout;
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A custom listener gets only a page and loading reset and makes the request
                    // itself; otherwise firstLoad is called.
                    if (mConfigBean.swipeRefreshListener != null) {
                        preFirstLoad(false);
                        mConfigBean.swipeRefreshListener.onRefresh();
                    } else {
                        preFirstLoad(true);
                    }
                }
            });
        }
    }

    /**
     * 设置加载更多Adapter
     */
    private void setLoadMoreAdapter() {
        mMLoadMoreAdapter = mConfigBean.loadMoreAdapter;
        // With no load-more adapter configured, no scroll listener is added and loadMore never
        // fires from scrolling.
        if (mMLoadMoreAdapter != null) {
            mDelegateAdapter.addAdapter(mMLoadMoreAdapter);

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    //滑动状态变化事件
                    VirtualLayoutManager manager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                    manager.findFirstVisibleItemPosition();
                    int lastVisibleItem = manager.findLastVisibleItemPosition();
                    int totalItemCount = recyclerView.getAdapter().getItemCount();
                    // Example: with 40 items across all adapters, footer included, and a threshold
                    // of 5, loading starts once position 35 is the last visible; mHasMore false or
                    // isLoading true blocks it.
                    if (lastVisibleItem > 0 && lastVisibleItem >= totalItemCount - beforeLoadMoreItemCount && mHasMore && !isLoading) {
                        //2.当前条目数大于0
                        //3.滑到倒数第beforeLoadMoreItemCount个可见条目时加载
                        //4.有更多数据开可以进行
                        //6.当前未进行加载的情况下进行
                        pageNumber++;
                        // The page is bumped first, so loadMore sees the new value through
                        // getPageNumber(false).
                        preLoadMore();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

        }
    }

    private void setFootViewAdapter() {
        // Added after every other adapter, so the tip always stays at the bottom; it is visible
        // only if showLoadMoreTipsView is set.
        mFootTipsAdapter = new BaseFootTipsAdapter(getActivity());
        mDelegateAdapter.addAdapter(mFootTipsAdapter);
        mFootTipsAdapter.setTipContent(mConfigBean.loadingText);
        mFootTipsAdapter.setShow(mConfigBean.showLoadMoreTipsView);
    }

    /**
     * Resets to the start page and marks loading; when isManLoad is false, the caller issues the
     * request.
     */
    private void preFirstLoad(boolean isManLoad) {
        pageNumber = mConfigBean.page;
        isLoading = true;
        if (isManLoad) {
            firstLoad();
        }
    }

    private void preLoadMore() {
        isLoading = true;
        loadMore();
    }

    /**
     * Passing true resets to the start page and sets isLoading; passing false returns the page the
     * scroll listener advanced.
     */
    public int getPageNumber(boolean isFirstLoad) {
        if (isFirstLoad) {
            isLoading = true;
            pageNumber = mConfigBean.page;
        }
        return pageNumber;
    }

    public int getPageLength() {
        return pageLength;
    }

    public int getBeforeLoadMoreItemCount() {
        return beforeLoadMoreItemCount;
    }

    /**
     * Each call creates a new callback that shares this fragment's paging fields.
     */
    public DataListCallBack getFirstLoadCallback() {
        return new DataListCallBack<T>() {

            @Override
            public void onSuccess(List<T> data, MetaBean metaBean) {

                //1.是否自动设置空视图
                if (isAutoSetEmptyView && data.size() == 0) {
                    getBaseEmptyView().showEmptyView();
                } else {
                    //2.隐藏空视图
                    getBaseEmptyView().hideEmptyView();
                }
                //设置是否还有更多数据
                mHasMore = metaBean.isHasNext();

                //3.设置数据
                if (loadCallback != null) {
                    // The external callback runs before the load-more adapter receives the page
                    // through setData.
                    loadCallback.onSuccess(data, metaBean);
                }
                mMLoadMoreAdapter.setData(data);

                if (mConfigBean.showLoadMoreTipsView) {
                    // The footer shows the end text once the response reports no next page.
                    mFootTipsAdapter.setTipContent(mHasMore ? mConfigBean.loadingText : mConfigBean.loadEndText);
                }
            }

            @Override
            public void onError(ApiErrorBean errorBean) {
                // On failure the list is emptied and the empty view is shown whatever
                // isAutoSetEmptyView is.
                mMLoadMoreAdapter.setData(new ArrayList<T>());
                if (loadCallback != null) {
                    loadCallback.onError(errorBean);
                }
                getBaseEmptyView().showEmptyView();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                getBaseLoadingView().hideLoading();
                if (loadCallback != null) {
                    loadCallback.onComplete();
                }
                // isLoading is cleared last; a request that never reports onComplete keeps
                // load-more blocked.
                isLoading = false;
            }
        };
    }

    public DataListCallBack getLoadMoreCallback() {
        return new DataListCallBack<T>() {

            @Override
            public void onSuccess(List<T> data, MetaBean metaBean) {
                //设置是否还有更多数据
                mHasMore = metaBean.isHasNext();
                if (loadCallback != null) {
                    loadCallback.onSuccess(data, metaBean);
                }
                // Appends the page to the load-more adapter after the external callback has seen
                // it.
                mMLoadMoreAdapter.addData(data);
                //设置footView
                if (mConfigBean.showLoadMoreTipsView) {
                    mFootTipsAdapter.setTipContent(mHasMore ? mConfigBean.loadingText : mConfigBean.loadEndText);
                }
            }

            @Override
            public void onError(ApiErrorBean errorBean) {
                // The page advanced for this request is stepped back so the next scroll asks for it
                // again. mHasMore keeps its previous value.
                pageNumber--;
                if (loadCallback != null) {
                    loadCallback.onError(errorBean);
                }
            }


            @Override
            public void onComplete() {
                // Cleared before the external callback runs, so the scroll listener can request
                // the next page again.
                isLoading = false;
                if (loadCallback != null) {
                    loadCallback.onComplete();
                }
            }
        };
    }
}
