/*
 * Shows a paged list of traffic violations for one bound vehicle. The vehicle arrives as a JSON
 * string extra and is parsed in initView. Its fields fill the summary header and also serve as the
 * query arguments. The adapter created in initView is the one registered in vLayoutConfig, so it
 * must exist before that config is built. The base class drives paging, and firstLoad and loadMore
 * pass its callbacks to the repository.
 */
package com.belrero.gzgst.ui.index.v1

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.bean.traffic.BindCarListBean
import cn.evmerix.data.gzgst.custom.bean.traffic.QueryBreakRulesBean
import cn.evmerix.data.gzgst.custom.repository.HighWayRepository

import com.google.gson.Gson
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.ViolationRecordAdapter
import com.belrero.gzgst.web.WebActivityHelper
import kotlinx.android.synthetic.main.activity_violation_record.*

class ViolationRecordActivity : BaseVLayoutLoadmoreActivity<QueryBreakRulesBean>(), View.OnClickListener {
    private var bean: BindCarListBean? = null
    private var mViolationRecordAdapter: ViolationRecordAdapter? = null
    private val mHighWayRepository: HighWayRepository = HighWayRepository()

    companion object {
        // Serializes the vehicle with Gson under the key "bean", which initView reads back to
        // rebuild the object.
        fun start(context: Context, bean: BindCarListBean) {
            val intent = Intent(context, ViolationRecordActivity::class.java)
            intent.putExtra("bean", Gson().toJson(bean))
            context.startActivity(intent)
        }
    }

    override fun initView() {
        val bean = intent.getStringExtra("bean")
        // When the extra is absent, Gson returns null, leaving bean null for every later access.
        this.bean = Gson().fromJson(bean, BindCarListBean::class.java)
        initHead()
        mViolationRecordAdapter = ViolationRecordAdapter(this)
    }

    fun initHead() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showTitle("违章记录")
        baseHeadView.showHeadRightButton("办理指南", ContextCompat.getColor(this, R.color.white), View.OnClickListener {
            WebActivityHelper.jumpToHandlerGuide(this)
        })
        baseEmptyView.setEmptyView(R.drawable.img_violation_of_the_query_bg, "该车辆无违章记录")
    }

    override fun initData() {
        initHeadView()
        firstLoad()
    }

    private fun initHeadView() {
        itemViolationQueryView.setCarNO(bean?.carNo)
        // The !! operators throw a NullPointerException if bean or any of these totals is null.
        itemViolationQueryView.setCarDeduction(bean?.totalScore!!)
        itemViolationQueryView.setFine(bean?.totalMoney!!)
        // A handleFlag of exactly "0" marks the record as not dealt with. Any other value, null
        // included, sets the flag to true.
        if(TextUtils.equals(bean?.handleFlag, "0")){
            itemViolationQueryView.setIsFlagDeal(false)
        }else{
            itemViolationQueryView.setIsFlagDeal(true)
        }
        itemViolationQueryView.setViolationCount(bean?.count!!)
    }

    // The adapter passed here must already exist, which is why initView creates it.
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean = BaseVLayoutConfigBuilder.newBuilder()
            .setRecyclerView(recyclerView)
            .setLoadMoreSwipeRefreshLayout(swipeRefreshLayout)
            .addBaseVLayoutAdapter(mViolationRecordAdapter, true)
            .setPage(1)
            .build()


    override fun firstLoad() {
        // getPageNumber(true) is the first-load page and getPageNumber(false) the next page, so
        // both calls share all other filters taken from the vehicle.
        mHighWayRepository.queryViolation(bean?.carNo, bean?.carType, bean?.engineNo, bean?.vinNo, bean?.handleFlag, getPageNumber(true), getPageLength(),
                firstLoadCallback as DataListCallBack<QueryBreakRulesBean>)
    }

    override fun loadMore() {
        mHighWayRepository.queryViolation(bean?.carNo, bean?.carType, bean?.engineNo, bean?.vinNo, bean?.handleFlag, getPageNumber(false), getPageLength(),
                loadMoreCallback as DataListCallBack<QueryBreakRulesBean>)
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    @LayoutRes
    override fun getLayoutResId(): Int = R.layout.activity_violation_record
}
