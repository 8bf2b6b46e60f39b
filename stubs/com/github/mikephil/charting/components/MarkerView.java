package com.github.mikephil.charting.components;

import android.content.Context;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Stand-in for the MPAndroidChart MarkerView: a view the chart draws over the selected entry.
 * Subclasses add their child views in code and fill them in {@link #refreshContent}; the chart
 * then measures the marker and draws it centred above the entry.
 */
public class MarkerView extends RelativeLayout {

    public MarkerView(Context context) {
        super(context);
    }

    /** Called with the selected entry just before the marker is drawn. */
    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** The chart the marker belongs to, so a subclass can keep itself within its bounds. */
    public void setChartView(Chart<?> chart) {
    }
}
