/*
 * Validates and submits a report or repair from the feedback screen. A blank record sets an error
 * on the input and stops. With no real photos the matching submit runs at once; otherwise a
 * progress dialog opens, checkUpload is cleared, filePaths is reset and the first photo's upload
 * starts the chain that ends in submitComplaint or submitRepair.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.view.View;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.vo.MultiMediaVo;
import com.calratro.iot.prevention.vo.enums.FeedbackType;

import java.util.ArrayList;

class ReportSubmitClickListener implements View.OnClickListener {

    final DeviceFeedbackUploadActivity activity;

    ReportSubmitClickListener(DeviceFeedbackUploadActivity activity) {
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
        if (FeedbackType.DEVICE_REPORT == FeedbackType.getFeedbackType(activity.feedbackType)) {
            // No real photos means an empty adapter or only the -1 placeholder; one photo plus the
            // placeholder gives count 2 and starts an upload.
            if (activity.photoAdapter.getCount() == 0 || (activity.photoAdapter.getCount() == 1 && ((MultiMediaVo) activity.photoAdapter.getItem(0)).getId() == -1)) {
                activity.submitComplaint();
            } else {
                activity.updateProgressDialog("正在上传，请稍候...", false);
                // checkUpload must be false so the upload chain picks complaint or repair by
                // feedback type instead of the device check.
                activity.checkUpload = false;
                activity.filePaths = new ArrayList<>();
                activity.uploadPhoto(((MultiMediaVo) activity.photoAdapter.getItem(0)).getMediaPath());
            }
        } else {
            // Every non-report feedback type takes this branch and ends in submitRepair.
            if (activity.photoAdapter.getCount() == 0 || (activity.photoAdapter.getCount() == 1 && ((MultiMediaVo) activity.photoAdapter.getItem(0)).getId() == -1)) {
                activity.submitRepair();
            } else {
                activity.updateProgressDialog("正在上传，请稍候...", false);
                activity.checkUpload = false;
                activity.filePaths = new ArrayList<>();
                activity.uploadPhoto(((MultiMediaVo) activity.photoAdapter.getItem(0)).getMediaPath());
            }
        }
    }
}
