/*
 * Handles the response to a training-duty details request. When the code is 201, it parses the
 * payload into a DpTrainingDutyVO and hands it to the activity's startThumbLoading. A null
 * response, any other code or an unparsable payload leaves the screen unchanged, and onFinish
 * closes the progress dialog in every case.
 */
package com.calratro.iot.prevention.ui.prevention.train;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.DpTrainingDutyVO;
import com.calratro.iot.prevention.vo.ResData;

class DetailDataCallback implements HttpCallback {

    final TrainingDutieDetailsActivity activity;

    DetailDataCallback(TrainingDutieDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData data) {

        if (data != null && data.getCode() == 201) {
            DpTrainingDutyVO parent = (DpTrainingDutyVO) activity.parseObject(data.getData(), DpTrainingDutyVO.class);
            if (parent != null) {
                activity.startThumbLoading(parent);
            }
        }
    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }
}
