/*
 * Shows an HTML fragment from the "content" extra inside a WebView, under a header titled from the
 * "title" extra whose back button finishes the activity.
 */
package com.belrero.gzgst.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity

import com.belrero.gzgst.R

import kotlinx.android.synthetic.main.activity_app_web.*

class CommonWebActivity : BaseHeadActivity() {
    companion object {

        /**
         * 通过内容和标题显示
         */
        @JvmStatic
        fun startWithTitle(context: Context, content:String, title: String) {
            val intent = Intent(context, CommonWebActivity::class.java)
            // The content is HTML markup, not a URL.
            intent.putExtra("content", content)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

    }

    var title: String? = null
    var content:String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_web)
        title = intent.getStringExtra("title")
        content = intent.getStringExtra("content")
        initHead()
        initView()
        initListener()
    }

    private fun initHead() {
        baseHeadView.showTitle(title)
        baseHeadView.showBackButton(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
    }

    private fun initView() {
        // The empty url becomes the base URL, so a non-empty fragment is wrapped in WebViewUtils'
        // page template and loaded as data rather than fetched.
        WebViewUtils.openWithoutBody(webView,"",content)
    }

    private fun initListener() {

    }
}
