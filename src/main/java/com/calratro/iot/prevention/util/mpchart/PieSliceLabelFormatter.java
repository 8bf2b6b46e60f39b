package com.calratro.iot.prevention.util.mpchart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 显示数量及百分比的自定义格式化类
 *  1、PieChart：巡更，巡更线路统计
 */
final class PieSliceLabelFormatter implements com.github.mikephil.charting.formatter.IValueFormatter {
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The first line is entry.getY() cast to int, the second the percent truncated. Three slices
        // of 33.3 show (33%) each, so the parts sum to 99.
        return (int)entry.getY() + System.getProperty("line.separator") + "(" + (int)value + "%)";
    }

}
