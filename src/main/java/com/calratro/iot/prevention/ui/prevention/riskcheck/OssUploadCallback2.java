/*
 * Uploads OpinionActivity's media to Alibaba Cloud OSS one item at a time, then submits the
 * opinion. Each OSS completion becomes an UploadResultHandler run on the UI thread. A success
 * records the file name and removes the finished entry, then either uploads the next one or
 * dismisses the progress dialog and calls submitOpinion. A failure ends the chain with a toast.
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

/**
 * 阿里云OSS上传回调
 */
class OssUploadCallback2 implements OSSCompletedCallback {

    final OpinionActivity activity;

    OssUploadCallback2(OpinionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(OSSRequest request, ClientException e, ServiceException e1) {
        // The casts assume each request using this callback is a PutObjectRequest; any other type
        // throws ClassCastException.
        onUploadFailure((PutObjectRequest) request, e, e1);
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        onUploadSuccess((PutObjectRequest) request, (PutObjectResult) result);
    }

    public void onUploadSuccess(PutObjectRequest put, PutObjectResult result) {
        // Adapter and dialog changes are posted through runOnUiThread rather than done in the OSS
        // callback.
        activity.runOnUiThread(new UploadResultHandler(put, true));
    }

    public void onUploadFailure(PutObjectRequest put, ClientException e, ServiceException e1) {
        // 请求异常
        if (e != null) {
            // 本地异常如网络异常等
            e.printStackTrace();
        }
        // Either exception may be null, so each is checked on its own; ServiceException holds the
        // server-side details logged below.
        if (e1 != null) {
            // 服务异常
            Log.e("ErrorCode", e1.getErrorCode());
            Log.e("RequestId", e1.getRequestId());
            Log.e("HostId", e1.getHostId());
            Log.e("RawMessage", e1.getRawMessage());
        }
        activity.runOnUiThread(new UploadResultHandler(put, false));
    }

    class UploadResultHandler implements Runnable {

        PutObjectRequest request;

        boolean success;

        public UploadResultHandler(PutObjectRequest request, boolean success) {
            this.request = request;
            this.success = success;
        }

        @Override
        public void run() {
            if (success) {
                // The item being uploaded is always at position 0, so after its name is recorded,
                // removing index 0 moves the next item up.
                activity.uploadedFileNames.add(FileUtils.getFileName(request.getUploadFilePath()));
                activity.mediaAdapter.removeData(0);
                MultiMediaVo uploadMedia = (MultiMediaVo) activity.mediaAdapter.getItem(0);
                // Example: for [A, B, entry with id -1], A's success uploads B, and B's success
                // reaches the id -1 entry and submits; an empty adapter also submits.
                if (uploadMedia == null || uploadMedia.getId() == -1) {
                    activity.dismissProgressDialog();
                    activity.submitOpinion();
                } else {
                    activity.uploadFile(uploadMedia.getMediaPath());
                }
            } else {
                // A failed item stays at position 0, and names from earlier successes remain in
                // uploadedFileNames.
                activity.showToast("上传失败！");
                activity.dismissProgressDialog();
            }
        }
    }
}
