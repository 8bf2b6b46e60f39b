/*
 * Handles filter conditions on Fragment_RealTimeMonitor. A single widget-4 condition filters the
 * adapter by its value and hides the keyboard. Any other selection, including null, cancels the
 * pending device request and reloads the devices.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.calratro.iot.prevention.widget.RDropmenu.ConditionVo;
import com.calratro.iot.prevention.widget.RDropmenu.RFilterQueryDropDownMenu;

import java.util.List;

/**
 * 监听筛选条件变化
 */
class MonitorFilterListener implements RFilterQueryDropDownMenu.ConditionSelectListener {

    final Fragment_RealTimeMonitor fragment;

    MonitorFilterListener(Fragment_RealTimeMonitor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConditionSelected(List<ConditionVo> conditionVos) {
        if (conditionVos != null && conditionVos.size() == 1 && conditionVos.get(0).getWidget() == 4) {
            // The filter text is the value under the first key in the map's iteration order.
            String key = conditionVos.get(0).getMap().keySet().toArray(new String[conditionVos.get(0).getMap().size()])[0];
            fragment.adapter.getFilter().filter((String) conditionVos.get(0).getMap().get(key));
            fragment.hideSoftInput(fragment.filterMenu);
        } else {
            if (fragment.deviceRequest != null) {
                fragment.deviceRequest.cancel();
            }
            fragment.loadDevices();
        }
    }
}
