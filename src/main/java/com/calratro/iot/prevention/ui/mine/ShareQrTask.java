/*
 * Renders ShareActivity's share URL as a 550 by 550 QR image with the launcher icon as its logo,
 * saves it to qrCodePath, then hands display over to the UI thread.
 */
package com.calratro.iot.prevention.ui.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.util.QrCodeUtils;

/**
 * 二维码创建
 */
class ShareQrTask implements Runnable {
    final ShareActivity activity;

    ShareQrTask(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        boolean result = QrCodeUtils.createQrImage(activity.shareUrl, 550, 550, logo, activity.qrCodePath);
        // On failure nothing is posted, so no QR code is shown.
        if (result) {
            activity.runOnUiThread(new ShareCompleteRunnable(this));
        }
    }
}
