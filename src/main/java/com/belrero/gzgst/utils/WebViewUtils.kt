/*
 * Prepares a WebView, loads either a URL or a given HTML string into it, and tears it down when
 * done. Both open functions call initWebView first, so the settings are in place before anything
 * loads. openWithoutBody also wraps the content in a page whose styles stretch images, videos and
 * tables to full width. destroyWebView has to be the last call for a view, since it leaves the
 * view destroyed and removed from its parent.
 */
package com.belrero.gzgst.utils

import android.os.Build
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import cn.evmerix.data.http.ApiConfig

class WebViewUtils {
    companion object {
        /**
         * Empty or null content loads url directly. Otherwise content is rendered as HTML, with
         * url as the base for relative links and the base API address as the history URL.
         */
        fun open(webView: WebView, url: String, content: String? = "") {
            initWebView(webView)
            if (TextUtils.isEmpty(content)) {
                webView.loadUrl(url)
            } else {
                webView.loadDataWithBaseURL(url, content, "text/html", "utf-8", ApiConfig.getBaseApiUrl())
            }
        }

        fun openWithoutBody(webView: WebView,  url: String="", content: String? = "") {
            initWebView(webView)

            // The wrapper page is built before the content check but is loaded only when content
            // is non-empty. content goes into the body as is, with no escaping.
            val html = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\">\n" +
                    "    <title></title>\n" +
                    "    <style type=\"text/css\">\n" +
                    "        body{\n" +
                    "        margin:0px; " +
                    "    padding:12px;}\n" +
                    "        img{\n" +
                    "        height:auto;\n" +
                    "        text-align:center;\n" +
                    "        width:100%;\n" +
                    "        margin:10px 0px 10px 0px\n" +
                    "        }\n" +
                    "        video{\n" +
                    "        text-align:center;\n" +
                    "        width:100%;\n" +
                    "        margin:0px\n" +
                    "        max-width:100%;\n" +
                    "        }\n\n"+
                    " table{\n"+
                    "            width: 100% !important;\n" +
                    "        }" +
                    "    </style>\n" +
                    "</head>\n" +
                    "<body>"+content+"</body style='width:100%'>\n" +
                    "</html>"

            // With empty content the wrapper is skipped and url loads directly, as in open.
            if (TextUtils.isEmpty(content)) {
                webView.loadUrl(url)
            } else {
                webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", ApiConfig.getBaseApiUrl())
            }
        }

        fun initWebView(webView: WebView) {
            val webSettings = webView.settings

            // These settings live on this WebView's own settings object, so they apply to every
            // page it loads afterwards.
            webSettings.javaScriptEnabled = true

            //设置自适应屏幕，两者合用
            webSettings.useWideViewPort = true //将图片调整到适合webView的大小
            // Together with useWideViewPort, this zooms the page out so its full width fits inside
            // the view.
            webSettings.loadWithOverviewMode = true //缩放至屏幕的大小

            //不允许通过file url加载的Javascript读取其他的本地文件
            webSettings.allowFileAccessFromFileURLs = false
            //不允许通过file url加载的Javascript访问任意来源
            webSettings.allowUniversalAccessFromFileURLs = false

            webSettings.loadsImagesAutomatically = true
            webSettings.blockNetworkImage = false
            webSettings.blockNetworkLoads = false

            // 开启database storage API功能
            webSettings.databaseEnabled = true
            //开启DOM storage API功能
            webSettings.domStorageEnabled = true

            // mixedContentMode exists only from API 21, hence the version check; older versions
            // keep their default mixed-content handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Flag indicating that the WebView blocks insecure active content
                // such as scripts on https pages, while still allowing http images and media
                webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

            webSettings.loadsImagesAutomatically = true
        }

        fun destroyWebView(webView: WebView?) {
            if (webView == null) {
                return
            }
            // Both clients are detached first, so loading the blank page below triggers no
            // callbacks into them.
            webView.webViewClient = null
            webView.webChromeClient = null
            // Loading an empty page replaces the current content before the history is cleared.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView.clearHistory()
            (webView.parent as ViewGroup).removeView(webView)
            // The view is removed from its parent before destroy; the cast assumes that parent is
            // a ViewGroup.
            webView.destroy()
        }
    }
}
