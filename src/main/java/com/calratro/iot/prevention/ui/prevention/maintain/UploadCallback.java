/*
 * Drives the one-at-a-time image upload that comes before a repair form is submitted. Each
 * finished upload, whether it succeeded or failed, is cast to the put-object types and handed to
 * the UI thread as an UploadResultTask. On success, the object key is recorded, the first adapter
 * item is removed and the next item is uploaded. This repeats until the list is empty or only the
 * id -1 item is left, and then the form is submitted. A failure stops the chain with a toast.
 */
package com.calratro.iot.prevention.ui.prevention.maintain;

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

class UploadCallback implements OSSCompletedCallback {
    final DpMaintainCommitActivity activity;

    UploadCallback(DpMaintainCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
        // The casts require that only PutObjectRequest uploads report to this callback; any other
        // request type would throw ClassCastException.
        onUploadFailure((PutObjectRequest) request, clientExcepion, serviceException);
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        onUploadSuccess((PutObjectRequest) request, (PutObjectResult) result);
    }

    public void onUploadSuccess(PutObjectRequest request, PutObjectResult result) {
        // The result is handled through runOnUiThread because the task changes the adapter, the
        // progress dialog and the activity state, which belong to the UI thread.
        activity.runOnUiThread(new UploadResultTask(request, true));
    }

    public void onUploadFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        // 请求异常
        if (clientExcepion != null) {
            // 本地异常如网络异常等
            clientExcepion.printStackTrace();
        }
        if (serviceException != null) {
            // 服务异常
            Log.e("ErrorCode", serviceException.getErrorCode());
            Log.e("RequestId", serviceException.getRequestId());
            Log.e("HostId", serviceException.getHostId());
            Log.e("RawMessage", serviceException.getRawMessage());
        }
        // Failures also go to the UI thread, after the exception details are logged.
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
            // The file just uploaded is taken to be adapter position 0: its key is saved and that
            // entry is removed, so position 0 then holds the next file. For example, with items
            // [a, b, +], finishing a leaves [b, +] and b is uploaded next; after b, only [+] with
            // id -1 remains, so the progress dialog closes and submitRepairForm runs.
            if (success) {
                //保存objectKey
                activity.uploadedPaths.add(FileUtils.toObjectKey(request.getUploadFilePath()));
                //删除已上传的图片数据
                activity.mediaAdapter.removeData(0);
                //取得待上传的图片列表中的第一项
                MultiMediaVo info = (MultiMediaVo) activity.mediaAdapter.getItem(0);
                //列表中无后续数据（或列表只有1项“+”号），则表示图片上传完毕；
                if (info == null || info.getId() == -1) {
                    //关闭进度条
                    activity.dismissProgressDialog();
                    //图片上传完毕后，提交维修单据；
                    activity.submitRepairForm();
                } else {
                    // Only the path is passed; the entry stays at position 0 until its own
                    // successful upload removes it.
                    activity.uploadImage(info.getMediaPath());
                }
            } else {
                // On failure, the keys already saved and the items still in the list are kept as
                // they are, and neither another upload nor the form submit is started.
                activity.showToast("上传失败！");
                //关闭进度条，停止图片上传
                activity.dismissProgressDialog();
            }
        }

    }
}
