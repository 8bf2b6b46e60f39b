package com.xuexiang.xupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.c.e;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for XUpdate's update check: {@code XUpdate.a(context)} (newBuild) starts a check,
 * {@code a(url)} (updateUrl) names the version service, {@code a(callback)} takes the callback
 * that reads the answer and {@code b()} (update) runs it. The check GETs the URL on the served
 * okhttp and hands the response text (the version JSON) or the error to the callback on the main
 * thread; reading the version and offering the download is the callback's part.
 */
public class XUpdate {

    public static Builder a(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private static final OkHttpClient CLIENT = new OkHttpClient();

        private final Handler mainHandler;
        private String updateUrl;
        private e.a_2 callback;

        Builder(Context context) {
            this.mainHandler = new Handler(context.getMainLooper());
        }

        public Builder a(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder a(e.a_2 callback) {
            this.callback = callback;
            return this;
        }

        /**
         * update: asks the version service; a response code outside 200-299 counts as an error.
         */
        public void b() {
            Request request = new Request.Builder().url(resolve(updateUrl)).get().build();
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException error) {
                    deliverError(error);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            deliverError(new IOException("Update check failed, response code " + response.code()));
                            return;
                        }
                        final String json = response.body().string();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.a(json);
                            }
                        });
                    } catch (IOException error) {
                        deliverError(error);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        /**
         * The URL as it goes out: like the app's own requests (util.http.HttpClient), a *.example
         * host goes to the server the prevention.server setting names, when it is set.
         */
        private static String resolve(String url) {
            String server = System.getProperty("prevention.server");
            HttpUrl parsed = HttpUrl.parse(url);
            if (server == null || server.isEmpty() || parsed == null || !parsed.host().endsWith(".example")) {
                return url;
            }
            HttpUrl target = HttpUrl.parse(server);
            return parsed.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
        }

        private void deliverError(final Throwable error) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.a(error);
                }
            });
        }
    }
}
