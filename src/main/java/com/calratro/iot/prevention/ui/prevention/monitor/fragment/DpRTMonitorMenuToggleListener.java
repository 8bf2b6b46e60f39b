/*
 * Calls DpRTMonitorFragment.hideMenu whenever the drop-down menu reports it was closed; an opening
 * toggle is ignored.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.view.View;

import com.hyg.dropdownmenu.DropDownMenu;

/**
 * 监听下拉菜单打开/关闭事件
 *
 */
class DpRTMonitorMenuToggleListener implements DropDownMenu.OnDefultMenuToggleListener {

    private final DpRTMonitorFragment fragment;

    DpRTMonitorMenuToggleListener(DpRTMonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void menuToggle(boolean show) {
        if (!show) {
            // dropDownMenu is cast to View because hideMenu takes a View.
            this.fragment.hideMenu((View) this.fragment.dropDownMenu);
        }
    }
}
