/*
 * Shows a paged list of report records from ReportRepository in a swipe-refresh recycler view, and
 * switches to a placeholder layout when a load returns an empty list. A boolean from the launching
 * intent sets the title and is passed on every list request; start is the entry point that puts it
 * there. Paging runs through the base class: firstLoad and loadMore pass its page number, page
 * length and callbacks to getReportList. The list callback set in vLayoutConfig toggles visibility
 * and closes the progress dialog. Tapping an item runs likeContent, which checks whether the
 * record is already liked before sending the like.
 */
package com.belrero.gzgst.ui.index.v1

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean
import cn.evmerix.data.gzgst.custom.bean.report.ReportRecordBean
import cn.evmerix.data.gzgst.custom.repository.ReportRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.RealTimeReportingAdapter
import com.belrero.gzgst.helper.CommonHelper

class RealTimeReportingActivity : BaseVLayoutLoadmoreActivity<ReportRecordBean>(), View.OnClickListener {

    /**
     * Read from the "isSelf" extra in initView; it is false when the extra is absent.
     */
    private var isSelf = false
    /**
     * The adapter is read when this runs, so initView must already have created it; the built-in
     * empty view is off because onSuccess handles the empty case, and paging starts at page 1.
     */
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setLoadMoreSwipeRefreshLayout(findViewById(R.id.swipeRefreshLayout))
                .setRecyclerView(findViewById(R.id.recyclerView))
                .setAutoSetEmptyView(false)
                .setLoadCallBack(object : DataListCallBack<Any> {
                    override fun onSuccess(data: List<Any>?, meta: MetaBean?) {

                        // Only an empty list shows ll_default; a null list fails the size check
                        // (null == 0 is false) and keeps the list visible.
                        if (data?.size == 0) {
                            findViewById<LinearLayout>(R.id.ll_default).visibility = View.VISIBLE
                            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_default).visibility = View.GONE
                            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).visibility = View.VISIBLE
                        }
                    }

                    // Both outcomes close the dialog that firstLoad or loadMore opened.
                    override fun onError(response: ApiErrorBean?) {
                        dismissProgressDialog()
                    }

                    override fun onComplete() {
                        dismissProgressDialog()
                    }
                })
                .setPage(1)
                .addBaseVLayoutAdapter(mRealTimeReportingAdapter, true)
                .build()
    }

    override fun initData() {
        firstLoad()
    }

    private val sReportRepository: ReportRepository = ReportRepository()
    /**
     * getPageNumber(true) asks the base class for the first page, so a refresh restarts the list;
     * the literal 60 is the same on every call.
     */
    override fun firstLoad() {
        showProgressDialog()
        sReportRepository.getReportList(isSelf, getPageNumber(true), getPageLength(), 60, getFirstLoadCallback() as DataListCallBack<ReportRecordBean>)
    }

    /**
     * getPageNumber(false) gives the next page after those already loaded.
     */
    override fun loadMore() {
        showProgressDialog()
        sReportRepository.getReportList(isSelf, getPageNumber(false), getPageLength(), 60, getLoadMoreCallback() as DataListCallBack<ReportRecordBean>)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.hgsoft.qtt.R.id.btnRealTime -> {
                RealTimeReportingEditActivity.start(this)
            }
        }
    }

    override fun initView() {
        // Read before the title is chosen, because the title depends on it.
        isSelf = intent.getBooleanExtra("isSelf", false)
        baseEmptyView.showEmptyView(R.drawable.bg_real_time_source, "暂无报料记录哦")

        baseHeadView.showBackButton { finish() }

        baseHeadView.showTitle(if (isSelf) "报料记录" else "实时报料")
        findViewById<ImageButton>(R.id.btnRealTime).setOnClickListener(this)
        mRealTimeReportingAdapter = RealTimeReportingAdapter(this)
        mRealTimeReportingAdapter?.setOnItemClickListener(object : RealTimeReportingAdapter.OnItemClickListener {
            override fun onItemClick(bean: ReportRecordBean, position: Int) {
                // Items tapped while logged out do nothing.
                if (CommonHelper.isLogin(this@RealTimeReportingActivity)) {
                    val reportId = bean.id
                    likeContent(reportId, position)
                }
            }
        })
    }

    /**
     * Two chained requests. isLike answers in returnResult, and only "0" leads to likeReport; any
     * other answer just shows a toast. The progress dialog is closed by whichever branch ends the
     * chain, because the outer onComplete does nothing.
     */
    fun likeContent(reportId: String, position: Int) {
        showProgressDialog()
        sReportRepository.isLike(reportId, object : DataCallBack<CustomStringDataBean>() {
            override fun onSuccess(data: CustomStringDataBean?) {
                if (TextUtils.equals(data?.returnResult, "0")) {
                    sReportRepository.likeReport(reportId, object : DataCallBack<CustomStringDataBean>() {
                        override fun onSuccess(data: CustomStringDataBean?) {
                            // upCount takes the returned string; myUpCount grows by one. Only the
                            // row at the tapped position is redrawn, for example position 3
                            // refreshes just that item.
                            mRealTimeReportingAdapter?.entities!![position].upCount = data?.returnResult
                            mRealTimeReportingAdapter?.entities!![position].myUpCount += 1
                            mRealTimeReportingAdapter?.notifyItemChanged(position)
                            ToastHelper.ShowToast("点赞成功", this@RealTimeReportingActivity)
                        }

                        override fun onError(response: ApiErrorBean?) {
                            ToastHelper.ShowToast(response?.info, this@RealTimeReportingActivity)
                        }

                        override fun onComplete() {
                            dismissProgressDialog()
                        }
                    })
                } else {
                    ToastHelper.ShowToast("该报料已点赞", this@RealTimeReportingActivity)
                    dismissProgressDialog()
                }
            }

            override fun onError(response: ApiErrorBean?) {
                ToastHelper.ShowToast(response?.info, this@RealTimeReportingActivity)
                dismissProgressDialog()
            }

            // Left empty so the dialog stays open while the nested likeReport call runs; that
            // call's onComplete closes it.
            override fun onComplete() {

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the repository release its own work when the screen goes away.
        sReportRepository.onDestroy()
    }

    /**
     * Created in initView and read by vLayoutConfig and likeContent.
     */
    var mRealTimeReportingAdapter: RealTimeReportingAdapter? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_realtime_reporting
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK return for request code 1000 reloads from page one; any other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            firstLoad()
        }
    }

    companion object {
        /**
         * With no flag given, the screen opens with isSelf false.
         */
        fun start(context: Context, isSelf: Boolean = false) {
            val intent = Intent(context, RealTimeReportingActivity::class.java)
            intent.putExtra("isSelf", isSelf)
            context.startActivity(intent)
        }
    }

}
