package com.xuexiang.xupdate;

import android.content.Context;

import com.xuexiang.xupdate.c.e;

import java.util.HashMap;

/**
 * Stand-in for XUpdate's update check: {@code get().setIUpdateHttpService(service)} takes the
 * app's HTTP layer once, {@code XUpdate.a(context)} (newBuild) starts a check, {@code a(url)}
 * (updateUrl) names the version service, {@code a(callback)} takes the callback that reads the
 * answer and {@code b()} (update) runs it: the check asks the version service through the app's
 * HTTP layer (asyncGet, no params), which hands the response text (the version JSON) or the error
 * to the callback; reading the version and offering the download is the callback's part.
 */
public class XUpdate {

    private static final XUpdate INSTANCE = new XUpdate();

    private e httpService;

    public static XUpdate get() {
        return INSTANCE;
    }

    public XUpdate setIUpdateHttpService(e httpService) {
        this.httpService = httpService;
        return this;
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {

        private String updateUrl;
        private e.a_2 callback;

        public Builder a(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder a(e.a_2 callback) {
            this.callback = callback;
            return this;
        }

        /**
         * update: asks the version service.
         */
        public void b() {
            INSTANCE.httpService.a(updateUrl, new HashMap<String, Object>(), callback);
        }
    }
}
