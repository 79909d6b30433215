/*
 * Shows a URL in a WebView under the shared header bar; open and openWithToken pass the URL and an
 * optional token as intent extras. onCreate reads the extras, loads the page and installs two
 * clients: one copies the page title into the header, the other takes over every link navigation
 * and adds the token header only for links on the starting URL's origin. The header's back button
 * and attemptBack walk the WebView history before closing the activity.
 */
package cn.evmerix.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evmerix.base.base.BaseHeadActivity;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseHeadActivity {
    String OldPageTitle = "";
    private WebView mWebView;
    String mToken = "";
    /**
     * Extra request headers for loadUrl. The map stays empty when no token was passed, so loads
     * then carry no extra header.
     */
    Map<String, String> parms = new HashMap<>();

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void openWithToken(Context context, String url, String token) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("X-API-Token", token);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        getBaseHeadView().showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptBack();
            }
        });

        mWebView = ((WebView) findViewById(R.id.web_view));
        // This is null when the activity is started through open, and isEmpty treats null the same
        // as an empty token.
        mToken = getIntent().getStringExtra("X-API-Token");
        if (!TextUtils.isEmpty(mToken)) {
            parms.put("X-API-Token", mToken);
        }
        // 允许 https 页面中加载 http 内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 打开本地缓存提供JS调用,至关重要
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.loadUrl(getIntent().getStringExtra("url"), parms);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Called many times while a page loads; the header text is rewritten only when
                // getTitle returns a different reference than the one stored last.
                if (OldPageTitle != view.getTitle()) {
                    OldPageTitle = view.getTitle();
                    getBaseHeadView().showTitle(OldPageTitle);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never follows a link by itself;
                // loading the URL here is what lets the header map be chosen per URL. URLs with
                // this one custom scheme are dropped without loading anything.
                if (url.startsWith("ctrip://")) {
                    return true;
                } else if (isSameOrigin(getIntent().getStringExtra("url"), url)) {
                    view.loadUrl(url, parms);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    private static boolean isSameOrigin(String baseUrl, String url) {
        if (baseUrl == null || url == null) {
            return false;
        }
        Uri base = Uri.parse(baseUrl);
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    private void attemptBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
