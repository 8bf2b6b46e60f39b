/*
 * Turns the drill-task detail response into banner thumbnails for DrillTaskDetailsActivity. Only a
 * non-null response with code 201 is parsed; its data becomes a DpDrillTaskVO that goes to
 * loadThumbs. onFinish dismisses the progress dialog without looking at the result.
 */
package com.calratro.iot.prevention.ui.prevention.drill;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.DpDrillTaskVO;
import com.calratro.iot.prevention.vo.ResData;

class DetailCallback implements HttpCallback {

    final DrillTaskDetailsActivity activity;

    DetailCallback(DrillTaskDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData resp) {
        if (null != resp && resp.getCode() == 201) {
            DpDrillTaskVO task = activity.parseObject(resp.getData(), DpDrillTaskVO.class);
            if (task != null) {
                activity.loadThumbs(task);
            }
        }
    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }
}
