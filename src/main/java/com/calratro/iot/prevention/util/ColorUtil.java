package com.calratro.iot.prevention.util;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * Colour values for drawables built in code.
 */
public class ColorUtil {

    /**
     * "#RRGGBB" or "#AARRGGBB" as a colour int.
     */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /**
     * The colour ratio of the way from one colour to the other: 0 gives from, 1 gives to.
     */
    public static int blendColor(int from, int to, float ratio) {
        return ColorUtils.blendARGB(from, to, ratio);
    }
}
