package com.calratro.iot.prevention.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the given context's screen.
 */
public class DensityUtils {

    /**
     * The dp value in whole pixels, rounded to the nearest, e.g. 15dp at density 3 is 45px.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
