/*
 * Handles the response to the risk point details request. On a 201 code it parses the data into a
 * DpRiskManageVO, stores it on the activity and asks the activity to show the details. onFinish
 * closes the progress dialog whatever the outcome.
 */
package com.calratro.iot.prevention.ui.prevention.riskmanage;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.DpRiskManageVO;
import com.calratro.iot.prevention.vo.ResData;

/**
 * 风险点详情请求回调
 */
class RiskManageDataCallback implements HttpCallback {

    final RiskManageDetailsActivity activity;
    RiskManageDataCallback(RiskManageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData resData) {
        // 201 is the only code treated as success; a null response or any other code leaves the
        // activity unchanged.
        if (resData != null && resData.getCode() == 201) {
            DpRiskManageVO riskManage = (DpRiskManageVO) activity.parseObject(resData.getData(), DpRiskManageVO.class);
            // A parse that yields null also keeps the previous riskManage and display.
            if (riskManage!=null) {
                activity.riskManage = riskManage;
                activity.showDetails();
            }
        }
    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }
}
