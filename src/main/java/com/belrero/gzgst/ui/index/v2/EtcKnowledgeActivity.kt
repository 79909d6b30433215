/*
 * Runs a chat-style question screen for two topics picked by showType: 0 queries ETC knowledge and
 * 1 queries traffic rules. onCreate reads showType first, then sets the title, builds the list,
 * seeds a welcome bubble and wires the listeners. Each send adds the user's text to the adapter's
 * dataList, then calls the matching ContentRepository method, whose callback adds the answer list
 * as one more bubble. smoothScrollBottom keeps new bubbles in view, and tapping an answer item
 * opens EtcKnowledgeDetailActivity with that item's id and the same showType.
 */
package com.belrero.gzgst.ui.index.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.CommonUtil
import cn.evmerix.base.util.SoftKeyboardFixerForFullscreen
import cn.evmerix.base.util.StringUtils
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.gzgst.custom.bean.content.ETCKnowledgeBean
import cn.evmerix.data.gzgst.custom.bean.content.KnowledgeDetailBean
import cn.evmerix.data.gzgst.custom.repository.ContentRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.EtcKnowledgeTalkAdapter
import com.belrero.gzgst.view.v2.ItemETCKnowledgeLeftView

import kotlinx.android.synthetic.main.activity_etc_knowledge.*

/**
 * ETC知识库聊天窗口
 */
class EtcKnowledgeActivity: BaseHeadActivity() {
    private val mRepository = ContentRepository()
    private lateinit var mAdapter: EtcKnowledgeTalkAdapter
    // Only 0 and 1 are handled; any other value gives no title and an empty welcome text, and a
    // send adds the user's bubble but starts no query.
    private var showType: Int = 0

    companion object {
        /**
         * Puts showType in the Intent under the key onCreate reads back; onCreate falls back to 0
         * when the extra is absent.
         */
        fun start(mContext: Context, showType: Int) {
            val intent = Intent(mContext, EtcKnowledgeActivity::class.java)
            intent.putExtra("showType", showType)
            mContext.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_etc_knowledge)

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        SoftKeyboardFixerForFullscreen.assistActivity(this)

        // Must be read before initHead and initData, which both branch on it.
        showType = intent.getIntExtra("showType", 0)
        initHead()
        initView()
        initData()
        initListener()
    }

    private fun initHead() {
        when(showType) {
            0 -> baseHeadView.showTitle("ETC知识库")
            1 -> baseHeadView.showTitle("交通法规")
        }

        baseHeadView.showBackButton(View.OnClickListener { finish() })
    }

    private fun initView() {
        initRecyclerView()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.itemAnimator = DefaultItemAnimator()
        // The login state is read only once, here, so a login or logout that happens while this
        // screen stays open never reaches the adapter.
        mAdapter = EtcKnowledgeTalkAdapter(this, AccountRepository.isLogin())
        recyclerView.adapter = mAdapter
    }

    private fun initData() {
        val msg = when(showType) {
            0 -> "欢迎来到ETC知识库"
            1 -> "欢迎来到交通法规"
            else -> ""
        }
        // Seeds the list with one bubble built with the (true, text) constructor, the same form
        // used for the traffic "no result" reply.
        mAdapter.dataList.add(ETCKnowledgeBean(true, msg))
        mAdapter.notifyDataSetChanged()
    }

    private fun initListener() {
        etKeyword.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Dims the send button to half opacity while the field is empty; the click handler
                // still runs and does its own empty check.
                if (TextUtils.isEmpty(etKeyword.text)) {
                    btnSend.alpha = 0.5f
                } else {
                    btnSend.alpha = 1f
                }
            }

        })

        btnSend.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The text is captured before setText(null) clears the field, which also fires
                // afterTextChanged and dims the button again.
                val keyword = etKeyword.text.toString()
                if (!StringUtils.isEmpty(keyword)) {
                    CommonUtil.hideSoftInput(this@EtcKnowledgeActivity, etKeyword)
                    etKeyword.setText(null)

                    mAdapter.dataList.add(ETCKnowledgeBean(keyword))
                    mAdapter.notifyDataSetChanged()
                    // Not forced, so the view only follows the new message when the user is
                    // already near the bottom.
                    smoothScrollBottom(isForce = false)
                    when(showType) {
                        0 -> query4Etc(keyword)
                        1 -> query4Traffic(keyword)
                    }
                }
            }

        })

        // Forwards the tapped answer's id with the current showType, which the detail screen uses
        // to pick which repository call loads it.
        mAdapter.clickListener = (object: ItemETCKnowledgeLeftView.OnChildItemClickListener {
            override fun onClick(id: String) {
                EtcKnowledgeDetailActivity.start(this@EtcKnowledgeActivity, id, showType)
            }

        })
    }

    private fun query4Etc(keyword: String) {
        mRepository.queryKnowledgeContentDetail(keyword, object: DataListCallBack<KnowledgeDetailBean> {
            override fun onSuccess(data: MutableList<KnowledgeDetailBean>?, meta: MetaBean?) {
                // A null list adds nothing; a non-null one, even an empty one, becomes a single
                // answer bubble followed by a forced scroll.
                data?.let {
                    mAdapter.dataList.add(ETCKnowledgeBean(it))
                    mAdapter.notifyDataSetChanged()
                    smoothScrollBottom(isForce = true)
                }
            }

            override fun onError(response: ApiErrorBean?) {
                ToastHelper.ShowToast(response?.info, this@EtcKnowledgeActivity)
            }

            override fun onComplete() {

            }

        })
    }

    private fun query4Traffic(keyword: String) {
        mRepository.getTrafficRulesList(keyword, object: DataListCallBack<KnowledgeDetailBean> {
            override fun onSuccess(data: MutableList<KnowledgeDetailBean>?, meta: MetaBean?) {
                data?.let {
                    mAdapter.dataList.add(ETCKnowledgeBean(it))
                    mAdapter.notifyDataSetChanged()
                    smoothScrollBottom(isForce = true)
                }
            }

            override fun onError(response: ApiErrorBean?) {
                // Unlike query4Etc, which only shows a toast, an error here appears inside the
                // chat as a fixed reply bubble.
                mAdapter.dataList.add(ETCKnowledgeBean(true, "很抱歉，暂无相关法律"))
                mAdapter.notifyDataSetChanged()
                smoothScrollBottom(isForce = true)
            }

            override fun onComplete() {

            }

        })
    }

    private fun smoothScrollBottom(isForce: Boolean) {
        // The check runs 20 ms later rather than at once, so the last visible position is read
        // after the list has had a chance to lay out the newly added item.
        Handler().postDelayed(object: Runnable {
            override fun run() {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastItemPosition = layoutManager.findLastVisibleItemPosition()
                //强制或离底部不足6项时滚动到最后一项
                if (isForce || mAdapter.itemCount - lastItemPosition < 6) {
                    val position = mAdapter.itemCount - 1
                    // Guards the empty list, where itemCount - 1 is -1.
                    if (position >= 0)
                        recyclerView.smoothScrollToPosition(position)
                }
            }

        }, 20)
    }

}
