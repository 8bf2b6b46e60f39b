package com.zhy.http.okhttp.b;

import okhttp3.Response;

/**
 * Stand-in for okhttputils' StringCallback: the response body as text.
 */
public abstract class f extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
