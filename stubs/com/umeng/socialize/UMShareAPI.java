package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Umeng share UMShareAPI. No share platform SDK is present, so no share is ever
 * started and there is no pending share for an activity result to finish.
 */
public final class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Hands an activity result to the share in progress; with none in progress it is dropped. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
