/*
 * Animator listener that makes the monitor fragment's edit layout visible once the fade-in
 * animation has ended, not when it starts.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeInAnimatorListener extends AnimatorListenerAdapter {
    final Fragment_Monitor monitor;
    FadeInAnimatorListener(Fragment_Monitor monitor) {
        this.monitor = monitor;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        monitor.editLayout.setVisibility(View.VISIBLE);
    }
}
