/*
 * Animator listener that sets progressView's final visibility once the spinner's fade in
 * LoginActivity.showProgress ends: VISIBLE while logging in (visible true), GONE otherwise.
 */
package com.calratro.iot.prevention.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowProgressListener extends AnimatorListenerAdapter {
    final LoginActivity activity;
    final boolean visible;

    ShowProgressListener(LoginActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
