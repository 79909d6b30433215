/*
 * Hosts a WebView in a fragment that loads a url given as an argument, sending an optional token
 * as an X-API-Token request header. Every link is reloaded inside the WebView, and the header goes
 * only to pages whose scheme, host and port match the starting url. When a same-origin page
 * finishes loading and a stored location exists, the location is sent to the page's postWebMessage
 * function as JSON. The host can forward back presses to onBackPressed to step back through the
 * WebView history.
 */
package com.belrero.gzgst.web;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evmerix.base.base.BaseFragment;
import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.data.data.bean.test.LocationBean;
import cn.evmerix.data.data.provider.user.AccountRepository;

import com.belrero.gzgst.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebFragment extends BaseFragment {

    private WebView mWebView;
    /**
     * Overwritten in onViewCreated, where it becomes null if the fragment was created without a
     * token.
     */
    String mToken="";
    private String mBaseUrl;

    /**
     * Extra request headers: the token under X-API-Token, or empty if there is none. It is reused
     * for every same-origin navigation.
     */
    Map<String,String> parms=new HashMap<>();
    public static WebFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static WebFragment newInstance(String url,String token) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("X-API-Token", token);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_app_web, container, false);
        mWebView = view.findViewById(R.id.webView);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments must be non-null, so the fragment has to be created through newInstance.
        mToken = getArguments().getString("X-API-Token");
        if (!TextUtils.isEmpty(mToken)) {
            parms.put("X-API-Token", mToken);
        }

        // isSameOrigin compares against this value and returns false while it is empty, so it must
        // be set before any page loads.
        mBaseUrl = getArguments().getString("url");

        commonInitWebView(getContext(), mWebView);

        mWebView.loadUrl(mBaseUrl, parms);
    }

    private void commonInitWebView(Context context, WebView webView) {

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);

        //设置此属性，可任意比例缩放
        mWebView.getSettings().setUseWideViewPort(true);
        //缩放至屏幕的大小
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //设置此属性，可任意比例缩放,上下两个必须同时设置
        mWebView.getSettings().setSupportZoom(true);
        //启用内置缩放，并隐藏原生的缩放控件
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);

            /*
             * 用WebView显示图片，可使用这个参数 设置网页布局类型： 1、LayoutAlgorithm.NARROW_COLUMNS ：
             * 适应内容大小 2、LayoutAlgorithm.SINGLE_COLUMN: 适应屏幕，内容将自动缩放
             */
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
        mWebView.getSettings().setSaveFormData(true);// 设置保存表单数据

        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 设置在js中调用window.open网页可以打开
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // This later call replaces the NARROW_COLUMNS setting above, so only SINGLE_COLUMN takes
        // effect.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Location is granted only to the starting page's origin and is not remembered, so
                // each request from the page asks again.
                callback.invoke(origin, isSameOrigin(origin), false);  // 注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // 页面加载完成后把当前位置传给网页
                LocationBean location= AccountRepository.getMyLocation();
                // Only pages on the starting origin receive the location; other sites reached
                // through links never get it.
                if (location!=null && isSameOrigin(url)) {
                    String json = GsonUtil.objectToJson(location);
                    JSONObject data = null;
                    try {
                        // If parsing fails, data stays null and the message is still sent, but
                        // without a data field, because JSONObject.put with a null value drops the
                        // key.
                        data = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callJsMethod(webView, "setLocation", data);
                }

            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so such pages do not open.
                handler.cancel();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView never follows a link on its own; this method
                // reloads each one and adds the token header only for same-origin links.
                if (isSameOrigin(url)) {
                    mWebView.loadUrl(url,parms);
                } else {
                    mWebView.loadUrl(url);
                }
                return true;
            }
        });
    }

    /**
     * Scheme and host are compared ignoring case, and ports must match exactly. getPort returns -1
     * when no port is written, so an address without a port and the same address with an explicit
     * 443 count as different.
     */
    private boolean isSameOrigin(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mBaseUrl)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(mBaseUrl);
        return target.getHost() != null
                && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getScheme() != null
                && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getPort() == base.getPort();
    }

    /**
     * Builds a {method, data} object, turns it into a quoted JavaScript string literal with
     * JSONObject.quote, and passes it to the page's postWebMessage, so the page receives a string
     * it must parse. The result callback is null, so any return value is ignored.
     */
    private void callJsMethod(WebView webView,String method, JSONObject data) {
        JSONObject webMessage=new JSONObject();
        try {
            webMessage.put("method",method);
            webMessage.put("data",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webView.evaluateJavascript(String.format("javascript:postWebMessage(%s)",JSONObject.quote(webMessage.toString())),null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Returns true when it stepped back a page, so the caller should handle back itself only when
     * this returns false.
     */
    public boolean onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
