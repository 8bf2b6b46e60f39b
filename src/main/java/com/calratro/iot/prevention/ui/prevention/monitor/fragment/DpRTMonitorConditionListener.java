/*
 * Applies filter conditions chosen in DpRTMonitorFragment's drop-down menu. A lone widget-4
 * condition filters the adapter locally and hides the menu; any other selection cancels the
 * running devices request and refreshes from the server.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.view.View;

import com.calratro.iot.prevention.widget.RDropmenu.ConditionVo;
import com.calratro.iot.prevention.widget.RDropmenu.RFilterQueryDropDownMenu;

import java.util.List;

/**
 * 筛选结果监听
 *
 */
class DpRTMonitorConditionListener implements RFilterQueryDropDownMenu.ConditionSelectListener {
    private final DpRTMonitorFragment fragment;

    DpRTMonitorConditionListener(DpRTMonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConditionSelected(List<ConditionVo> conditionList) {
        // Only a non-null list of exactly one widget-4 condition takes the local path; null, empty
        // or multi-condition lists reload instead.
        if (conditionList != null && conditionList.size() == 1 && conditionList.get(0).getWidget() == 4) {
            String[] keys = new String[conditionList.get(0).getMap().keySet().size()];
            keys = conditionList.get(0).getMap().keySet().toArray(keys);
            // The value stored under the map's first key is used as the filter code.
            String code = conditionList.get(0).getMap().get(keys[0]);
            this.fragment.adapter.getFilter().filter(code);
            this.fragment.hideMenu((View) this.fragment.dropDownMenu);
        } else {
            //重置加载
            if (this.fragment.devicesRequest != null) {
                this.fragment.devicesRequest.cancel();
            }
            this.fragment.onRefresh();
        }
    }
}
