/*
 * Shows a paged list in a RecyclerView driven by a vlayout DelegateAdapter, with pull-to-refresh
 * and automatic loading of the next page near the end of the list. onCreate inflates the layout
 * and runs the subclass's initView hooks. It then builds the list from the config that
 * vLayoutConfig returns and calls initData. Adapters are stacked in a fixed order: the configured
 * adapters, then the load-more adapter, then a footer tip adapter last. Subclasses fetch pages in
 * firstLoad and loadMore and report results through the callbacks from getFirstLoadCallback and
 * getLoadMoreCallback, which update the shared page, has-more and loading state.
 */
package cn.evmerix.data.base;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.util.DensityUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.R;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.MetaBean;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.List;

/**
 * T is the item type of each page passed to the callbacks and to the load-more adapter.
 */
public abstract class BaseVLayoutLoadmoreActivity<T> extends BaseHeadActivity {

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
    //加载更多提示的Adapter
    private BaseFootTipsAdapter mFootTipsAdapter;

    //处理回调
    private DataListCallBack<T> loadCallback;

    /**
     * Set to this activity in onCreate before any hook runs, so subclasses can use it from
     * initView onward.
     */
    public Context mContext;

    /**
     * Copied from the config in initVLayout; when true, a finished short first page makes the
     * footer stretch to fill the rest of the screen.
     */
    private boolean isWhite = false;

    /**
     * Height that subclasses set through setSize; it is subtracted from the screen height when the
     * footer is sized, and stays 0 unless set.
     */
    private int titleSize = 0;

    @Override
    @Deprecated
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // vLayoutConfig is called only after both initView hooks, so views looked up there can be
        // placed in the config; initData runs last, once the adapters exist.
        setContentView(getLayoutResId());
        mContext = this;
        initView();
        initView(savedInstanceState);

        initVLayout();

