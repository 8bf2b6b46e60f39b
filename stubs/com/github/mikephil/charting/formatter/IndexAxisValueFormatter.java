package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MPAndroidChart IndexAxisValueFormatter: the label at x is the list entry at
 * index x (truncated toward zero); positions outside the list get "".
 */
public class IndexAxisValueFormatter implements IAxisValueFormatter {

    private final List<String> values;

    public IndexAxisValueFormatter(List<String> values) {
        this.values = new ArrayList<>(values);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = (int) value;
        if (value < 0 || index >= values.size()) {
            return "";
        }
        return values.get(index);
    }
}
