/*
 * After a device list loads on Fragment_DevicesList, shows the sidebar and catalog header only
 * when there are devices. The header is set to the upper-cased first character of the first
 * device's sort key. A blank sort key leaves the header text unchanged.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.util.Log;
import android.view.View;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.listener.DeviceListListener;
import com.calratro.iot.prevention.vo.DeviceVO;

import java.util.List;
import java.util.Locale;

/**
 * 目录展示
 */
class DeviceCatalogListener implements DeviceListListener {

    final Fragment_DevicesList fragment;

    DeviceCatalogListener(Fragment_DevicesList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDevicesLoaded(List<DeviceVO> deviceVOs) {
        // A null or empty list hides both views and returns before any index access.
        if(deviceVOs == null || deviceVOs.size() == 0) {
            fragment.sideBar.setVisibility(View.GONE);
            fragment.catalogText.setVisibility(View.GONE);
            return;
        } else {
            fragment.sideBar.setVisibility(View.VISIBLE);
            fragment.catalogText.setVisibility(View.VISIBLE);
        }
        DeviceVO deviceVO = deviceVOs.get(0);
        if(deviceVO != null && StringUtils.isNotBlank(deviceVO.getSortKey())) {
            try {
                // Upper-casing uses Locale.CHINA; e.g. sort key "abc" yields "A". Any exception
                // here is printed and swallowed, so the load callback still completes.
                String sortKey = deviceVO.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);
                Log.d("device_catalog", "publishResults--" + sortKey);
                fragment.catalogText.setText(sortKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
