/*
 * Applies drop-down menu choices in DpRTMonitorFragment. Only menu index 0 acts: it sets
 * buildingId, and a changed id cancels the devices request and refreshes the list; index 1 and any
 * other index are ignored.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.calratro.iot.prevention.vo.BuildingVO;
import com.hyg.dropdownmenu.DropDownMenu;

/**
 * 监听下拉菜单选择事件
 *
 */
class DpRTMonitorMenuSelectListener implements DropDownMenu.OnDefultMenuSelectListener {

    private final DpRTMonitorFragment fragment;

    DpRTMonitorMenuSelectListener(DpRTMonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectDefaultMenu(int index, int position, String filterStr) {
        boolean action = false;
        switch (index) {
            //位置
            case 0:
                // Row 0 stands for all buildings as id "0"; row n maps to getBuildings() item n-1,
                // e.g. row 3 picks the third building.
                if (position == 0) {
                    //全部
                    if (!this.fragment.buildingId.equals("0")) {
                        this.fragment.buildingId = "0";
                        action = true;
                    }
                } else {
                    BuildingVO buildingVO = this.fragment.getBuildings().get(position - 1);
                    // Choosing the building already selected leaves action false, so no reload
                    // follows.
                    if (!this.fragment.buildingId.equals(buildingVO.getId())) {
                        this.fragment.buildingId = buildingVO.getId();
                        action = true;
                    }
                }
                break;
            case 1:
                break;
            default:
                break;
        }
        // Reload only when the building id actually changed; any running devices request is
        // cancelled before the list reloads from its first page.
        if (action) {
            if (this.fragment.devicesRequest != null) {
                this.fragment.devicesRequest.cancel();
            }
            this.fragment.onRefresh();
        }
    }
}
