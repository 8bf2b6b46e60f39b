/*
 * Hides the soft keyboard, using Fragment_MPRecycleCardView's filter menu view, when a drop-down
 * menu closes; opening a menu does nothing.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.hyg.dropdownmenu.DropDownMenu;

/**
 * 设备菜单展开关闭
 */
class MenuToggleListener implements DropDownMenu.OnDefultMenuToggleListener {

    final Fragment_MPRecycleCardView fragment;

    MenuToggleListener(Fragment_MPRecycleCardView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void menuToggle(boolean opened) {
        if (opened) {
            return;
        }
        fragment.hideSoftInput(fragment.filterMenu);
    }
}
