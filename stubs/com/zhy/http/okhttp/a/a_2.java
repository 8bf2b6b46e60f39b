package com.zhy.http.okhttp.a;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Stand-in for okhttputils' GetBuilder: a GET request with the params added to the URL's query.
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
        HttpUrl.Builder urlBuilder = resolve(HttpUrl.get(url)).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return new RequestCall(new Request.Builder().url(urlBuilder.build()).tag(tag).get().build());
    }

    /**
     * The URL as it goes out: like the app's own requests (util.http.HttpClient), a *.example
     * host goes to the server the prevention.server setting names, when it is set.
     */
    private static HttpUrl resolve(HttpUrl url) {
        String server = System.getProperty("prevention.server");
        if (server == null || server.isEmpty() || !url.host().endsWith(".example")) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }
}
