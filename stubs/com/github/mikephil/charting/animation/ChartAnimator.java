package com.github.mikephil.charting.animation;

/**
 * Stand-in for the MPAndroidChart ChartAnimator. Charts here do not animate, so the phase stays at
 * 1 (everything drawn in full); renderers scale slice angles by it as in the library.
 */
public class ChartAnimator {

    public float getPhaseY() {
        return 1f;
    }
}
