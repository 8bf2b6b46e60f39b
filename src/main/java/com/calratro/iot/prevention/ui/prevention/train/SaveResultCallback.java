/*
 * Reacts to the add-training screen's save request. On code 201 it posts a "training_refrsh"
 * TitleHolder, confirms the save and closes the screen; any other code only shows a failure toast.
 * The progress dialog closes in onFinish either way.
 */
package com.calratro.iot.prevention.ui.prevention.train;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.event.TitleHolder;
import com.calratro.iot.prevention.vo.ResData;

import org.greenrobot.eventbus.EventBus;

class SaveResultCallback implements HttpCallback {
    final AddTrainingDutailsActivity activity;

    SaveResultCallback(AddTrainingDutailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData data) {
        if (data.getCode() != 201) {
            activity.showToast("保存失败！");
        } else {
            // TrainingDutiesListActivity subscribes to this title and reloads its list from page
            // one when it arrives.
            EventBus.getDefault().post(new TitleHolder("training_refrsh"));
            activity.showToast("成功保存！");
            activity.finish();
        }
    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }
}
