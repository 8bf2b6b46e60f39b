package com.calratro.iot.prevention.net.task;

import android.content.Context;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.ResData;

/**
 * The HttpRequestTask that submits a form.
 */
public class FeedbackSubmitPresenter extends HttpRequestTask {

    public FeedbackSubmitPresenter(Context context, HttpCallback callback) {
        super(context, callback);
    }

    public FeedbackSubmitPresenter(Context context, TaskCallback<ResData> callback) {
        super(context, callback);
    }

    public void submit(String url, String body) {
        post(url, body);
    }

    /**
     * Posts the JSON body with the list, when there is one, under "list"; the flag changes
     * nothing in the request.
     */
    public void post(String url, String jsonList, String body, boolean flag) {
        post(url, HttpClient.withList(jsonList, body));
    }

    public boolean isReady() {
        return isFinished();
    }
}
