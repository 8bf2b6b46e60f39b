/*
 * Returns an empty string for every point, so the line chart filled by
 * PatrolChartBuilder.fillLineData draws no value text beside its points.
 */
package com.calratro.iot.prevention.util.mpchart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 不显示数值的自定义格式化类
 *  1、LineChart：隐患统计
 */
final class BlankLineValueFormatter implements com.github.mikephil.charting.formatter.IValueFormatter {
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return "";
    }
}
