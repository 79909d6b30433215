package com.belrero.gzgst.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

import com.belrero.gzgst.R

/**
 * The app's web pages: the base web screen opened on a url, with a title shown until the page
 * gives its own; the bus pages may also use the device's location.
 */
class WebActivity : cn.evmerix.base.WebActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url))
        }

        @JvmStatic
        fun startWithTitle(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title))
        }

        @JvmStatic
        fun startBus(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title)
                .putExtra("bus", true))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("title")?.let { baseHeadView.showTitle(it) }
        findViewById<WebView>(R.id.web_view).settings.setGeolocationEnabled(intent.getBooleanExtra("bus", false))
    }
}
