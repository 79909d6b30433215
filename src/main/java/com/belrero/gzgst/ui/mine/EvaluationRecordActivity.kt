/*
 * Shows a paged list of feedback records loaded through FeedBackRepository. A flag from the
 * launching intent picks the title and goes with every list request. initView reads the flag and
 * creates the adapter. vLayoutConfig then hands the swipe-refresh layout, recycler view, adapter
 * and a load callback to the base class. firstLoad and loadMore both request pages with the
 * current user's id and token. A RESULT_OK result for request code 1000 reloads from the first
 * page.
 */
package com.belrero.gzgst.ui.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.gzgst.custom.bean.feedback.FeedBackBean
import cn.evmerix.data.gzgst.custom.repository.FeedBackRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.EvaluationAdapter

class EvaluationRecordActivity : BaseVLayoutLoadmoreActivity<FeedBackBean>(), View.OnClickListener {

    companion object {
        /**
         * The extra key "isSelf" must match the one read in initView, and callers that leave out
         * the flag get false.
         */
        fun start(context: Context,isSelf : Boolean = false) {
            val intent = Intent(context, EvaluationRecordActivity::class.java)
            intent.putExtra("isSelf",isSelf)
            context.startActivity(intent)
        }
    }

    private val mFeedBackRepository = FeedBackRepository()

    /**
     * This is assigned only in initView, so vLayoutConfig can read it only after initView has run;
     * reading an unset lateinit property throws.
     */
    private lateinit var mEvaluationAdapter: EvaluationAdapter

    private var isSelf = false

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
            .setLoadMoreSwipeRefreshLayout(findViewById(R.id.swipeRefreshLayout))
            .setRecyclerView(findViewById(R.id.recyclerView))
            .setPage(1)
            .addBaseVLayoutAdapter(mEvaluationAdapter, true)
            .setLoadCallBack(object : DataListCallBack<FeedBackBean> {
                override fun onComplete() {
                }

                // A null list falls into the else branch and shows the list. Only a non-null list
                // with zero items hides the refresh layout behind the placeholder.
                override fun onSuccess(data: MutableList<FeedBackBean>?, meta: MetaBean) {
                    // An empty list shows the placeholder instead of the list
                    if (data != null && data.isEmpty()) {
                        val layout = findViewById<LinearLayout>(R.id.ll_default)
                        layout.visibility = View.VISIBLE
                        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                        refreshLayout.visibility = View.GONE
                    } else {
                        val layout = findViewById<LinearLayout>(R.id.ll_default)
                        layout.visibility = View.GONE
                        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                        refreshLayout.visibility = View.VISIBLE
                    }
                }

                override fun onError(response: ApiErrorBean?) {
                }
            })
            .build()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_recycler_load_more
    }

    override fun initView() {
        isSelf = intent.getBooleanExtra("isSelf",false)
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        // The same flag passed to the repository also chooses which of the two titles appears.
        baseHeadView.showTitle(if (isSelf) "评价记录" else "出行评价")
        mEvaluationAdapter = EvaluationAdapter(this)
        findViewById<ImageView>(R.id.ivPublish).setOnClickListener(this)
    }

    override fun initData() {
        firstLoad()
    }

    override fun firstLoad() {
        // Passing true to getPageNumber marks a first load, and the result goes to the base
        // class's firstLoadCallback, cast to the feedback type. loadMore below differs only in
        // passing false and using loadMoreCallback.
        mFeedBackRepository.getFeedBackList(isSelf,getPageNumber(true),pageLength,AccountRepository.getUser().id,AccountRepository.getToken(),firstLoadCallback as DataListCallBack<FeedBackBean>)
    }

    override fun loadMore() {
        mFeedBackRepository.getFeedBackList(isSelf,getPageNumber(false),pageLength,AccountRepository.getUser().id,AccountRepository.getToken(),loadMoreCallback as DataListCallBack<FeedBackBean>)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivPublish -> {
                TravelEvaluationActivity.start(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks must hold, so a cancelled result or any other request code leaves the
        // current list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000){
            firstLoad()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mFeedBackRepository.onDestroy()
    }
}
