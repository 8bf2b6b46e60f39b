/*
 * Stores the repair detail on the commit activity. A null reply, or any code other than 201,
 * leaves repairVO as it was; otherwise the parsed DeviceRepairRiskVo replaces it. onFinish does
 * nothing, so this callback closes no progress dialog.
 */
package com.calratro.iot.prevention.ui.prevention.maintain;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.DeviceRepairRiskVo;
import com.calratro.iot.prevention.vo.ResData;

/**
 * 维修单详情
 */
class RepairDetailCallback implements HttpCallback {
    final DpMaintainCommitActivity activity;

    RepairDetailCallback(DpMaintainCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData result) {
        if(result==null || result.getCode()!=201){
            return;
        }
        activity.repairVO = activity.parseObject(result.getData(),DeviceRepairRiskVo.class);
    }

    @Override
    public void onFinish() {

    }
}
