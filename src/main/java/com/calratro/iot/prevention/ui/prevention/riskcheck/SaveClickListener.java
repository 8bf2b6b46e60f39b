/*
 * Validates the record text and saves a device check from the feedback screen: a blank record sets
 * an error on the input and stops; with no real photos submitDeviceCheck runs at once, otherwise a
 * progress dialog opens and the photo upload chain starts.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.view.View;

import java.util.ArrayList;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.vo.MultiMediaVo;

class SaveClickListener implements View.OnClickListener {

    final DeviceFeedbackUploadActivity activity;

    SaveClickListener(DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String suggest = activity.suggestInput.getText().toString();
        if (StringUtils.isBlank(suggest)) {
            activity.suggestInput.setError("记录不能为空！");
            activity.suggestInput.requestFocus();
            return;
        }
        //图片上传
        if (activity.photoAdapter.getCount() == 0 || (activity.photoAdapter.getCount() == 1 && ((MultiMediaVo) activity.photoAdapter.getItem(0)).getId() == -1)) {
            activity.submitDeviceCheck();
        } else {
            activity.updateProgressDialog("正在上传，请稍候...", false);
            // The upload chain ends in submitDeviceCheck for a save, with a fresh list of names.
            activity.checkUpload = true;
            activity.filePaths = new ArrayList<>();
            activity.uploadPhoto(((MultiMediaVo) activity.photoAdapter.getItem(0)).getMediaPath());
        }
    }
}
