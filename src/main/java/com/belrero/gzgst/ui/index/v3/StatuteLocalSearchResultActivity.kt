/*
 * Shows a paged list of statute search results filtered by six strings passed in through the
 * launching Intent. start packs the filters into extras, and initData reads them back and then
 * calls firstLoad. firstLoad and loadMore send the same filters with a page number to
 * ContentRepository.getTrafficRulesList. The load callback given to the layout builder shows or
 * hides the no-data panel in its onSuccess, and the repository is released in onDestroy.
 */
package com.belrero.gzgst.ui.index.v3

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.bean.content.KnowledgeDetailBean
import cn.evmerix.data.gzgst.custom.repository.ContentRepository
import cn.evmerix.data.gzgst.gd.bean.PoiBean
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v3.StatuteLocalSearchAdapter

class StatuteLocalSearchResultActivity : BaseVLayoutLoadmoreActivity<PoiBean>(), View.OnClickListener {
    /**
     * Lateinit, so it is set in initView; initData and vLayoutConfig both read it, and reading it
     * before initView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var mSelectPositionAdapter: StatuteLocalSearchAdapter
    private val mRepository = ContentRepository()

    /**
     * The six filter values start empty and are replaced in initData by the extras of the same
     * names.
     */
    private var contentKey = ""

    private var titleKey = ""

    private var documentNumKey = ""

    private var organizationKey = ""

    private var beginPublishDate = ""

    private var endPublishDate = ""

    override fun initView() {
        // The adapter is created before initHead and initListener, so it exists before any other
        // method reads it.
        mSelectPositionAdapter = StatuteLocalSearchAdapter(this)
        initHead()
        initListener()
    }

    override fun initData() {
        contentKey = intent.getStringExtra("contentKey")

        titleKey = intent.getStringExtra("titleKey")

        documentNumKey = intent.getStringExtra("documentNumKey")

        organizationKey = intent.getStringExtra("organizationKey")

        beginPublishDate = intent.getStringExtra("beginPublishDate")

        endPublishDate = intent.getStringExtra("endPublishDate")

        // A non-empty title filter is passed to the adapter in place of the content filter; for
        // example, titleKey "" and contentKey "speed" gives "speed", while titleKey "tax" gives
        // "tax".
        mSelectPositionAdapter.setContentKey(if (titleKey != "") titleKey else contentKey)

        // Called only after all six filters are read, because firstLoad sends them to the
        // repository.
        firstLoad()
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(findViewById(R.id.recyclerView))
                .setLoadMoreSwipeRefreshLayout(findViewById(R.id.swipeRefreshLayout))
                .addBaseVLayoutAdapter(mSelectPositionAdapter, true)
                .setShowLoadMoreTipsView(false)
                .setPage(1)
                .setLoadCallBack(object : DataListCallBack<KnowledgeDetailBean> {
                    override fun onSuccess(data: List<KnowledgeDetailBean>?, meta: MetaBean?) {
                        // Only an empty first page shows the no-data panel. Page 1 with no items
                        // shows it, while an empty page 2 or a null meta hides it, so running out
                        // of items on a later page does not show the panel.
                        if (meta?.pagination?.current_page == 1 && (data == null || data.isEmpty())) {
                            findViewById<LinearLayout>(R.id.liNodata).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.liNodata).visibility = View.GONE
                        }
                    }

                    override fun onError(response: ApiErrorBean?) {
                    }

                    override fun onComplete() {
                    }
                })
                .build()
    }

    /**
     * Differs from loadMore only in passing true to getPageNumber and in using the first-load
     * callback; the filters are sent unchanged.
     */
    override fun firstLoad() {
        mRepository.getTrafficRulesList(getPageNumber(true),
                getPageLength(),
                contentKey,
                titleKey,
                documentNumKey,
                organizationKey,
                beginPublishDate,
                endPublishDate,
                getFirstLoadCallback() as DataListCallBack<KnowledgeDetailBean>)
    }

    override fun loadMore() {
        mRepository.getTrafficRulesList(getPageNumber(false),
                getPageLength(),
                contentKey,
                titleKey,
                documentNumKey,
                organizationKey,
                beginPublishDate,
                endPublishDate,
                getLoadMoreCallback() as DataListCallBack<KnowledgeDetailBean>)
    }

    private fun initHead() {
        // The back button closes the activity.
        baseHeadView.showBackButton(View.OnClickListener {
            finish()
        })
        baseHeadView.showTitle("搜索结果")
    }

    private fun initListener() {
        // The change button also closes this screen.
        findViewById<TextView>(R.id.tvChange).setOnClickListener {
            finish()
        }
    }

    override fun onClick(v: View?) {
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_statute_search_result
    }

    override fun onDestroy() {
        super.onDestroy()
        // The repository is released after the base class teardown.
        mRepository.onDestroy()
    }

    companion object {
        fun start(context: Context,
                  contentKey: String,
                  titleKey: String,
                  documentNumKey: String,
                  organizationKey: String,
                  beginPublishDate: String,
                  endPublishDate: String) {
            // These extra keys must match the names that initData reads, or that filter arrives
            // missing.
            val intent = Intent(context, StatuteLocalSearchResultActivity::class.java)
            intent.putExtra("contentKey", contentKey)
            intent.putExtra("titleKey", titleKey)
            intent.putExtra("documentNumKey", documentNumKey)
            intent.putExtra("organizationKey", organizationKey)
            intent.putExtra("beginPublishDate", beginPublishDate)
            intent.putExtra("endPublishDate", endPublishDate)
            context.startActivity(intent)
        }
    }
}
