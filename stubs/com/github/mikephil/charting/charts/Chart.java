/*
 * Keeps the chart's data, settings and current selection in a single Android View, paints the
 * no-data text or the chart, legend and markers in onDraw, and turns taps and drags into
 * selections itself, whereas the library's Chart is a ViewGroup whose touch handling lives in a
 * separate chart touch listener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MPAndroidChart Chart: a plain View that keeps the data, description, legend,
 * marker, listener and settings it is given, draws them simply, and selects entries on a tap or
 * through {@link #highlightValue(Highlight, boolean)}. Shrunk names as the app calls them:
 * {@code c(l, t, r, b)} setExtraOffsets, {@code i()} notifyDataSetChanged, {@code C()} clear.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected final ChartAnimator mAnimator = new ChartAnimator();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private boolean highlightPerDragEnabled = true;
    private int maxVisibleValueCount = 100;
    private float extraLeftOffset;
    private float extraTopOffset;
    private float extraRightOffset;
    private float extraBottomOffset;
    private MarkerView marker;
    private OnChartValueSelectedListener selectionListener;
    private Highlight[] highlighted;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(dp(12f));
        legendPaint.setTextSize(dp(11f));
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Shows this data from now on; any selection is cleared. */
    public void setData(T data) {
        mData = data;
        highlighted = null;
        i();
    }

    public T getData() {
        return mData;
    }

    /** notifyDataSetChanged: re-reads the data's range after its entries changed. */
    public void i() {
        if (mData != null) {
            mData.b();
        }
        invalidate();
    }

    /** clear: drops the data, so the chart shows its no-data text. */
    public void C() {
        mData = null;
        highlighted = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /** With touch off, taps select nothing. */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Whether dragging a finger across the chart moves the selection along. */
    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    /** Value texts are drawn only while the chart holds fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public int getMaxVisibleValueCount() {
        return maxVisibleValueCount;
    }

    /** setExtraOffsets, in dp around the chart content. */
    public void c(float left, float top, float right, float bottom) {
        extraLeftOffset = left;
        extraTopOffset = top;
        extraRightOffset = right;
        extraBottomOffset = bottom;
        invalidate();
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Marks these entries as selected without telling the listener; null clears the selection. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    /**
     * Selects the entry the highlight points at (nothing for null, an unknown entry or a data set
     * with highlighting off). With callListener the listener hears onValueSelected with the entry,
     * or onNothingSelected.
     */
    public void highlightValue(Highlight highlight, boolean callListener) {
        Entry entry = null;
        if (highlight != null && mData != null) {
            IDataSet<? extends Entry> set = mData.a(highlight.getDataSetIndex());
            if (set != null && set.isHighlightEnabled()) {
                entry = mData.getEntryForHighlight(highlight);
            }
        }
        highlighted = entry == null ? null : new Highlight[]{highlight};
        if (callListener && selectionListener != null) {
            if (entry == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(entry, highlight);
            }
        }
        invalidate();
    }

    /** The current selection, or null. */
    public Highlight[] getHighlighted() {
        return highlighted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (highlightPerDragEnabled) {
                    Highlight hit = getHighlightByTouchPoint(event.getX(), event.getY());
                    if (hit != null && !isHighlighted(hit)) {
                        highlightValue(hit, true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                Highlight hit = getHighlightByTouchPoint(event.getX(), event.getY());
                // Tapping the selected entry again clears the selection, as in the library.
                highlightValue(hit == null || isHighlighted(hit) ? null : hit, true);
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private boolean isHighlighted(Highlight hit) {
        if (highlighted == null) {
            return false;
        }
        for (Highlight h : highlighted) {
            if (h.getX() == hit.getX() && h.getDataSetIndex() == hit.getDataSetIndex()) {
                return true;
            }
        }
        return false;
    }

    /** The entry under this point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Pixel position the marker for this entry points at. */
    protected abstract float[] getMarkerPosition(Entry entry, Highlight highlight);

    /** Draws axes and data into the view port's content rectangle. */
    protected abstract void drawChart(Canvas canvas);

    /** Extra room (left, top, right, bottom, in pixels) the chart needs around its content. */
    protected float[] getContentOffsets() {
        return new float[4];
    }

    /** Legend labels and colours: one per data set, by default. */
    protected void collectLegendEntries(List<String> labels, List<Integer> colors) {
        // One legend entry per data set, in its first colour, whereas the library's legend gives a
        // set with several colours one form per colour.
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            labels.add(set.getLabel() != null ? set.getLabel() : "");
            colors.add(set.getColor(0));
        }
    }

    /** Text drawn for an entry's value: the data set's formatter, or the plain number. */
    protected String formatValue(IDataSet<? extends Entry> set, Entry entry, float value, int dataSetIndex) {
        if (set.getValueFormatter() != null) {
            return set.getValueFormatter().getFormattedValue(value, entry, dataSetIndex, mViewPortHandler);
        }
        // Without a formatter the number is printed plainly (whole, or one decimal in the default
        // locale), whereas the library fills in a default formatter whose decimals follow the
        // data's range.
        return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
    }

    protected boolean isDrawingValuesAllowed() {
        // Only the entry count is compared with the limit, whereas the library's bar and line
        // charts compare it with the limit times the view port's horizontal zoom.
        return mData != null && mData.getEntryCount() < maxVisibleValueCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            if (noDataText != null && noDataText.length() > 0) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
            }
            return;
        }
        calculateOffsets();
        drawChart(canvas);
        drawLegend(canvas);
        drawMarkers(canvas);
    }

    private void calculateOffsets() {
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        float[] offsets = getContentOffsets();
        float left = dp(extraLeftOffset) + offsets[0];
        float top = dp(extraTopOffset) + offsets[1];
        float right = dp(extraRightOffset) + offsets[2];
        float bottom = dp(extraBottomOffset) + offsets[3];
        float[] legendSize = legendSize();
        if (legendSize != null && !legend.isDrawInsideEnabled()) {
            float pad = dp(5f);
            if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL
                    && legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
                left += legendSize[0] + pad;
            } else if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL
                    && legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                right += legendSize[0] + pad;
            } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                top += legendSize[1] + dp(legend.getYOffset());
            } else {
                bottom += legendSize[1] + dp(legend.getYOffset());
            }
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    /** Width and height of the legend in pixels, or null when there is none to draw. */
    private float[] legendSize() {
        if (!legend.isEnabled()) {
            return null;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegendEntries(labels, colors);
        if (labels.isEmpty()) {
            return null;
        }
        float form = dp(legend.getFormSize());
        float lineHeight = Math.max(form, legendPaint.getFontSpacing());
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float width = 0f;
        for (String label : labels) {
            float entryWidth = form + dp(3f) + legendPaint.measureText(label);
            width = vertical ? Math.max(width, entryWidth) : width + entryWidth;
        }
        if (!vertical) {
            width += dp(legend.getXEntrySpace()) * (labels.size() - 1);
        }
        float height = vertical ? labels.size() * lineHeight + (labels.size() - 1) * dp(legend.getYEntrySpace()) : lineHeight;
        return new float[]{width, height};
    }

    private void drawLegend(Canvas canvas) {
        float[] size = legendSize();
        if (size == null) {
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegendEntries(labels, colors);
        float pad = dp(5f);
        float x;
        switch (legend.getHorizontalAlignment()) {
            case CENTER:
                x = (getWidth() - size[0]) / 2f;
                break;
            case RIGHT:
                x = getWidth() - size[0] - pad;
                break;
            default:
                x = pad;
        }
        float y;
        switch (legend.getVerticalAlignment()) {
            case TOP:
                y = pad + dp(legend.getYOffset());
                break;
            case CENTER:
                y = (getHeight() - size[1]) / 2f;
                break;
            default:
                y = getHeight() - size[1] - pad - dp(legend.getYOffset());
        }
        float form = dp(legend.getFormSize());
        float lineHeight = Math.max(form, legendPaint.getFontSpacing());
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        legendPaint.setColor(legend.getTextColor());
        Paint formPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < labels.size(); i++) {
            formPaint.setColor(colors.get(i));
            float formTop = y + (lineHeight - form) / 2f;
            canvas.drawRect(x, formTop, x + form, formTop + form, formPaint);
            float textX = x + form + dp(3f);
            canvas.drawText(labels.get(i), textX, y + lineHeight / 2f - (legendPaint.ascent() + legendPaint.descent()) / 2f, legendPaint);
            if (vertical) {
                y += lineHeight + dp(legend.getYEntrySpace());
            } else {
                x = textX + legendPaint.measureText(labels.get(i)) + dp(legend.getXEntrySpace());
            }
        }
    }

    private void drawMarkers(Canvas canvas) {
        if (marker == null || highlighted == null) {
            return;
        }
        for (Highlight highlight : highlighted) {
            Entry entry = mData.getEntryForHighlight(highlight);
            if (entry == null) {
                continue;
            }
            float[] position = getMarkerPosition(entry, highlight);
            marker.refreshContent(entry, highlight);
            canvas.save();
            // The marker is centred horizontally above the point, whereas the library's marker
            // draws at the point moved only by its own offset, zero by default.
            canvas.translate(position[0] - marker.getWidth() / 2f, position[1] - marker.getHeight());
            marker.draw(canvas);
            canvas.restore();
        }
    }
}
