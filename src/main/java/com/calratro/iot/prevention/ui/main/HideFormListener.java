/*
 * Animator listener that sets the login form's final visibility once its fade in
 * LoginActivity.showProgress ends: GONE when progress is being shown (visible true), VISIBLE
 * otherwise.
 */
package com.calratro.iot.prevention.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideFormListener extends AnimatorListenerAdapter {
    final LoginActivity activity;
    final boolean visible;
    HideFormListener(LoginActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.loginForm.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
