/*
 * Acts only on a response with code 201. The data string is parsed as JSON, expireTime and
 * accessToken are written to preferences, and the token is also set on the open SDK from
 * SystemApplication. Other codes leave stored values unchanged, and onFinish does nothing.
 */
package com.calratro.iot.prevention.ui.main;

import com.alibaba.fastjson.JSONObject;
import com.calratro.iot.prevention.app.SystemApplication;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.ResData;

/**
 * 接收服务端返回的accessToken，保存到本地和SystemApplication中
 */
class TokenCallback implements HttpCallback {
    final MainActivity activity;
    TokenCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData resData) {
        if (resData.getCode() != 201) {
            return;
        }
        JSONObject json = JSONObject.parseObject(resData.getData());
        String expireTime = json.getString("expireTime");
        String accessToken = json.getString("accessToken");
        // expireTime is stored as the raw string received, without being parsed.
        activity.getPrefUtil().saveString("expireTime", expireTime);
        activity.getPrefUtil().saveString("accessToken", accessToken);
        SystemApplication.getOpenSdk().setAccessToken(accessToken);
    }

    @Override
    public void onFinish() {

    }
}
