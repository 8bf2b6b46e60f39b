/*
 * Receives scroll and title events from WebviewActivity's ProgressWebView; a title event copies a
 * non-blank page title to the toolbar, but only while the activity's showTitle flag is set.
 */
package com.calratro.iot.prevention.ui.mine;

import android.webkit.WebView;

import com.android.third.util.StringUtils;
import com.android.third.widget.webview.ProgressWebView;

/**
 * 操作网页滚动视图
 */
class WebScrollListener implements ProgressWebView.ScrollInterface {
    final WebviewActivity activity;

    WebScrollListener(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSChanged(int l, int t, int oldl, int oldt) {
        activity.webView.getScaleY();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (activity.showTitle && StringUtils.isNotBlank(title)) {
            activity.setTitle(title);
        }
    }
}
