package com.zhy.http.okhttp.a;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Stand-in for okhttputils' PostFormBuilder: a POST request with the params as a form body.
 * Shrunk names: {@code a(Map)} params, {@code a()} build.
 */
public class g extends OkHttpRequestBuilder<g> {

    private Map<String, String> params;

    public g a(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall a() {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
        }
        return new RequestCall(new Request.Builder().url(url).tag(tag).post(form.build()).build());
    }
}
