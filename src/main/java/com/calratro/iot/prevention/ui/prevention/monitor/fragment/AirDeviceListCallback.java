/*
 * Picks which device group of FragmentJianCeAir's expandable list to open once a device load
 * finishes, reading and writing the fragment's expandedPosition, deviceAdapter and expandList
 * directly. The delivered list only decides whether to run; positions come from the adapter, and
 * opening a group is what lets an expand listener such as AirGroupExpandListener load its points.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.calratro.iot.prevention.listener.FireDeviceListListener;
import com.calratro.iot.prevention.vo.FireFightingDeviceVO;

import java.util.List;

/**
 * 设备列表加载完成后回调监听类
 */
class AirDeviceListCallback implements FireDeviceListListener {
    final FragmentJianCeAir fragment;

    AirDeviceListCallback(FragmentJianCeAir fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFireDevicesLoaded(List<FireFightingDeviceVO> vos) {
        // A null or empty result expands nothing and leaves expandedPosition as it was.
        if (vos == null || vos.size() == 0) {
            return;
        }
        //expandedPosition表示刷新前展开节点的下标，在刷新的时候用来设为listview展开元素的下标
        if (fragment.expandedPosition >= 0 && fragment.expandedPosition < 20 && fragment.deviceAdapter.getGroupCount() < 50) {
            boolean hasData = false;
            int hasDataIndex = 0;
            if (fragment.expandedPosition < fragment.deviceAdapter.getGroupCount()) {
                FireFightingDeviceVO dataVO = (FireFightingDeviceVO) fragment.deviceAdapter.getGroup(fragment.expandedPosition);
                if (dataVO.getMeasurePoints() != null && dataVO.getMeasurePoints().size() > 0) {
                    int dex = 0;
                    // Finds the first item in getDatas() with the expanded group's id, carries its
                    // measure points over, and keeps that index to expand instead.
                    for (FireFightingDeviceVO vo : fragment.deviceAdapter.getDatas()) {
                        if (vo.getId().equals(dataVO.getId())) {
                            vo.setMeasurePoints(dataVO.getMeasurePoints());
                            hasData = true;
                            hasDataIndex = dex;
                            break;
                        }
                        dex++;
                    }
                }
            }
            if (!hasData) {
                if (fragment.deviceAdapter.getGroupCount() > fragment.expandedPosition) {
                    fragment.expandList.expandGroup(fragment.expandedPosition);
                } else {
                    fragment.expandList.expandGroup(0);
                }
            } else {
                fragment.expandList.expandGroup(hasDataIndex);
            }
        } else {
            // Outside the restore range, -2 opens the first group, -1 and other negatives expand
            // nothing, and a position past the end, such as 25 in 10 groups, falls back to 0.
            if (fragment.expandedPosition == -2) {  //默认展开第一个
                fragment.expandList.expandGroup(0);
            } else {
                if (fragment.deviceAdapter.getGroupCount() > fragment.expandedPosition) {
                    if (fragment.expandedPosition >= 0)
                        fragment.expandList.expandGroup(fragment.expandedPosition);
                } else {
                    fragment.expandList.expandGroup(0);
                }
            }
        }
    }


}
