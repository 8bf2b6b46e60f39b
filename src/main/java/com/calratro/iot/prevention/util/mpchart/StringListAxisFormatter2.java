/*
 * Maps a float position to the label at that index of the constructor's list, or to an empty
 * string outside it.
 */
package com.calratro.iot.prevention.util.mpchart;

import com.github.mikephil.charting.b.e;
import com.github.mikephil.charting.components.a_2;

import java.util.List;

/**
 * 自定义格式化
 */
public class StringListAxisFormatter2 implements e {
    private List<String> labels;

    public StringListAxisFormatter2(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String a(float value, a_2 axis) {
        // The cast truncates, so 2.7 reads label 2; the sign check matters because (int)-0.5 is 0
        // and would otherwise show label 0.
        if(labels.size() > (int)value&&!(value<0)) {
            return labels.get((int)value);
        }
        else
        {
            return "";
        }
    }
}
