package org.xclcharts.a;

import android.content.Context;

/**
 * Stand-in for the XCLCharts density helper under its shrunk name: {@code a(context, dp)} turns
 * dp into whole pixels (dip2px).
 */
public final class b {

    public static int a(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
