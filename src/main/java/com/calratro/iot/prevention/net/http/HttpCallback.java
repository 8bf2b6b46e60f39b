package com.calratro.iot.prevention.net.http;

import com.calratro.iot.prevention.vo.ResData;

/**
 * What an HttpRequestTask reports on the UI thread: the reply, then onFinish whatever it was.
 */
public interface HttpCallback {

    void onResult(ResData resData);

    void onFinish();
}
