/*
 * Reacts to a selection in the first drop-down menu by storing the chosen building id on
 * Fragment_RealTimeMonitor and reloading its devices. Other menu indexes are ignored.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.calratro.iot.prevention.vo.BuildingVO;
import com.hyg.dropdownmenu.DropDownMenu;

/**
 * 楼栋菜单选择
 *
 */
class BuildingMenuListener implements DropDownMenu.OnDefultMenuSelectListener {

    final Fragment_RealTimeMonitor fragment;

    BuildingMenuListener(Fragment_RealTimeMonitor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectDefaultMenu(int menuIndex, int viewId, String itemText) {
        switch (menuIndex) {
            case 0:
                // Item 0 maps to id "0", and item n maps to the building at index n-1 of
                // getBuildings(). Reselecting the current id returns early and sends no request.
                if(viewId == 0) {
                    if(fragment.buildingId.equals("0")) {
                        return;
                    }
                    fragment.buildingId = "0";
                } else {
                    String id = ((BuildingVO) fragment.getBuildings().get(viewId - 1)).getId();
                    if(fragment.buildingId.equals(id)) {
                        return;
                    }
                    fragment.buildingId = id;
                }
                break;
            default:
                return;
        }
        // The pending device request is cancelled before the new load, so the earlier request does
        // not also complete into the list.
        if (fragment.deviceRequest != null) {
            fragment.deviceRequest.cancel();
        }
        fragment.loadDevices();
    }

}
