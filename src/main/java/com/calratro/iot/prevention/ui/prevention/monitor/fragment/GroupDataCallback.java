/*
 * After Fragment_RealTimeMonitor's device list loads, chooses which group of the expandable list
 * to open, guided by the fragment's expandedPosition. For a small list with a remembered position,
 * it takes the device at that position, copies its measure points onto the entry with the same id
 * and opens that entry. Otherwise it reopens the remembered position if it still exists, or falls
 * back to the first group.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.calratro.iot.prevention.listener.FireDeviceListListener;
import com.calratro.iot.prevention.vo.FireFightingDeviceVO;

import java.util.List;

/**
 * 设备列表加载后，重新定位展开的分组
 */
class GroupDataCallback implements FireDeviceListListener {

    final Fragment_RealTimeMonitor fragment;

    GroupDataCallback(Fragment_RealTimeMonitor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFireDevicesLoaded(List<FireFightingDeviceVO> fireFightingDeviceVOs) {
        // A null or empty list returns at once, so no expandGroup call is made.
        if(fireFightingDeviceVOs == null || fireFightingDeviceVOs.size() == 0) {
            return;
        }
        // The search runs only when the remembered position is 0 to 19 and there are fewer than 50
        // groups: e.g. position 5 with 30 groups qualifies, position 25 does not.
        if (fragment.expandedPosition >= 0 && fragment.expandedPosition < 20
                && fragment.adapter.getGroupCount() < 50) {
            // 刷新设备，重新定位展开位置
            FireFightingDeviceVO temp;
            int deviceIndex = 0;
            boolean isFind = false;
            // A position beyond the current group count skips the search, leaving isFind false.
            if (fragment.expandedPosition < fragment.adapter.getGroupCount()) {
                temp = (FireFightingDeviceVO) fragment.adapter.getGroup(fragment.expandedPosition);
                if (temp.getMeasurePoints() != null
                    && temp.getMeasurePoints().size() > 0) {
                    List<FireFightingDeviceVO> group = fragment.adapter.getDatas();
                    // 查找原来展开的设备
                    for (FireFightingDeviceVO vo : group) {
                        if (vo.getId().equals(temp.getId())) {
                            // 将原来展开的设备的测点拷贝到新设备上
                            vo.setMeasurePoints(temp.getMeasurePoints());
                            isFind = true;
                            break;
                        }
                        deviceIndex++;
                    }
                }
            }
            // With no match, the remembered position is opened if it still exists, else group 0.
            if(!isFind) {
                if(fragment.adapter.getGroupCount() > fragment.expandedPosition) {
                    fragment.expandListView.expandGroup(fragment.expandedPosition);
                } else {
                    fragment.expandListView.expandGroup(0);
                }
            } else {
                fragment.expandListView.expandGroup(deviceIndex);
            }
        } else {
            // 定位在默认展开的设备
            if (fragment.expandedPosition == -2) {
                fragment.expandListView.expandGroup(0);
            } else if (fragment.adapter.getGroupCount() > fragment.expandedPosition) {
                if (fragment.expandedPosition >= 0) {
                    // 展开设备
                    fragment.expandListView.expandGroup(fragment.expandedPosition);
                }
            } else {
                // 默认展开第一个
                fragment.expandListView.expandGroup(0);
            }
        }
    }
}
