/*
 * Shows one knowledge or traffic-rule entry in a WebView, given the id and showType passed by
 * start. onCreate sets a blank title with a back button. initData then reads both extras and calls
 * the ContentRepository method that matches showType. On success, the entry's title replaces the
 * blank one and its body is loaded through WebViewUtils.openWithoutBody; errors only show a toast.
 * onDestroy releases the WebView.
 */
package com.belrero.gzgst.ui.index.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.gzgst.custom.bean.content.KnowledgeDetailBean
import cn.evmerix.data.gzgst.custom.bean.content.TrafficRuleDetailBean
import cn.evmerix.data.gzgst.custom.repository.ContentRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean

import com.belrero.gzgst.R
import com.belrero.gzgst.utils.WebViewUtils

import kotlinx.android.synthetic.main.activity_etc_knowledge_detail.*

class EtcKnowledgeDetailActivity: BaseHeadActivity() {
    private var showType = 0

    private val contentRepository = ContentRepository()

    companion object {
        fun start(context: Context, id: String, showType: Int) {
            val intent = Intent(context, EtcKnowledgeDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("showType", showType)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_etc_knowledge_detail)

        initHeader()
        initView()
        initData()
    }

    private fun initHeader() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        // Starts blank so no text shows while the request is pending; the loaded entry's title is
        // set in onSuccess.
        baseHeadView.showTitle("")
    }

    private fun initData() {
        // The id is passed on as read, with no null check, even if the extra is missing.
        val id = intent.getStringExtra("id")
        showType = intent.getIntExtra("showType", 0)
        // 0 loads a knowledge entry, whose body field is centext, and 1 loads a traffic rule,
        // whose body field is content; any other value loads nothing and the page stays blank.
        when(showType) {
            0 -> {
                contentRepository.getKnowledgeContent(id, object: DataCallBack<KnowledgeDetailBean>() {
                    override fun onSuccess(data: KnowledgeDetailBean?) {
                        baseHeadView.showTitle(data?.title)
                        WebViewUtils.openWithoutBody(webView, "", data?.centext)
                    }

                    override fun onError(response: ApiErrorBean?) {
                        ToastHelper.ShowToast(response?.info, this@EtcKnowledgeDetailActivity)
                    }

                    override fun onComplete() {

                    }

                })
            }
            1 -> {
                contentRepository.getTrafficRuleDetail(id, object: DataCallBack<TrafficRuleDetailBean>() {
                    override fun onSuccess(data: TrafficRuleDetailBean?) {
                        baseHeadView.showTitle(data?.title)
                        WebViewUtils.openWithoutBody(webView, "", data?.content)
                    }

                    override fun onError(response: ApiErrorBean?) {
                        ToastHelper.ShowToast(response?.info, this@EtcKnowledgeDetailActivity)
                    }

                    override fun onComplete() {

                    }

                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down the WebView when the screen is destroyed, after the base class's own cleanup
        // has run.
        WebViewUtils.destroyWebView(webView)
    }

    private fun initView() {

    }

}
