/*
 * Appends each map entry to the base URL's query, after any parameters it already has.
 */
package com.calratro.iot.prevention.util.net;

import android.net.Uri;

import java.util.Map;

/**
 * A URL with query parameters added.
 */
public class UrlBuilder {

    public static String build(String base, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(base).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Uri.Builder encodes the key and value; a null value may fail.
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
