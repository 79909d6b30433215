/*
 * Collects the settings of a paged VirtualLayoutManager list into one VLayoutConfigBean through
 * chained setters: the recycler and refresh views, the header sections, the single paged adapter,
 * the start page and the load callback. build returns the same bean that the setters filled, so a
 * setter called after build still changes it, and a second build returns the same object.
 */
package cn.evmerix.data.base;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.evmerix.data.data.callBack.DataListCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the configuration that BaseVLayoutLoadmoreActivity and BaseVLayoutLoadmoreFragment read
 * in initVLayout.
 */
public class BaseVLayoutConfigBuilder {

    /**
     * One bean per builder, filled in place by each setter.
     */
    private final VLayoutConfigBean bean = new VLayoutConfigBean();

    public static BaseVLayoutConfigBuilder newBuilder() {
        return new BaseVLayoutConfigBuilder();
    }

    public BaseVLayoutConfigBuilder setRecyclerView(RecyclerView recyclerView) {
        bean.recyclerView = recyclerView;
        return this;
    }

    public BaseVLayoutConfigBuilder setLoadMoreSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        bean.swipeRefreshLayout = swipeRefreshLayout;
        return this;
    }

    /**
     * A section shown above the paged list.
     */
    public BaseVLayoutConfigBuilder addBaseVLayoutAdapter(BaseVLayoutAdapter adapter) {
        return addBaseVLayoutAdapter(adapter, false);
    }

    /**
     * With isLoadMore, the adapter is the paged list that the load callbacks fill.
     */
    public BaseVLayoutConfigBuilder addBaseVLayoutAdapter(BaseVLayoutAdapter adapter, boolean isLoadMore) {
        if (isLoadMore) {
            // Only one paged adapter is kept, and a second call with isLoadMore replaces the
            // first; header sections build up in the order they are added.
            bean.loadMoreAdapter = adapter;
        } else {
            bean.adapterList.add(adapter);
        }
        return this;
    }

    public BaseVLayoutConfigBuilder setPage(int page) {
        bean.page = page;
        return this;
    }

    public BaseVLayoutConfigBuilder setShowLoadMoreTipsView(boolean show) {
        bean.showLoadMoreTipsView = show;
        return this;
    }

    public BaseVLayoutConfigBuilder setLoadCallBack(DataListCallBack loadCallback) {
        bean.loadCallback = loadCallback;
        return this;
    }

    public BaseVLayoutConfigBuilder setAutoSetEmptyView(boolean autoSetEmptyView) {
        bean.isAutoSetEmptyView = autoSetEmptyView;
        return this;
    }

    public BaseVLayoutConfigBuilder setIsWhiteBottom(boolean isWhite) {
        bean.isWhite = isWhite;
        return this;
    }

    public VLayoutConfigBean build() {
        return bean;
    }

    public static class VLayoutConfigBean {
        public RecyclerView recyclerView;
        public SwipeRefreshLayout swipeRefreshLayout;
        /**
         * No builder setter fills this field, so it stays null unless it is set on the bean
         * directly.
         */
        public SwipeRefreshLayout.OnRefreshListener swipeRefreshListener;
        public List<BaseVLayoutAdapter> adapterList = new ArrayList<>();
        public BaseVLayoutAdapter loadMoreAdapter;
        public DataListCallBack loadCallback;
        /**
         * Paging defaults: page 0 and 20 items a page, unless setPage changes the start page.
         */
        public int page = 0;
        public int pageSize = 20;
        public int beforeLoadMoreItemCount = 5;
        public boolean isAutoSetEmptyView = true;
        public boolean showLoadMoreTipsView = false;
        public boolean isWhite = false;
        /**
         * Footer texts: a loading message and a no-more-items message; the builder has no setter
         * for either.
         */
        public String loadingText = "正在加载...";
        public String loadEndText = "没有更多了";
    }
}
