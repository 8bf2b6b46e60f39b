/*
 * Drives WebviewActivity's loading overlay and toolbar title from WebView page events. The wait
 * layout is shown when a page starts and hidden when it finishes, and the title changes only when
 * the activity's showTitle flag is set.
 */
package com.calratro.iot.prevention.ui.mine;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.widget.BrowserWebViewClient;

/**
 * 页面加载监听
 */
class PageLoadListener implements BrowserWebViewClient.PageListener {
    final WebviewActivity activity;

    PageLoadListener(WebviewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon){
        activity.waitLayout.setVisibility(View.VISIBLE);

        if (activity.showTitle) {
            // If the WebView still holds a non-blank title, a loading text replaces it; otherwise
            // the intent title is shown until onPageFinished copies in the page's own title.
            if (StringUtils.isNotBlank(view.getTitle())) {
                activity.setTitle("正在跳转...");
            } else {
                activity.setTitle(activity.title);
            }
        }
    }
    @Override
    public void onPageFinished(WebView view, String url){
        activity.waitLayout.setVisibility(View.GONE);

        if (activity.showTitle) {
            activity.setTitle(view.getTitle());
        }
    }
}
