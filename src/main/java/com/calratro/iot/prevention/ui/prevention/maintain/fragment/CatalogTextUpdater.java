/*
 * Reacts to each risk-point list it is handed by showing or hiding the fragment's letter side bar
 * and catalog label, and by putting the first item's initial into that label. It reads and writes
 * the package-visible view fields of DpDeviceFragment directly.
 */
package com.calratro.iot.prevention.ui.prevention.maintain.fragment;

import android.util.Log;
import android.view.View;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.ui.prevention.maintain.adapter.listener.RiskListCallback;
import com.calratro.iot.prevention.vo.DpRiskManageVO;

import java.util.List;
import java.util.Locale;

/**
 * 分类文字更新监听
 */
class CatalogTextUpdater implements RiskListCallback {
    final DpDeviceFragment fragment;

    CatalogTextUpdater(DpDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListLoaded(List<DpRiskManageVO> list) {
        // A null or empty list hides both views and leaves the label text as it was.
        if (list != null && list.size() != 0) {
            fragment.sideBar.setVisibility(View.VISIBLE);
            fragment.catalogText.setVisibility(View.VISIBLE);
            DpRiskManageVO item = list.get(0);
            if (item != null && StringUtils.isNotBlank(item.getSortKey())) {
                try {
                    // Upper-cases with the Chinese locale; for example, a first sort key of "beta"
                    // shows "B".
                    String catelog = item.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);
                    Log.d("device_catalog", "publishResults--" + catelog);
                    fragment.catalogText.setText(catelog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            fragment.sideBar.setVisibility(View.GONE);
            fragment.catalogText.setVisibility(View.GONE);
        }
    }


}