        initData();
    }

    protected void initView(Bundle savedInstanceState) {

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
        // A null config or RecyclerView fails here with NullPointerException, which stops onCreate
        // before initData.
        mConfigBean = vLayoutConfig();
        if (mConfigBean == null) {
            throw new NullPointerException("VLayoutConfig未初始化");
        }

        mRecyclerView = mConfigBean.recyclerView;
        if (mRecyclerView == null) {
            throw new NullPointerException("RecyclerView未初始化");
        }
        // The start page stays in the config as well, because refresh and getPageNumber(true)
        // reset back to config.page.
        pageNumber = mConfigBean.page;
        pageLength = mConfigBean.pageSize;
        isAutoSetEmptyView = mConfigBean.isAutoSetEmptyView;
        beforeLoadMoreItemCount = mConfigBean.beforeLoadMoreItemCount;
        loadCallback = mConfigBean.loadCallback;
        isWhite = mConfigBean.isWhite;

        // The layout manager and DelegateAdapter must exist before the addAdapter calls below.
        getVLayoutAdapter();

        setRefreshLayout();

        // Adapters are added in list order, so the configured ones sit above the paged items; the
        // footer-height sum in the first-load callback relies on this order.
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
        // DelegateAdapter is built on this VirtualLayoutManager, and the scroll listener later
        // casts the layout manager back to that type.
        final LinearLayoutManager layoutManager = new VirtualLayoutManager(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mDelegateAdapter = new DelegateAdapter((VirtualLayoutManager) layoutManager, true);
        mRecyclerView.setAdapter(mDelegateAdapter);
        return mDelegateAdapter;
    }

    private void setRefreshLayout() {
        refreshLayout = mConfigBean.swipeRefreshLayout;
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // With a custom listener, only the page and loading flag are reset and the
                    // listener makes the request; otherwise firstLoad is called.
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
        // Without a load-more adapter no scroll listener is installed, so loadMore is never
        // triggered by scrolling.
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
                    // totalItemCount counts the items of every adapter, footer included. Example:
                    // with 30 items and beforeLoadMoreItemCount 5, loading starts once position 25
                    // is the last visible one; isLoading then stays true until onComplete, so
                    // later scroll events do not request the same page.
                    if (lastVisibleItem > 0 && lastVisibleItem >= totalItemCount - beforeLoadMoreItemCount && mHasMore && !isLoading) {
                        //2.当前条目数大于0
                        //3.滑到倒数第beforeLoadMoreItemCount个可见条目时加载
                        //4.有更多数据开可以进行
                        //6.当前未进行加载的情况下进行
                        pageNumber++;
                        // The page is advanced before loadMore runs, so the subclass reads the
                        // next page from getPageNumber(false).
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

    /**
     * Resets to the configured start page and marks a load as in flight; when isManLoad is false,
     * the caller makes the request itself.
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
     * A first load can call this with true to reset the page and set isLoading; with false it
     * returns the page that the scroll listener already advanced.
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

    private void setFootViewAdapter() {
        // Added last, after the load-more adapter, so it sits at the bottom; it starts with the
        // loading text and is shown only if the config asks for it.
        mFootTipsAdapter = new BaseFootTipsAdapter(this);
        mDelegateAdapter.addAdapter(mFootTipsAdapter);
        mFootTipsAdapter.setTipContent(mConfigBean.loadingText);
        mFootTipsAdapter.setShow(mConfigBean.showLoadMoreTipsView);
    }

    /**
     * Returns a new callback on each call; every one of them shares this activity's paging state.
     */
    public DataListCallBack<T> getFirstLoadCallback() {
        return new DataListCallBack<T>() {

            @Override
            public void onSuccess(final List<T> data, MetaBean metaBean) {

                //1.是否自动设置空视图
                if (isAutoSetEmptyView && data.size() == 0) {
                    // The empty view is hidden whenever the page has items or auto mode is off.
                    getBaseEmptyView().showEmptyView();
                } else {
                    //2.隐藏空视图
                    getBaseEmptyView().hideEmptyView();
                }

                //设置是否还有更多数据
                mHasMore = metaBean.isHasNext();

                //3.设置数据
                if (loadCallback != null) {
                    // The external callback sees the page first; the page then goes to the
                    // load-more adapter through setData, whereas the load-more callback uses
                    // addData.
                    loadCallback.onSuccess(data, metaBean);
                }
                mMLoadMoreAdapter.setData(data);
                //4.设置完成之后初始化FootView，判断是否铺满全屏
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posting delays the measurement until the RecyclerView has laid out the
                        // new rows, so child heights are real. Only a final first page with fewer
                        // than 6 items, no next page and isWhite set gets the filled footer.
                        if (isWhite && !mHasMore && data.size() < 6) {
                            int height = 0;
                            // Sums the children of all adapters but the last two, then adds
                            // data.size() times the height of the child at adapterList.size(),
                            // the first list item.
                            // With children of 200 and 100 px and 3 items: 200 + 100 + 3 × 100 =
                            // 600.
                            if (mDelegateAdapter.getAdaptersCount() > 2) {
                                for (int i = 0; i < mDelegateAdapter.getAdaptersCount() - 2; i++) {
                                    height += mRecyclerView.getChildAt(i).getHeight();
                                }
                                if (data.size() > 0) {
                                    int otherHeight = mRecyclerView.getChildAt(mConfigBean.adapterList.size()).getHeight();
                                    height += otherHeight * data.size();
                                }
                            } else {
                                // With at most two adapters, the first child's height is taken as
                                // the item height.
                                int otherHeight = mRecyclerView.getChildAt(0).getHeight();
                                height += otherHeight * data.size();
                            }
                            int size = getSize();
                            // With a 1920 px screen and a size of 150, the footer gets 1920 - 600
                            // - 150 = 1170. An overshoot gives no padding.
                            int h = DensityUtil.getScreenH(mContext) - height - size;
                            mFootTipsAdapter.setWhite(isWhite, Math.max(h, 0));
                        }
                    }
                });

                if (mConfigBean.showLoadMoreTipsView) {
                    // The footer switches to the end text once the response reports no next page.
                    mFootTipsAdapter.setTipContent(mHasMore ? mConfigBean.loadingText : mConfigBean.loadEndText);
                }
            }

            @Override
            public void onError(ApiErrorBean errorBean) {
                // Clears the list; the empty view appears only in auto mode.
                mMLoadMoreAdapter.setData(null);
                if (loadCallback != null) {
                    loadCallback.onError(errorBean);
                }
                if (isAutoSetEmptyView)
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
                // isLoading is cleared last, after the spinners stop and the external callback
                // runs; a request that never reports onComplete keeps load-more blocked.
                isLoading = false;
            }
        };
    }

    /**
     * The footer calculation reads this value when its posted task runs, so set it before the
     * first load finishes.
     */
    protected void setSize(int size) {
        titleSize = size;
    }

    protected int getSize() {
        return titleSize;
    }

    public DataListCallBack<T> getLoadMoreCallback() {
        return new DataListCallBack<T>() {

            @Override
            public void onSuccess(List<T> data, MetaBean metaBean) {
                //设置是否还有更多数据
                mHasMore = metaBean.isHasNext();
                if (loadCallback != null) {
                    loadCallback.onSuccess(data, metaBean);
                }
                // Appends the page after the external callback has already seen it.
                mMLoadMoreAdapter.addData(data);
                //设置footView
                if (mConfigBean.showLoadMoreTipsView) {
                    mFootTipsAdapter.setTipContent(mHasMore ? mConfigBean.loadingText : mConfigBean.loadEndText);
                }
            }

            @Override
            public void onError(ApiErrorBean errorBean) {
                // The failure is toasted, and mHasMore keeps its previous value. The page number
                // steps back so the same page is requested again.
                pageNumber--;
                ToastHelper.ShowToast(errorBean.getInfo(), BaseVLayoutLoadmoreActivity.this);
                if (loadCallback != null) {
                    loadCallback.onError(errorBean);
                }
            }


            @Override
            public void onComplete() {
                dismissProgressDialog();
                // Clearing this lets the scroll listener request the next page again.
                isLoading = false;
                if (loadCallback != null) {
                    loadCallback.onComplete();
                }
            }
        };
    }
}
