/*
 * Hides the soft keyboard, using Fragment_RealTimeMonitor's filter menu view, whenever a drop-down
 * menu closes; opening a menu returns without action.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.hyg.dropdownmenu.DropDownMenu;

/**
 * 菜单展开关闭
 *
 */
class MonitorMenuToggleListener implements DropDownMenu.OnDefultMenuToggleListener {

    final Fragment_RealTimeMonitor fragment;

    MonitorMenuToggleListener(Fragment_RealTimeMonitor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void menuToggle(boolean opened) {
        if(opened) {
            return;
        }
        fragment.hideSoftInput(fragment.filterMenu);
    }
}
