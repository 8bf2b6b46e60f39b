package com.zhy.http.okhttp.a;

import com.zhy.http.okhttp.request.RequestCall;

/**
 * Stand-in for okhttputils' request builder base: the URL and the tag the request is cancelled
 * by. Shrunk names: {@code a(String)} url, {@code a(Object)} tag, {@code a()} build.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected Object tag;

    @SuppressWarnings("unchecked")
    public T a(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T a(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public abstract RequestCall a();
}
