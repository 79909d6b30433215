/*
 * Embeds a WebView in a fragment built through newInstance, which stores the URL and an optional
 * token in the arguments bundle. onCreateView inflates the web layout and loads the URL, sending
 * the token as an X-API-Token header when one is present. It then routes each link through the
 * same origin check as the activity, so links on other origins load without the header. Unlike the
 * activity, it sets no title, mixed-content mode or DOM storage.
 */
package cn.evmerix.base;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evmerix.base.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class WebFragment extends BaseFragment {
    private WebView mWebView;
    String mToken = "";
    Map<String, String> parms = new HashMap<>();

    public static WebFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static WebFragment newInstance(String url, String token) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("X-API-Token", token);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_web, container, false);
        mWebView = ((WebView) rootView.findViewById(R.id.web_view));
        // getArguments is non-null only when a newInstance overload built the fragment. The
        // one-argument form leaves the token null, which gives an empty header map.
        mToken = getArguments().getString("X-API-Token");
        if (!TextUtils.isEmpty(mToken)) {
            parms.put("X-API-Token", mToken);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(getArguments().getString("url"), parms);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true on both paths cancels the WebView's own navigation; the manual
                // loadUrl decides whether parms goes along.
                if (isSameOrigin(getArguments().getString("url"), url)) {
                    mWebView.loadUrl(url, parms);
                } else {
                    mWebView.loadUrl(url);
                }
                return true;
            }
        });
        return rootView;
    }

    /**
     * Same rule as WebActivity.isSameOrigin: scheme and host must match ignoring case, and ports
     * must be equal, with an absent port read as -1.
     */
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
}
