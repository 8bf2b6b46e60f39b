/*
 * Maps an axis value to a label by truncating it to an index into the given list, so 2.7 reads
 * labels.get(2); any index below 0 or past the list's end yields an empty string.
 */
package com.calratro.iot.prevention.util.mpchart;

import com.github.mikephil.charting.components.AxisBase;

import java.util.List;

/**
 * XAxis value formatter
 */
public class StringListAxisFormatter implements com.github.mikephil.charting.formatter.IAxisValueFormatter {

    private List<String> labels;

    public StringListAxisFormatter(List<String> labels)
    {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int intervalIndex = (int)value;
        if(intervalIndex < 0 || intervalIndex >= labels.size()) {
            return "";
        } else {
            return labels.get(intervalIndex);
        }
    }

}
