package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Stand-in for the MPAndroidChart BarChart: draws each entry as a bar of the data's bar width,
 * coloured by its data set, with its formatted value above (or inside) it. A tap on a bar selects
 * it. Shrunk name as the app calls it: {@code a(fromX, groupSpace, barSpace)} groupBars.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean fitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws a grey full-height bar behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /** Values above the bar ends when true, inside the bar ends when false. */
    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Widens the x range by half a bar at each end, so the outer bars show whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        invalidate();
    }

    public BarData getBarData() {
        return mData;
    }

    /** groupBars: see {@link BarData#groupBars}. */
    public void a(float fromX, float groupSpace, float barSpace) {
        if (mData != null) {
            mData.groupBars(fromX, groupSpace, barSpace);
            i();
        }
    }

    @Override
    protected float getXRangePadding() {
        // Without fit bars this stub still pads each end of the x range by 0.5 units, where
        // MPAndroidChart leaves the range at the data's own minimum and maximum.
        return fitBars ? mData.getBarWidth() / 2f : 0.5f;
    }

    /** Pixel rectangle of a bar. */
    private RectF barRect(Entry entry) {
        float half = mData.getBarWidth() / 2f;
        float base = Math.max(yMin, Math.min(0f, yMax));
        float[] a = toPixel(entry.getX() - half, base);
        float[] b = toPixel(entry.getX() + half, entry.getY());
        return new RectF(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]));
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        Highlight[] highlighted = getHighlighted();
        boolean drawValues = isDrawingValuesAllowed();
        for (int s = 0; s < mData.d(); s++) {
            IBarDataSet set = mData.a(s);
            mValuePaint.setTextSize(dp(set.getValueTextSize()));
            mValuePaint.setColor(set.getValueTextColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                RectF bar = barRect(entry);
                if (drawBarShadow) {
                    // Fixed grey here, where the library takes the data set's bar shadow colour,
                    // whose default is this same grey.
                    barPaint.setColor(Color.rgb(215, 215, 215));
                    if (isHorizontal()) {
                        canvas.drawRect(content.left, bar.top, content.right, bar.bottom, barPaint);
                    } else {
                        canvas.drawRect(bar.left, content.top, bar.right, content.bottom, barPaint);
                    }
                }
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(bar, barPaint);
                if (isSelected(highlighted, entry, s)) {
                    // Fixed translucent black here; the library uses the data set's highlight
                    // colour and alpha, which default to these.
                    barPaint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(bar, barPaint);
                }
                if (drawValues && set.getValueTextSize() > 0f) {
                    drawBarValue(canvas, bar, formatValue(set, entry, entry.getY(), s));
                }
            }
        }
    }

    private void drawBarValue(Canvas canvas, RectF bar, String text) {
        float gap = dp(4f);
        if (isHorizontal()) {
            mValuePaint.setTextAlign(drawValueAboveBar ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float x = drawValueAboveBar ? bar.right + gap : bar.right - gap;
            canvas.drawText(text, x, bar.centerY() - (mValuePaint.ascent() + mValuePaint.descent()) / 2f, mValuePaint);
        } else {
            mValuePaint.setTextAlign(Paint.Align.CENTER);
            float y = drawValueAboveBar ? bar.top - gap : bar.top + gap - mValuePaint.ascent();
            canvas.drawText(text, bar.centerX(), y, mValuePaint);
        }
    }

    private static boolean isSelected(Highlight[] highlighted, Entry entry, int dataSetIndex) {
        if (highlighted == null) {
            return false;
        }
        for (Highlight h : highlighted) {
            if (h.getDataSetIndex() == dataSetIndex && h.getX() == entry.getX()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        calcRange();
        for (int s = 0; s < mData.d(); s++) {
            IBarDataSet set = mData.a(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                // Only a touch inside a bar's rectangle selects it here, where the library picks
                // the entry nearest the touch along x.
                if (barRect(entry).contains(x, y)) {
                    return new Highlight(entry.getX(), entry.getY(), s);
                }
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Entry entry, Highlight highlight) {
        return toPixel(entry.getX(), entry.getY());
    }
}
