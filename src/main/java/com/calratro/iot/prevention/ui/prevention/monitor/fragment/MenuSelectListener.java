/*
 * Maps drop-down selections on Fragment_MPRecycleCardView to query filters. Menu 0 sets pointType
 * and menu 1 sets partState, each from the item index. Then any pending request is cancelled and
 * the list is refreshed.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.hyg.dropdownmenu.DropDownMenu;

/**
 * 设备菜单选择
 */
class MenuSelectListener implements DropDownMenu.OnDefultMenuSelectListener {

    final Fragment_MPRecycleCardView fragment;

    MenuSelectListener(Fragment_MPRecycleCardView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectDefaultMenu(int menuIndex, int viewId, String itemText) {
        switch (menuIndex) {
            case 0:
                // Item 0 clears the filter to an empty string, and item 1 picks one fixed code.
                // Every index from 2 upward picks the other code, so index 3 behaves like index 2.
                if (viewId == 0) {
                    fragment.pointType = "";
                } else if (viewId == 1) {
                    fragment.pointType = "11001";
                } else {
                    fragment.pointType = "11101";
                }
                break;
            case 1:
                if (viewId == 0) {
                    fragment.partState = "";
                } else if (viewId == 1) {
                    fragment.partState = "0,2,3,4,5";
                } else {
                    fragment.partState = "1";
                }
                break;
            default:
                // Other menu indexes return before the cancel and refresh, so they change nothing.
                return;
        }
        // The pending data request is cancelled before onRefresh, so it does not also complete
        // after the new filter is applied.
        if (fragment.dataRequest != null) {
            fragment.dataRequest.cancel();
        }
        fragment.onRefresh();
    }
}
