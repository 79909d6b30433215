/*
 * Shows a paged list of ETC consumption records for one card. The caller's ETCInfoBean travels as
 * JSON in the "bean" extra and is parsed back in onCreate, and its card number is sent with every
 * query. loadList asks the repository for the current page, and its callback appends the records
 * and reveals the list. A scroll listener raises page and calls loadList again near the list end.
 * page, mHasMore and isLoading are shared by the listener and the callback, which together keep
 * one load in flight and stop paging after an empty page.
 */
package com.belrero.gzgst.ui.index.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.gzgst.etc.bean.ETCInfoBean
import cn.evmerix.data.gzgst.etc.bean.QueryConsumeRecordResultBean
import cn.evmerix.data.gzgst.etc.bean.post.ConsumeRecordBean
import cn.evmerix.data.gzgst.etc.repository.ETCRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean

import com.google.gson.Gson
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.ConsumerDetailsAdapter

import kotlinx.android.synthetic.main.activity_consumer_detail.*

/**
 * ETC消费明细
 */
open class ConsumerDetailsActivity : BaseHeadActivity() {
    companion object {
        /**
         * The bean is passed as JSON text; with a null bean Gson writes "null", mETCBean parses
         * back to null, and the card number sent is then null.
         */
        fun start(mContext: Context, mETCBean: ETCInfoBean?) {
            val intent = Intent(mContext, ConsumerDetailsActivity::class.java)
            intent.putExtra("bean", Gson().toJson(mETCBean))
            mContext.startActivity(intent)
        }
    }

    private var mETCBean: ETCInfoBean? = null
    private val mEtcRepository = ETCRepository()
    lateinit var adapter: ConsumerDetailsAdapter

    private var list: ArrayList<ConsumeRecordBean> = ArrayList()
    // isFirst stays true until the first non-empty page is shown; it decides when the waiting view
    // gives way to the list and whether a failed request rolls page back.
    protected var isFirst = true
    protected var mHasMore = true
    protected var isLoading = false
    // Rows from the end at which the next page is asked for: with 20 items loaded, reaching
    // visible position 15 triggers a load.
    private var beforeLoadMoreItemCount = 5

    // page is 1-based; the scroll listener raises it before requesting and onError lowers it
    // again, so it always names the last page asked for successfully or in flight.
    var page = 1
    var pageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consumer_detail)
        val stringExtra = intent.getStringExtra("bean")
        mETCBean = Gson().fromJson(stringExtra, ETCInfoBean::class.java)
        initHead()
        initView()
        initData()
    }

    private fun initHead() {
        baseHeadView.showTitle("消费明细")
        baseHeadView.showBackButton(View.OnClickListener { finish() })
    }

    fun initView() {
        initHead()
        recyclerView.visibility = View.GONE
        adapter = ConsumerDetailsAdapter(this, list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { bean, position -> }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val mLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                mLayoutManager.findFirstVisibleItemPosition()
                val lastVisibleItem = mLayoutManager.findLastVisibleItemPosition()
                val totalItemCount = recyclerView.adapter?.itemCount!!
                // Load the next page once the list is scrolled close to its end
                if (lastVisibleItem > 0 && lastVisibleItem >= totalItemCount - beforeLoadMoreItemCount) {
                    // Scroll-state changes keep firing near the end, so isLoading blocks a second
                    // request until onComplete clears it.
                    if (mHasMore && !isLoading) {
                        page += 1
                        preLoadMore()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    fun initData() {
        loadList()
    }

    private fun preLoadMore() {
        isLoading = true
        loadList()
    }

    private fun loadList() {
        mEtcRepository.queryConsumeRecord(
            mETCBean?.etcCardNo,
            page,
            pageSize,
            "",
            "",
            object : DataCallBack<QueryConsumeRecordResultBean?>() {
                override fun onSuccess(data: QueryConsumeRecordResultBean?) {
                    // "0000" is the only success code; any other code shows the server message as
                    // a toast and appends nothing.
                    if (TextUtils.equals(data?.respCode, "0000")) {
                        val records = data?.data
                        // An empty page, or one without a record list, ends paging; later scrolls
                        // then request nothing more.
                        if (records == null || records.size == 0) {
                            mHasMore = false
                            return
                        }
                        if (isFirst) {
                            isFirst = false
                            waitingView.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE
                        }
                        // Records go into the same list instance handed to the adapter in
                        // initView, so a full redraw is enough to show them.
                        list.addAll(records)
                        adapter.notifyDataSetChanged()
                    } else {
                        ToastHelper.ShowToast(data?.respMessage, this@ConsumerDetailsActivity)
                    }
                }

                override fun onComplete() {
                    isLoading = false
                }

                override fun onError(response: ApiErrorBean?) {
                    // A later page that failed is asked again on the next scroll.
                    if (!isFirst) page -= 1
                    ToastHelper.ShowToast(response?.info, this@ConsumerDetailsActivity)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        mEtcRepository.onDestroy()
    }

}
