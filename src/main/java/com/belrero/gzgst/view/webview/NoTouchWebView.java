/*
 * A WebView that ignores every touch, so the page shows its content but taps, scrolls and zoom
 * gestures never reach it.
 */
package com.belrero.gzgst.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 *不响应点击事件的Webview
 */


public class NoTouchWebView extends WebView {
  public NoTouchWebView(Context context) {
    super(context);
  }

  public NoTouchWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NoTouchWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Returning true without calling super marks each event as handled and stops it from being
   * passed on.
   */
  @Override public boolean dispatchTouchEvent(MotionEvent motionEvent) {
    return true;
  }
}
