package com.calratro.iot.prevention.http.task;

import com.calratro.iot.prevention.vo.ResData;

/**
 * What a batch of uploads reports on the UI thread: onStart before the first item, each item's
 * reply, then all replies together, and onFinished after success or failure alike.
 */
public interface BatchUploadCallback {

    void onStart();

    void onItemResult(ResData result);

    void onBatchResult(ResData[] results);

    void onFinished();
}
