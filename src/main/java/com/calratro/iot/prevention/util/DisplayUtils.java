package com.calratro.iot.prevention.util;

import android.content.res.Resources;

/**
 * Screen size without a context, from the system's display metrics.
 */
public class DisplayUtils {

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
