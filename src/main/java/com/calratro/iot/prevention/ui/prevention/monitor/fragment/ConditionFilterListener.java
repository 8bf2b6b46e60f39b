/*
 * Takes a selection that is exactly one condition with widget 4 and stores the value under its
 * map's first key as the fragment's pointName. It then hides the keyboard and refreshes. Any other
 * selection is ignored.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.calratro.iot.prevention.widget.RDropmenu.ConditionVo;
import com.calratro.iot.prevention.widget.RDropmenu.RFilterQueryDropDownMenu;

import java.util.List;

/**
 * 筛选控制
 */
class ConditionFilterListener implements RFilterQueryDropDownMenu.ConditionSelectListener {

    final Fragment_MPRecycleCardView fragment;

    ConditionFilterListener(Fragment_MPRecycleCardView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConditionSelected(List<ConditionVo> conditionVos) {
        if (conditionVos != null && conditionVos.size() == 1 && conditionVos.get(0).getWidget() == 4) {
            // The key is the first one in the map's key-set iteration order; with a single entry
            // that is simply that entry.
            String key = conditionVos.get(0).getMap().keySet().toArray(new String[conditionVos.get(0).getMap().size()])[0];
            fragment.pointName = (String) conditionVos.get(0).getMap().get(key);
            fragment.hideSoftInput(fragment.filterMenu);
            fragment.onRefresh();
        }
    }
}
