package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.PieChartRenderer;

import java.util.List;

/**
 * Stand-in for the MPAndroidChart PieChart: keeps the slices and the pie settings it is given and
 * draws them through its {@link PieChartRenderer} (replaceable with {@link #setRenderer}). A tap
 * on a slice selects it; the highlight's x is the slice index.
 */
public class PieChart extends Chart<PieData> {

    private PieChartRenderer renderer;
    private boolean usePercentValues;
    private String centerText = "";
    private float centerTextSize = 12f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int entryLabelColor = android.graphics.Color.WHITE;
    private float entryLabelTextSize = 13f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setRenderer(PieChartRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    /** Formatters get each slice's percentage of the total instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(String text) {
        centerText = text != null ? text : "";
    }

    public String getCenterText() {
        return centerText;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public float getCenterTextSize() {
        return centerTextSize;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public boolean isDrawCenterTextEnabled() {
        return drawCenterText;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle % 360f;
        invalidate();
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    /** Kept only: the stand-in pie is not turned by dragging. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    /** In percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    /** In percent of the pie radius; 0 or less than the hole draws no translucent ring. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public int getEntryLabelColor() {
        return entryLabelColor;
    }

    /** In dp; 0 keeps slice labels off the slices. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public float getEntryLabelTextSize() {
        return entryLabelTextSize;
    }

    /**
     * The square the pie is drawn in: centred in the content, leaving room for the selection
     * shift and, when values sit outside the slices, for their value lines and texts.
     */
    public RectF getCircleBox() {
        RectF content = mViewPortHandler.getContentRect();
        PieDataSet set = mData != null ? mData.getDataSet() : null;
        float shift = set != null ? dp(set.getSelectionShift()) : 0f;
        float halfWidth = content.width() / 2f - shift;
        float halfHeight = content.height() / 2f - shift;
        float radius;
        if (set != null && set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
            Paint paint = new Paint();
            paint.setTextSize(dp(set.getValueTextSize()));
            float textWidth = 0f;
            int textLines = 1;
            for (int i = 0; i < set.getEntryCount(); i++) {
                String[] lines = renderer.getFormattedValue(set, set.getEntryForIndex(i)).split("\\r?\\n");
                textLines = Math.max(textLines, lines.length);
                for (String line : lines) {
                    textWidth = Math.max(textWidth, paint.measureText(line));
                }
            }
            float outward = 1f + set.getValueLinePart1Length();
            radius = Math.min((halfWidth - textWidth - dp(2f)) / (outward + set.getValueLinePart2Length()),
                    (halfHeight - textLines * paint.getFontSpacing()) / outward);
        } else {
            radius = Math.min(halfWidth, halfHeight);
        }
        radius = Math.max(0f, radius);
        return new RectF(content.centerX() - radius, content.centerY() - radius,
                content.centerX() + radius, content.centerY() + radius);
    }

    /** Sweep of each slice in degrees, in slice order. */
    public float[] getDrawAngles() {
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float[] angles = new float[set.getEntryCount()];
        for (int i = 0; i < angles.length; i++) {
            angles[i] = sum == 0f ? 0f : Math.abs(set.getEntryForIndex(i).getY()) / sum * 360f * mAnimator.getPhaseY();
        }
        return angles;
    }

    /** The value a formatter gets for this slice: its share in percent, or its value. */
    public float getDisplayValue(Entry entry) {
        float sum = mData.getYValueSum();
        return usePercentValues ? (sum == 0f ? 0f : entry.getY() / sum * 100f) : entry.getY();
    }

    public boolean needsHighlight(int index) {
        Highlight[] highlighted = getHighlighted();
        if (highlighted == null) {
            return false;
        }
        for (Highlight h : highlighted) {
            if ((int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        renderer.drawData(canvas);
        renderer.drawExtras(canvas);
        renderer.drawValues(canvas);
    }

    @Override
    protected void collectLegendEntries(List<String> labels, List<Integer> colors) {
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            labels.add(entry.getLabel() != null ? entry.getLabel() : "");
            colors.add(set.getColor(i));
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF box = getCircleBox();
        float dx = x - box.centerX();
        float dy = y - box.centerY();
        if (Math.hypot(dx, dy) > box.width() / 2f) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float relative = ((angle - rotationAngle) % 360f + 360f) % 360f;
        float[] angles = getDrawAngles();
        float start = 0f;
        for (int i = 0; i < angles.length; i++) {
            if (relative < start + angles[i]) {
                return new Highlight(i, mData.getDataSet().getEntryForIndex(i).getY(), 0);
            }
            start += angles[i];
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Entry entry, Highlight highlight) {
        RectF box = getCircleBox();
        float[] angles = getDrawAngles();
        int index = (int) highlight.getX();
        float start = rotationAngle;
        for (int i = 0; i < index; i++) {
            start += angles[i];
        }
        double middle = Math.toRadians(start + angles[index] / 2f);
        float r = box.width() / 2f * 0.75f;
        return new float[]{box.centerX() + r * (float) Math.cos(middle), box.centerY() + r * (float) Math.sin(middle)};
    }
}
