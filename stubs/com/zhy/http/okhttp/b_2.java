package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.a.OkHttpRequestBuilder;
import com.zhy.http.okhttp.a.PostStringBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for okhttputils' OkHttpUtils over the served okhttp 3: builders for GET, form POST and
 * string POST requests, run on one shared client, with results handed to the main thread.
 * Shrunk names as the app calls them: static {@code a()} getInstance, {@code a(Object)} cancelTag,
 * static {@code d()} get, {@code e()} postString, {@code g()} post.
 */
public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }

    public static com.zhy.http.okhttp.a.a_2 d() {
        return new com.zhy.http.okhttp.a.a_2();
    }

    public static PostStringBuilder e() {
        return new PostStringBuilder();
    }

    public static com.zhy.http.okhttp.a.g g() {
        return new com.zhy.http.okhttp.a.g();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Runs the task on the main thread.
     */
    public void runOnMain(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * cancelTag: cancels every waiting or running request built with this tag
     * ({@link OkHttpRequestBuilder#a(Object)}).
     */
    public void a(Object tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
