package org.xclcharts.renderer.bar;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Stand-in for the XCLCharts Bar: how bars show their value labels. Shrunk names as the app calls
 * them: {@code a(boolean)} setItemLabelVisible, {@code f()} getItemLabelPaint.
 */
public class Bar {

    private final Paint itemLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean itemLabelVisible;

    public Bar() {
        itemLabelPaint.setColor(Color.BLACK);
        itemLabelPaint.setTextSize(18f);
    }

    /** setItemLabelVisible */
    public void a(boolean visible) {
        itemLabelVisible = visible;
    }

    public boolean isItemLabelVisible() {
        return itemLabelVisible;
    }

    /** getItemLabelPaint */
    public Paint f() {
        return itemLabelPaint;
    }
}
