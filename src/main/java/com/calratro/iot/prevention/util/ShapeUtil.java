package com.calratro.iot.prevention.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Rectangle backgrounds built in code, with per-corner radii in the GradientDrawable order
 * (top-left, top-right, bottom-right, bottom-left; an x and a y radius each).
 */
public class ShapeUtil {

    /**
     * A rectangle filled with one colour.
     */
    public static GradientDrawable createShape(float[] cornerRadii, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(cornerRadii);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * A rectangle filled with a left-to-right gradient through the given colours.
     */
    public static GradientDrawable createGradientShape(float[] cornerRadii, int[] colors) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(cornerRadii);
        return drawable;
    }
}
