package com.calratro.iot.prevention.util.chart;

import android.graphics.Color;

/**
 * Line colours of the measured-value charts. The first colour draws the readings. The second is
 * transparent: it is given only to the placeholder line an empty chart draws at 2000 to set its
 * value range, which must not show.
 */
public class ColorPalette {

    /** Charts in the message lists. */
    public static final int[] COLORS = {Color.parseColor("#4A90E2"), Color.TRANSPARENT};

    /** The full-screen chart. */
    public static final int[] LINE_COLORS = {Color.parseColor("#4A90E2"), Color.TRANSPARENT};
}
