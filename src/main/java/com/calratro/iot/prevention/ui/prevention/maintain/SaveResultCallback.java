/*
 * Ends a save of the repair form. Any code other than 201 only shows a failure toast and leaves
 * the screen open. Code 201 posts a TitleHolder refresh event, sets RESULT_OK for the caller and
 * closes the activity. The progress dialog is closed in onFinish.
 */
package com.calratro.iot.prevention.ui.prevention.maintain;

import android.app.Activity;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.event.TitleHolder;
import com.calratro.iot.prevention.vo.ResData;

import org.greenrobot.eventbus.EventBus;

class SaveResultCallback implements HttpCallback {
    final DpMaintainCommitActivity activity;

    SaveResultCallback(DpMaintainCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData result) {
        if (result.getCode() != 201) {
            activity.showToast("保存失败！");
        } else {
            activity.showToast("成功保存！");
            //发送事件消息，通知刷新
            EventBus.getDefault().post(new TitleHolder("event_refrsh"));
            //返回处理结果
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onFinish() {
        //关闭进度条
        activity.dismissProgressDialog();
    }
}
