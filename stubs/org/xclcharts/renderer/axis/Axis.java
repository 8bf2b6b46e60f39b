package org.xclcharts.renderer.axis;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Stand-in for the XCLCharts axis base: the tick label paint and the gap between tick labels and
 * the axis. Shrunk names as the app calls them: {@code i()} getTickLabelPaint, {@code c(int)}
 * setTickLabelMargin (pixels).
 */
public abstract class Axis {

    private final Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int tickLabelMargin = 10;

    protected Axis() {
        tickLabelPaint.setColor(Color.BLACK);
        tickLabelPaint.setTextSize(18f);
    }

    /** getTickLabelPaint */
    public Paint i() {
        return tickLabelPaint;
    }

    /** setTickLabelMargin */
    public void c(int margin) {
        tickLabelMargin = margin;
    }

    public int getTickLabelMargin() {
        return tickLabelMargin;
    }
}
