package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.b.Callback;
import com.zhy.http.okhttp.b_2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' RequestCall: runs one built request on the shared client. Shrunk
 * name: {@code b(Callback)} execute.
 */
public class RequestCall {

    private static final int ID = 0;

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * execute: runs the request in the background. The callback hears, on the main thread, the
     * request before it goes out, then either the parsed response or the error; a response code
     * outside 200-299 and a cancelled call count as errors.
     */
    public <T> void b(final Callback<T> callback) {
        final b_2 client = b_2.a();
        client.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.a(request, ID);
            }
        });
        client.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        deliverError(call, new IOException("Canceled"), callback);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliverError(call, new IOException("Request failed, response code " + response.code()), callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, ID);
                    client.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(result, ID);
                        }
                    });
                } catch (Exception e) {
                    deliverError(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final Call call, final Exception e, final Callback<?> callback) {
        b_2.a().runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.a(call, e, ID);
            }
        });
    }
}
