/*
 * Forwards each scroll change and each received page title to the single listener, if one is set;
 * a later setWebChromeClient call replaces the client that forwards titles.
 */
package com.android.third.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Stand-in for the private helper library's WebView that reports its scrolling and the page
 * title to one listener.
 */
public class ProgressWebView extends WebView {

    private ScrollInterface scrollInterface;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (scrollInterface != null) {
                    scrollInterface.onReceivedTitle(view, title);
                }
            }
        });
    }

    public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
        this.scrollInterface = scrollInterface;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollInterface != null) {
            scrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);

        void onReceivedTitle(WebView view, String title);
    }
}
