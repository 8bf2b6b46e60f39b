/*
 * Draws each data set as a straight polyline with optional dots and value texts, and picks the
 * tapped point by the smallest pixel distance across all sets.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Stand-in for the MPAndroidChart LineChart: draws each data set as a line through its entries,
 * with a dot on each point when the set asks for circles and the formatted value above it. A tap
 * selects the nearest point and draws a cross-hair through it.
 */
public class LineChart extends BarLineChartBase<LineData> {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        boolean drawValues = isDrawingValuesAllowed();
        for (int s = 0; s < mData.d(); s++) {
            ILineDataSet set = mData.a(s);
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float[] p = toPixel(entry.getX(), entry.getY());
                if (i == 0) {
                    path.moveTo(p[0], p[1]);
                } else {
                    path.lineTo(p[0], p[1]);
                }
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(dp(1f));
            // The stroke is a fixed 1dp in the set's first colour, and only straight segments are
            // drawn, with no cubic or stepped modes or filled area as in the library.
            linePaint.setColor(set.getColor(0));
            canvas.drawPath(path, linePaint);
            mValuePaint.setTextSize(dp(set.getValueTextSize()));
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float[] p = toPixel(entry.getX(), entry.getY());
                if (set.isDrawCirclesEnabled()) {
                    linePaint.setStyle(Paint.Style.FILL);
                    linePaint.setColor(set.getColor(i));
                    canvas.drawCircle(p[0], p[1], dp(4f), linePaint);
                }
                if (drawValues && set.getValueTextSize() > 0f) {
                    canvas.drawText(formatValue(set, entry, entry.getY(), s), p[0], p[1] - dp(6f), mValuePaint);
                }
            }
        }
        Highlight[] highlighted = getHighlighted();
        if (highlighted != null) {
            RectF content = mViewPortHandler.getContentRect();
            linePaint.setStyle(Paint.Style.STROKE);
            // A fixed orange, whereas the library uses each data set's highlight colour.
            linePaint.setColor(Color.rgb(255, 187, 115));
            for (Highlight h : highlighted) {
                Entry entry = mData.getEntryForHighlight(h);
                if (entry != null) {
                    float[] p = toPixel(entry.getX(), entry.getY());
                    canvas.drawLine(p[0], content.top, p[0], content.bottom, linePaint);
                    canvas.drawLine(content.left, p[1], content.right, p[1], linePaint);
                }
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        calcRange();
        Highlight nearest = null;
        float best = Float.MAX_VALUE;
        for (int s = 0; s < mData.d(); s++) {
            ILineDataSet set = mData.a(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float[] p = toPixel(entry.getX(), entry.getY());
                float distance = (float) Math.hypot(p[0] - x, p[1] - y);
                if (distance < best) {
                    best = distance;
                    nearest = new Highlight(entry.getX(), entry.getY(), s);
                }
            }
        }
        return nearest;
    }

    @Override
    protected float[] getMarkerPosition(Entry entry, Highlight highlight) {
        return toPixel(entry.getX(), entry.getY());
    }
}
