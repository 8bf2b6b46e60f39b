/*
 * Puts the DeviceRepairRiskVo rows from a response into Fragment_Statistics_HiddenDanger's
 * adapter. Only code 201 is handled. Any other code, or a null parse result, leaves the current
 * rows in place. onFinish calls the fragment's loadMoreHelper.b() with no condition.
 */
package com.calratro.iot.prevention.ui.statistics.fragment;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.DeviceRepairRiskVo;
import com.calratro.iot.prevention.vo.ResData;

import java.util.List;

class HiddenDangerDataCallback implements HttpCallback {

    final Fragment_Statistics_HiddenDanger owner;

    HiddenDangerDataCallback(Fragment_Statistics_HiddenDanger owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(ResData data) {
        if (data.getCode() == 201) {
            List<DeviceRepairRiskVo> dataList = owner.parseList(data.getData(), DeviceRepairRiskVo.class);
            if (dataList != null) {
                owner.adapter.replaceData(dataList);
            }
        }
    }

    @Override
    public void onFinish() {
        owner.loadMoreHelper.b();
    }
}
