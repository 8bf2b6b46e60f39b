/*
 * Drives the one-by-one photo upload for the device feedback screen. Each finished OSS put,
 * success or failure, is posted to the UI thread as an UploadResultTask. On success the file name
 * joins the activity's filePaths, the head photo is removed from the adapter and the new head is
 * uploaded, until the head is empty or the -1 placeholder; then the submit method chosen by
 * checkUpload and the feedback type runs. A failure toasts, dismisses the progress dialog and
 * stops the chain.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.calratro.iot.prevention.util.FileUtils;
import com.calratro.iot.prevention.vo.MultiMediaVo;
import com.calratro.iot.prevention.vo.enums.FeedbackType;

class OssUploadCallback implements OSSCompletedCallback {

    final DeviceFeedbackUploadActivity activity;

    OssUploadCallback(DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        // The casts assume each request sent with this callback is a put-object request; any other
        // type throws ClassCastException.
        onUploadSuccess((PutObjectRequest) request, (PutObjectResult) result);
    }

    @Override
    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
        onUploadFailure((PutObjectRequest) request, clientException, serviceException);
    }

    public void onUploadSuccess(PutObjectRequest request, PutObjectResult result) {
        // Adapter, list and dialog changes happen in UploadResultTask via runOnUiThread rather
        // than on the callback's thread.
        activity.runOnUiThread(new UploadResultTask(request, true));
    }

    public void onUploadFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // 请求异常
        if (clientException != null) {
            // 本地异常如网络异常等
            clientException.printStackTrace();
        }
        if (serviceException != null) {
            // 服务异常
            Log.e("ErrorCode", serviceException.getErrorCode());
            Log.e("RequestId", serviceException.getRequestId());
            Log.e("HostId", serviceException.getHostId());
            Log.e("RawMessage", serviceException.getRawMessage());
        }
        activity.runOnUiThread(new UploadResultTask(request, false));
    }

    class UploadResultTask implements Runnable {

        PutObjectRequest request;

        boolean success;

        public UploadResultTask(PutObjectRequest request, boolean success) {
            this.request = request;
            this.success = success;
        }

        @Override
        public void run() {
            if (success) {
                activity.filePaths.add(FileUtils.getFileName(request.getUploadFilePath()));
                // Removing index 0 makes the next photo the head; e.g. with photos A, B and the
                // placeholder, A's success leaves B at 0, and B's success leaves the placeholder,
                // which ends the chain.
                activity.photoAdapter.removeData(0);
                // 取下一条记录
                MultiMediaVo entity = (MultiMediaVo) activity.photoAdapter.getItem(0);
                if (null == entity || entity.getId() == -1) {
                    activity.dismissProgressDialog();
                    // checkUpload is set true by the save button and false by the report submit
                    // button, so it decides between the device check and the other two submits.
                    if (activity.checkUpload) {
                        activity.submitDeviceCheck();
                    } else if (FeedbackType.DEVICE_REPORT == FeedbackType.getFeedbackType(activity.feedbackType)) {
                        activity.submitComplaint();
                    } else { //保存设备维修
                        activity.submitRepair();
                    }
                } else {
                    activity.uploadPhoto(entity.getMediaPath());
                }
            } else {
                activity.showToast("上传失败！");
                activity.dismissProgressDialog();
            }
        }
    }
}
