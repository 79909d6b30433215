/*
 * Shows a paged list of messages loaded through AppUserRepository. initView creates the adapter,
 * and vLayoutConfig passes it to the base class with the swipe-refresh layout, recycler view and a
 * load callback. firstLoad and loadMore request pages through the base class's callbacks. Every
 * successful load resets the system message count held by GlobalMessageHelper to zero and posts a
 * sticky InComeMessageEvent.
 */
package com.belrero.gzgst.ui.mine

import android.content.Context
import android.content.Intent
import android.view.View

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.bean.message.MessageBean
import cn.evmerix.data.gzgst.custom.repository.AppUserRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.belrero.gzgst.GlobalMessageHelper
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.MessageAdapter
import com.belrero.gzgst.event.InComeMessageEvent

import org.greenrobot.eventbus.EventBus

class MessageCenterActivity : BaseVLayoutLoadmoreActivity<MessageBean>(), View.OnClickListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MessageCenterActivity::class.java))
        }
    }

    val mRepository = AppUserRepository()

    /**
     * This is assigned in initView, and vLayoutConfig needs it assigned before it runs, because
     * reading an unset lateinit property throws.
     */
    private lateinit var mMessageAdapter: MessageAdapter

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
            .setLoadMoreSwipeRefreshLayout(findViewById(R.id.swipeRefreshLayout))
            .setRecyclerView(findViewById(R.id.recyclerView))
            .addBaseVLayoutAdapter(mMessageAdapter, true)
            .setPage(1)
            .setLoadCallBack(object : DataListCallBack<MessageBean> {
                override fun onComplete() {

                }

                // This never looks at data, so the count is cleared and the event posted even when
                // the load returns null or an empty list.
                override fun onSuccess(data: MutableList<MessageBean>?, meta: MetaBean) {
                    // Loading the list clears the unread system message count
                    GlobalMessageHelper.getInstance().setSystemMessage(0)
                    // A sticky post stays held in EventBus, so subscribers that register after
                    // this point still receive the latest InComeMessageEvent.
                    EventBus.getDefault().postSticky(InComeMessageEvent())
                }

                override fun onError(response: ApiErrorBean?) {

                }
            })
            .build()
    }

    override fun initData() {
        firstLoad()
    }

    override fun firstLoad() {
        // Passing true to getPageNumber marks a first load. loadMore passes false and uses
        // loadMoreCallback instead, and both callbacks are cast to the message type.
        mRepository.getMessageList(getPageNumber(true), pageLength, firstLoadCallback as DataListCallBack<MessageBean>)
    }

    override fun loadMore() {
        mRepository.getMessageList(getPageNumber(false), pageLength, loadMoreCallback as DataListCallBack<MessageBean>)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_message_center
    }

    override fun initView() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showTitle("消息中心")
        mMessageAdapter = MessageAdapter(this)
    }

    private fun initListener() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // The repository gets its own onDestroy call here, after the base class's teardown in
        // super.onDestroy.
        mRepository.onDestroy()
    }

    override fun onClick(v: View?) {
    }
}
