package com.calratro.iot.prevention.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state, and the backend's HTTP calls under the name many screens use.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The same calls as util.http.HttpClient.
     */
    public static class HttpClient extends com.calratro.iot.prevention.util.http.HttpClient {
    }
}
