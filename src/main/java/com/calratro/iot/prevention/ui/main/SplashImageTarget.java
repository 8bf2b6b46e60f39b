/*
 * Glide target for MainActivity's splash image. Once the resource is ready, it stores
 * key_cache_splash_img_down_success as true in preferences; the drawable itself is only checked
 * for null.
 */
package com.calratro.iot.prevention.ui.main;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class SplashImageTarget extends SimpleTarget {
    final MainActivity activity;
    SplashImageTarget(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // SimpleTarget is used raw here, so the resource arrives as Object and is cast to
        // Drawable.
        saveSplashFlag((Drawable) resource,transition);
    }

    public void saveSplashFlag(Drawable resource, Transition<? super Drawable> transition){
        String KEY_SPLASH_FLAG = "key_cache_splash_img_down_success";
        if(resource != null){
            activity.getPrefUtil().saveBoolean(KEY_SPLASH_FLAG, true);
        }
    }
}
