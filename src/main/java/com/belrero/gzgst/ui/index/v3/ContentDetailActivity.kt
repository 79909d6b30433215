/*
 * Reads id and type from the intent, shows a progress dialog and loads the item from
 * ContentRepository, choosing the article or statute query by type. Both callbacks fill the same
 * three views through show and dismiss the dialog in onComplete. An error shows the server's info
 * as a toast. Any type other than statute, including a missing one, is treated as an article.
 */
package com.belrero.gzgst.ui.index.v3

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.gzgst.custom.bean.content.ArticleDetailBean
import cn.evmerix.data.gzgst.custom.bean.content.TrafficRuleDetailBean
import cn.evmerix.data.gzgst.custom.repository.ContentRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean

import com.belrero.gzgst.R
import com.belrero.gzgst.utils.WebViewUtils

import kotlinx.android.synthetic.main.activity_content_detail.*

/**
 * 资讯或交通法规的详情: 标题、发布日期和 HTML 正文。type 为 [infomation] 时读 cms/newsDetail,
 * 为 [statute] 时读 cms/transportationDetail。
 */
class ContentDetailActivity : BaseHeadActivity() {

    companion object {
        const val infomation = "infomation"
        const val statute = "statute"

        /**
         * id may be null and is forwarded as is to the repository query.
         */
        fun start(context: Context, id: String?, type: String) {
            val intent = Intent(context, ContentDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    private val mRepository = ContentRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_detail)
        val type = intent.getStringExtra("type")
        baseHeadView.showBackButton { finish() }
        baseHeadView.showTitle(if (type == statute) "法规详情" else "资讯详情")
        val id = intent.getStringExtra("id")
        showProgressDialog()
        if (type == statute) {
            // The statute query yields a TrafficRuleDetailBean and the article query an
            // ArticleDetailBean; both expose the title, publishDate and content that show takes.
            mRepository.getTrafficRuleDetail(id, object : DataCallBack<TrafficRuleDetailBean>() {
                override fun onSuccess(data: TrafficRuleDetailBean?) {
                    show(data?.title, data?.publishDate, data?.content)
                }

                override fun onError(response: ApiErrorBean?) {
                    ToastHelper.ShowToast(response?.info, this@ContentDetailActivity)
                }

                override fun onComplete() {
                    dismissProgressDialog()
                }
            })
        } else {
            mRepository.queryArticleContentDetail(id, object : DataCallBack<ArticleDetailBean>() {
                override fun onSuccess(data: ArticleDetailBean?) {
                    show(data?.title, data?.publishDate, data?.content)
                }

                override fun onError(response: ApiErrorBean?) {
                    ToastHelper.ShowToast(response?.info, this@ContentDetailActivity)
                }

                override fun onComplete() {
                    dismissProgressDialog()
                }
            })
        }
    }

    private fun show(title: String?, date: String?, content: String?) {
        tvTitle.text = title
        tvTime.text = date
        // content goes in as the page body, and a null title or date leaves its TextView empty.
        WebViewUtils.openWithoutBody(webView, "", content)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls the repository's onDestroy and then tears down the WebView, after the base class's
        // own onDestroy.
        mRepository.onDestroy()
        WebViewUtils.destroyWebView(webView)
    }
}
