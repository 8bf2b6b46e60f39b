/*
 * Intercepts WebView navigations and page events for an in-app browser. shouldOverrideUrlLoading
 * returns true for tel: and mailto: links, for the msgrd prefix and for about:blank, so the
 * WebView does not load them. tel: and mailto: links open a confirmation dialog whose listener
 * starts the matching intent. msgrd links are rewritten to another URI and launched. Every other
 * URL returns false and loads normally, page start and finish go to an optional PageListener, and
 * load errors raise a toast.
 */
package com.calratro.iot.prevention.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.third.util.ViewUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 显示页面的 WebViewClient
 */
public class BrowserWebViewClient extends WebViewClient {

    /**
     * Package-private so DialClickListener and SendMailClickListener can start activities through
     * browser.context; it also hosts the dialogs and the error toast.
     */
    Context context;

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        // pageListener stays null until setPageListener is called; until then the event only
        // reaches the superclass.
        if (pageListener != null) {
           pageListener.onPageFinished(webView, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        if (pageListener != null) {
            pageListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:")) {
            // Formatting with "%s" yields the string unchanged, so the dialog shows the URL with
            // its tel: prefix, and the listener gets that same URL.
            ViewUtil.showAlertWithCancel(context, new DialClickListener(this, url),"拨打电话", String.format("%s", url), "拨出", "取消");
            return true;
        }

        if (url.startsWith("mailto:")) {
            // Decoding only affects the dialog text; the listener still gets the encoded URL. A URL
            // that does not decode is shown as it is.
            String decodedUrl = url;
            try {
                decodedUrl = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            ViewUtil.showAlertWithCancel(context, new SendMailClickListener(this, url),"发邮件", String.format("%s", decodedUrl.replace("mailto:", "发送至：")), "确定", "取消");

            return true;
        }

        if (url.startsWith("http://wpa.qq.com/msgrd?")) {
            try {
                url = "mqqwpa://im/chat?chat_type=wpa&uin=" + url.substring(url.indexOf("uin=") + 4, url.indexOf("&site="));
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        // Consuming about:blank keeps the current page instead of replacing it with an empty one.
        if ("about:blank".equals(url)) {
            return true;
        }

        // Plain http, https and any other scheme are loaded by the WebView itself.
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(context, "信息加载出错啦！", Toast.LENGTH_LONG).show();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        //ssl 证书问题 按默认处理，取消加载
        super.onReceivedSslError(view, handler, error);
    }

    public BrowserWebViewClient(Context context) {
        this.context = context;
    }

    /**
     * Set through setPageListener; a later call replaces the earlier listener rather than adding
     * to it.
     */
    private PageListener pageListener;

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Receives the page start and finish events, forwarded unchanged after the superclass
     * handling.
     */
    public interface PageListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);
        void onPageFinished(WebView webView, String url);
    }
}
