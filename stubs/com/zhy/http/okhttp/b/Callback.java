package com.zhy.http.okhttp.b;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' Callback base. The response is parsed in the background
 * ({@link #parseNetworkResponse}); everything the app hears comes on the main thread. Shrunk names
 * as the app overrides them: {@code a(Request, int)} onBefore, {@code a(float, long, int)}
 * inProgress, {@code a(Call, Exception, int)} onError, {@code a(T, int)} onResponse.
 */
public abstract class Callback<T> {

    /**
     * onBefore: the request is about to go out.
     */
    public void a(Request request, int id) {
    }

    /**
     * inProgress: the share of the body read so far (0 to 1) and the body's full length.
     */
    public void a(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * onError.
     */
    public abstract void a(Call call, Exception e, int id);

    /**
     * onResponse.
     */
    public abstract void a(T response, int id);
}
