/*
 * Runs after ShareQrTask succeeds and shows the QR image stored at the activity's qrCodePath.
 */
package com.calratro.iot.prevention.ui.mine;

class ShareCompleteRunnable implements Runnable {
    final ShareQrTask task;

    ShareCompleteRunnable(ShareQrTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.showQrCode(task.activity.qrCodePath);
    }
}
