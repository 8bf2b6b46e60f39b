package com.calratro.iot.prevention.util.login;

import com.calratro.iot.prevention.vo.ResData;

/**
 * What LoginHelper reports on the UI thread: the login reply (201 is success), then onFinish.
 */
public interface LoginResultCallback {

    void onResult(ResData resData);

    void onFinish();
}
