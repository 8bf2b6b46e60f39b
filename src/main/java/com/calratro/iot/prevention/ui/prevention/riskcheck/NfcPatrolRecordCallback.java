/*
 * Loads patrol task records for the NFC inspect screen into its risk info dialog when the reply
 * has code 201; other codes are dropped without any message.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.PatrolTaskRecordVO;
import com.calratro.iot.prevention.vo.ResData;

import java.util.List;

class NfcPatrolRecordCallback implements HttpCallback {

    final NFCInspectActivity activity;

    NfcPatrolRecordCallback(NFCInspectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData result) {
        if (result.getCode() == 201) {
            List<PatrolTaskRecordVO> taskResultVOs =
                    activity.parseList(result.getData(), PatrolTaskRecordVO.class);
            // When the dialog does not exist yet, the parsed list is discarded rather than kept.
            if (null != activity.riskInfoDialog) {
                activity.riskInfoDialog.setTaskList(taskResultVOs);
            }
        }
    }

    @Override
    public void onFinish() {

    }
}
