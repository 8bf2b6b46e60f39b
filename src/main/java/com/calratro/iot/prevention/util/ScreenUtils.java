package com.calratro.iot.prevention.util;

import android.content.Context;

/**
 * Sizes of the system's screen decorations.
 */
public class ScreenUtils {

    /**
     * The status bar's height in pixels, or 0 when the system does not declare one.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
