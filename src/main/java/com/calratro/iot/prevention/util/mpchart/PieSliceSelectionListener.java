/*
 * Relays slice taps on the device pie chart to a PlanDeviceListener: the object stored on the
 * selected entry is cast to PlanDeviceVo and passed on only when it is non-null, and clearing the
 * selection does nothing.
 */
package com.calratro.iot.prevention.util.mpchart;

import com.calratro.iot.prevention.listener.PlanDeviceListener;
import com.calratro.iot.prevention.vo.PlanDeviceVo;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

final class PieSliceSelectionListener implements com.github.mikephil.charting.listener.OnChartValueSelectedListener {

    final PlanDeviceListener callback;

    PieSliceSelectionListener(final PlanDeviceListener callback) {
        this.callback = callback;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The cast matches the PlanDeviceVo that PatrolChartBuilder.fillDevicePieData stores on
        // each slice entry.
        PlanDeviceVo vo = (PlanDeviceVo) e.j();
        if(vo != null) {
            callback.onPlanDeviceLoaded(vo);
        }
    }

    @Override
    public void onNothingSelected() {

    }

}
