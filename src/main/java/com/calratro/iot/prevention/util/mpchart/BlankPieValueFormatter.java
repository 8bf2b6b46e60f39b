/*
 * Returns an empty string for every slice, so the patrolled-versus-remaining pie filled by
 * PatrolChartBuilder.fillPatrolPieData shows no value text.
 */
package com.calratro.iot.prevention.util.mpchart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 不显示数值的自定义格式化类
 *  1、PieChart：巡更/检查方式
 */
final class BlankPieValueFormatter implements com.github.mikephil.charting.formatter.IValueFormatter {
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return "";
    }
}
