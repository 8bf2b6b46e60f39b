/*
 * Same relay as GetResponseCallback, used by UpdateHttpClient.b: the exception on failure or the
 * string on success goes to callback, and call and id are discarded.
 */
package com.calratro.iot.prevention.widget;

import okhttp3.Call;

class PostResponseCallback extends com.zhy.http.okhttp.b.f {

    final UpdateHttpClient updater;
    final com.xuexiang.xupdate.c.e.a_2 callback;

    PostResponseCallback(UpdateHttpClient updater, com.xuexiang.xupdate.c.e.a_2 callback) {
        this.updater = updater;
        this.callback = callback;
    }

    @Override
    public void a(Call call, Exception e, int id) {
        callback.a(e);
    }

    @Override
    public void a(String response, int id) {
        callback.a(response);
    }
}
