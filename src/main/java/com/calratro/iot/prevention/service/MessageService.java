package com.calratro.iot.prevention.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.util.PrefUtil;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.MsgVo;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.MessageType;

/**
 * The message service that the splash and login start once the user is in. Every minute it asks
 * the backend for the organisation's messages newer than the last one it has seen (POST
 * {@value #URL} with {orgId, lastId}; data: [{id, type, title, content}]) and sends the app's
 * message broadcast (action {@value #ACTION_MESSAGE}, extra key_msgs: MsgVo) for each, oldest
 * first. The last id seen is kept in the settings, so a restart does not send them again.
 */
public class MessageService extends Service {

    static final String URL = "https://server.example/api/home_page/new_messages";
    public static final String ACTION_MESSAGE = "com.calratro.iot.prevention.received.message.jpush";
    static final String KEY_LAST_ID = "key_last_message_id";
    private static final long PERIOD_MILLIS = 60_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = this::poll;
    private TaskRunner<ResData> runner;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(poll);
        if (runner != null) {
            runner.cancel();
        }
        poll();
        return START_STICKY;
    }

    private void poll() {
        final PrefUtil prefs = new PrefUtil(this);
        final JSONObject params = new JSONObject();
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
        if (user != null && user.getOrgId() != null) {
            params.put("orgId", user.getOrgId().toString());
        }
        params.put("lastId", prefs.getString(KEY_LAST_ID, "0"));
        runner = new TaskRunner<>(new TaskCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                return HttpClient.request(MessageService.this, URL, params.toJSONString());
            }

            @Override
            public void onPostExecute(ResData resData) {
                if (resData.getCode() != 201 || resData.getData() == null) {
                    return;
                }
                JSONArray messages = JSON.parseArray(resData.getData());
                for (int i = 0; i < messages.size(); i++) {
                    JSONObject message = messages.getJSONObject(i);
                    MsgVo msgVo = new MsgVo();
                    msgVo.setMtype(MessageType.getType(message.getIntValue("type")));
                    msgVo.setTitle(message.getString("title"));
                    msgVo.setContent(message.getString("content"));
                    prefs.saveString(KEY_LAST_ID, message.getString("id"));
                    sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(getPackageName()).putExtra("key_msgs", msgVo));
                }
            }

            @Override
            public void onFinish() {
                handler.postDelayed(poll, PERIOD_MILLIS);
            }
        });
        runner.execute();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        if (runner != null) {
            runner.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
