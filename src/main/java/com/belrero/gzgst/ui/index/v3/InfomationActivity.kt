/*
 * Shows a paged article list on top of BaseVLayoutLoadmoreActivity. initView creates the adapter.
 * vLayoutConfig then gives the recycler view, the swipe-refresh layout, that adapter and a load
 * callback to the builder. firstLoad and loadMore each request one page from
 * ContentRepository.getKnowledgeContentList, using the page number, page length and callbacks
 * supplied by the base class. Both show a progress dialog before the request, and the callback
 * registered here closes it on error or on completion.
 */
package com.belrero.gzgst.ui.index.v3

import android.content.Context
import android.content.Intent

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.bean.content.ArticleBean
import cn.evmerix.data.gzgst.custom.repository.ContentRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v3.InfomationAdapter

import kotlinx.android.synthetic.main.activity_infomation.*

/**
 *  资讯
 */
class InfomationActivity : BaseVLayoutLoadmoreActivity<ArticleBean>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InfomationActivity::class.java))
        }
    }

    // Set in initView; vLayoutConfig passes it to the builder, so initView must have run first or
    // the lateinit access throws.
    lateinit var adapter: InfomationAdapter
    private val mRepository = ContentRepository()

    override fun initView() {
        baseHeadView.showBackButton {
            finish()
        }
        baseHeadView.showTitle("资讯")
        adapter = InfomationAdapter(this)
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        // Paging starts at page 1, and the swipe-refresh layout is used for both refresh and
        // load-more.
        return BaseVLayoutConfigBuilder.newBuilder()
            .setRecyclerView(recyclerView)
            .setPage(1)
            .setLoadMoreSwipeRefreshLayout(swipeRefreshLayout)
            .setShowLoadMoreTipsView(true)
            .addBaseVLayoutAdapter(adapter, true)
            .setLoadCallBack(object : DataListCallBack<ArticleBean> {
                override fun onError(response: ApiErrorBean?) {
                    dismissProgressDialog()
                }

                // Does nothing, so closing the progress dialog after a successful load is left to
                // onComplete.
                override fun onSuccess(data: MutableList<ArticleBean>?, meta: MetaBean?) {

                }

                override fun onComplete() {
                    dismissProgressDialog()
                }

            }).build()
    }

    override fun initData() {
        firstLoad()
    }

    // getPageNumber(true) asks for the first page; the callback cast to
    // DataListCallBack<ArticleBean> is unchecked at runtime.
    override fun firstLoad() {
        showProgressDialog()
        mRepository.getKnowledgeContentList(
            getPageNumber(true),
            getPageLength(),
            getFirstLoadCallback() as DataListCallBack<ArticleBean>
        )

    }

    // Same request as firstLoad but with getPageNumber(false) for the next page and the load-more
    // callback.
    override fun loadMore() {
        showProgressDialog()
        mRepository.getKnowledgeContentList(
            getPageNumber(false),
            getPageLength(),
            getLoadMoreCallback() as DataListCallBack<ArticleBean>
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_infomation
    }

}
