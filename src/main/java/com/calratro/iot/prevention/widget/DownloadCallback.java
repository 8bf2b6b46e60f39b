/*
 * Relays each of the superclass's four callbacks to the matching method on callback, dropping the
 * call and id arguments, and passes the target directory and file name to the superclass
 * constructor.
 */
package com.calratro.iot.prevention.widget;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

class DownloadCallback extends com.zhy.http.okhttp.b.d {

    final UpdateHttpClient updater;
    final com.xuexiang.xupdate.c.e.b callback;

    DownloadCallback(UpdateHttpClient updater, String destFileDir, String destFileName, com.xuexiang.xupdate.c.e.b callback) {
        super(destFileDir, destFileName);
        this.updater = updater;
        this.callback = callback;
    }

    @Override
    public void a(float progress, long total, int id) {
        callback.a(progress, total);
    }

    @Override
    public void a(Call call, Exception e, int id) {
        callback.a(e);
    }

    @Override
    public void a(File response, int id) {
        callback.a(response);
    }

    @Override
    public void a(Request request, int id) {
        // The superclass handling runs first; only then is the no-argument callback.a() notified.
        super.a(request, id);
        callback.a();
    }
}
