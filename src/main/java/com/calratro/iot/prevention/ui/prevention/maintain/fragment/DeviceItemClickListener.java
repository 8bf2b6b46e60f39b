/*
 * Handles a tap on a row of the device list in DpDeviceFragment by opening
 * DpMaintainDeviceTaskActivity for the tapped risk point.
 */
package com.calratro.iot.prevention.ui.prevention.maintain.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calratro.iot.prevention.ui.prevention.maintain.DpMaintainDeviceTaskActivity;
import com.calratro.iot.prevention.vo.DpRiskManageVO;

/**
 * 设备列表项点击事件
 */
class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    final DpDeviceFragment fragment;

    DeviceItemClickListener(DpDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The keyboard for the search field is hidden first, so it closes even when the tapped row
        // holds no item.
        fragment.hideSoftInput(fragment.searchEdit);
        DpRiskManageVO manageVO = (DpRiskManageVO) parent.getItemAtPosition(position);
        if (manageVO == null) {
            return;
        }
        DpMaintainDeviceTaskActivity.start(fragment.getActivity(),manageVO);
    }
}
