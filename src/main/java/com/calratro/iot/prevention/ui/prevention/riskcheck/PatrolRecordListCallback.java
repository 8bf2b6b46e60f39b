/*
 * Fills the risk info dialog's task list from the patrol-record reply. On code 201 the data is
 * parsed into PatrolTaskRecordVO items and passed to riskInfoDialog; other codes change nothing.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.PatrolTaskRecordVO;
import com.calratro.iot.prevention.vo.ResData;

import java.util.List;

class PatrolRecordListCallback implements HttpCallback {

    final RiskCheckActivity activity;

    PatrolRecordListCallback(RiskCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData res) {
        if (res.getCode() == 201) {
            List<PatrolTaskRecordVO> list = activity.parseList(res.getData(), PatrolTaskRecordVO.class);
            // If riskInfoDialog is null, the parsed list is dropped and nothing keeps it for
            // later.
            if (activity.riskInfoDialog != null) {
                activity.riskInfoDialog.setTaskList(list);
            }
        }
    }

    @Override
    public void onFinish() {

    }
}
