package com.zhy.http.okhttp.a;

import com.calratro.iot.prevention.util.http.HttpClient;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Stand-in for okhttputils' GetBuilder: a GET request with the params added to the URL's query,
 * sent where the app's own requests go (util.http.HttpClient.resolve).
 * Shrunk names: {@code a(Map)} params, {@code a()} build.
 */
public class a_2 extends OkHttpRequestBuilder<a_2> {

    private Map<String, String> params;

    public a_2 a(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall a() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(HttpClient.resolve(url)).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return new RequestCall(new Request.Builder().url(urlBuilder.build()).tag(tag).get().build());
    }
}
