package com.xuexiang.xupdate.c;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for XUpdate's IUpdateHttpService, the HTTP layer an app plugs into the updater.
 * Shrunk names as the app implements them: {@code a(url, params, callback)} asyncGet,
 * {@code b(url, params, callback)} asyncPost, {@code a(url, destDir, fileName, callback)}
 * download, {@code a(url)} cancelDownload.
 */
public interface e {

    void a(String url, Map<String, Object> params, a_2 callback);

    void b(String url, Map<String, Object> params, a_2 callback);

    void a(String url, String destDir, String destFileName, b callback);

    void a(String url);

    /**
     * Callback of a request: {@code a(String)} onSuccess with the response text,
     * {@code a(Throwable)} onError.
     */
    interface a_2 {

        void a(String result);

        void a(Throwable error);
    }

    /**
     * DownloadCallback: {@code a()} onStart, {@code a(float, long)} onProgress (share done, total
     * length), {@code a(File)} onSuccess, {@code a(Throwable)} onError.
     */
    interface b {

        void a();

        void a(float progress, long total);

        void a(File file);

        void a(Throwable error);
    }
}
