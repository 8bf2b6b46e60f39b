package com.calratro.iot.prevention.util.mpchart;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Marker of the hidden-danger line chart: over the tapped point it shows the point's x label
 * (labels.get(x), the same list the x axis uses) and its y value, e.g. "03-05：2".
 */
public class XYMarkerView extends MarkerView {

    private final List<String> labels;
    private final TextView content;

    public XYMarkerView(Context context, List<String> labels) {
        super(context);
        this.labels = labels;
        content = new TextView(context);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        content.setTextColor(Color.WHITE);
        content.setBackgroundColor(Color.parseColor("#B3333333"));
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding / 2, padding, padding / 2);
        addView(content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int index = (int) e.getX();
        String label = index >= 0 && index < labels.size() ? labels.get(index) : "";
        content.setText(label + "：" + (int) e.getY());
        super.refreshContent(e, highlight);
    }
}
