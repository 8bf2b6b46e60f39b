/*
 * Animator listener that sets the monitor fragment's edit layout to GONE once the fade-out has
 * ended, so the layout stays drawn while it fades.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeOutAnimatorListener extends AnimatorListenerAdapter {
    final Fragment_Monitor monitor;
    FadeOutAnimatorListener(Fragment_Monitor monitor) {
        this.monitor = monitor;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        monitor.editLayout.setVisibility(View.GONE);
    }
}
