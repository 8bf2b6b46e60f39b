/*
 * Turns one update-check reply into exactly one toast on the application context: a parse error or
 * a code other than 201 gives a failure message, otherwise versionCode decides between a
 * new-version toast and an up-to-date toast.
 */
package com.calratro.iot.prevention.widget;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calratro.iot.prevention.app.SystemApplication;
import com.calratro.iot.prevention.util.StorageUtils;

/**
 * Reads the update check's reply ({"code":201,"data":{"versionCode":..,"versionName":..,
 * "updateContent":..}}) and tells the user whether a newer version than the installed one is out.
 */
public class AppUpdateCallback implements com.xuexiang.xupdate.c.e.a_2 {

    @Override
    public void a(String result) {
        Context context = SystemApplication.getInstance();
        JSONObject reply;
        // Malformed JSON throws here, so it is routed to the error handler instead of crashing the
        // callback.
        try {
            reply = JSON.parseObject(result);
        } catch (RuntimeException e) {
            a(e);
            return;
        }
        if (reply == null || reply.getIntValue("code") != 201) {
            Toast.makeText(context, reply == null || reply.getString("message") == null
                    ? "检查更新失败" : reply.getString("message"), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject version = reply.getJSONObject("data");
        // fastjson's getIntValue gives 0 for a missing key, so an installed 12 against a reply of
        // 13 shows the new version, while a reply of 12 or a missing versionCode shows the
        // up-to-date toast.
        if (version != null && version.getIntValue("versionCode") > StorageUtils.getVersionCode(context)) {
            String content = version.getString("updateContent");
            Toast.makeText(context, "发现新版本V" + version.getString("versionName")
                    + (content == null ? "" : "\n" + content), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void a(Throwable error) {
        Toast.makeText(SystemApplication.getInstance(), "检查更新失败", Toast.LENGTH_SHORT).show();
    }
}
