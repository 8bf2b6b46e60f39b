package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Stand-in for the MPAndroidChart ComponentBase: what every chart component (axes, legend,
 * description) has. Shrunk names as the app calls them: {@code g(boolean)} setEnabled,
 * {@code e(int)} setTextColor, {@code k(float)} setYOffset.
 */
public abstract class ComponentBase {

    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float yOffset = 5f;

    /** setEnabled: a disabled component is not drawn. */
    public void g(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** setTextColor */
    public void e(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /** setYOffset, in dp. */
    public void k(float offset) {
        yOffset = offset;
    }

    public float getYOffset() {
        return yOffset;
    }
}
