/*
 * Sets up and loads WebViews. open and openWithoutBody apply initWebView, then either fetch a URL
 * or load HTML as data; openWithoutBody first wraps the HTML in a template that sizes the body,
 * images, videos and tables to the screen width. destroyWebView detaches and disposes one.
 */
package com.belrero.gzgst.web

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import cn.evmerix.data.http.ApiConfig

/**
 * WebView页面相关辅助方法
 */
class WebViewUtils {

    companion object {

        fun open(webView: WebView, url: String, content: String? = "") {
            initWebView(webView)
            // Null or empty content fetches url. Otherwise content is rendered as HTML, with url
            // as the base for relative links and the API base URL as the history entry.
            if (TextUtils.isEmpty(content)) {
                webView.loadUrl(url)
            } else {
                webView.loadDataWithBaseURL(url, content, "text/html", "utf-8", ApiConfig.getBaseApiUrl())
            }
        }

        fun openWithoutBody(webView: WebView, url: String = "", content: String? = "") {
            initWebView(webView)
            val tempContent = """<!DOCTYPE html>
<html>
<head>
    <meta name="viewport" content="width=device-width, initial-scale=1, maximum-scale=1">
    <title></title>
    <style type="text/css">
        body{
        margin:0px;     padding:12px;}
        img{
        height:auto;
        text-align:center;
        width:100%;
        margin:10px 0px 10px 0px
        }
        video{
        text-align:center;
        width:100%;
        margin:0px
        max-width:100%;
        }

 table{
            width: 100% !important;
        }    </style>
</head>
<body>$content</body style='width:100%'>
</html>"""
            if (TextUtils.isEmpty(content)) {
                webView.loadUrl(url)
            } else {
                webView.loadDataWithBaseURL(url, tempContent, "text/html", "utf-8", ApiConfig.getBaseApiUrl())
            }
        }


        @SuppressLint("all")
        fun initWebView(webView: WebView) {
            val webSettings = webView.settings
            with(webSettings) {
                // Scripts run, the page is laid out on a wide viewport and zoomed out to fit, and
                // pages loaded from file URLs may not read other files or origins.
                javaScriptEnabled = true
                useWideViewPort = true
                loadWithOverviewMode = true
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
                //支持自动加载图片
                loadsImagesAutomatically = true
                blockNetworkImage = false
                blockNetworkLoads = false
                setDatabaseEnabled(true)
                domStorageEnabled = true//开启DOM storage API
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // Lets a secure page load some insecure content; the property exists only from
                    // Lollipop onward, hence the version check.
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
                loadsImagesAutomatically = true
            }
        }


        fun destroyWebView(webView: WebView?) {
            if (webView != null) {
                webView.webViewClient = null
                webView.webChromeClient = null
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                webView.clearHistory()
                // The parent is cast without a null check, so the view must still be attached; it
                // is removed from its parent before destroy() is called.
                val parent = webView.parent as ViewGroup
                parent.removeView(webView)
                webView.destroy()
            }
        }

    }
}
