/*
 * Wraps one backend call in a TaskRunner that is rebuilt on every request. Each request first
 * cancels the run before it, so only the latest call reaches the callback. The HttpCallback
 * constructor adapts a simpler listener into the TaskCallback the rest of the class uses. The
 * cancel, release and state queries all act on whichever runner the last request made.
 */
package com.calratro.iot.prevention.net.http;

import android.content.Context;

import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.ResData;

/**
 * One backend call off the UI thread: with a body it posts the JSON, without one it gets; the
 * reply goes to the callback's result method and then its finish method on the UI thread.
 */
public class HttpRequestTask {

    private final Context context;
    private final TaskCallback<ResData> callback;
    private TaskRunner<ResData> runner;

    public HttpRequestTask(Context context, HttpCallback callback) {
        // The adapter lets both constructors share one path; only its result and finish steps are
        // ever called.
        this(context, new TaskCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                return null;
            }

            @Override
            public void onPostExecute(ResData result) {
                callback.onResult(result);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * The callback's own background step is not used: the task makes the call.
     */
    public HttpRequestTask(Context context, TaskCallback<ResData> callback) {
        this.context = context;
        this.callback = callback;
    }

    public void request(String url, String body) {
        // A cancelled runner drops its reply, so an earlier call still in flight never reports
        // after this one starts.
        cancel();
        runner = new TaskRunner<>(new TaskCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                // A null body picks HttpClient's one-argument request, and any other body picks
                // the form that sends it.
                return body == null ? HttpClient.request(context, url) : HttpClient.request(context, url, body);
            }

            @Override
            public void onPostExecute(ResData result) {
                callback.onPostExecute(result);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
        runner.execute();
    }

    public void request(String url) {
        request(url, null);
    }

    public void execute(String url, String body) {
        request(url, body);
    }

    public void execute(String url) {
        request(url, null);
    }

    public void post(String url, String body) {
        // A null body becomes "{}" so post always reaches the body-sending request rather than the
        // bodyless one.
        request(url, body == null ? "{}" : body);
    }

    public void get(String url) {
        request(url, null);
    }

    public void cancel() {
        if (runner != null) {
            runner.cancel();
        }
    }

    public boolean isFinished() {
        // True before any request, once the reply has been delivered, and after cancel, which
        // clears the runner's running flag.
        return runner == null || runner.isFinished();
    }

    public boolean isIdle() {
        return isFinished();
    }

    public boolean isRunning() {
        return !isFinished();
    }

    public void release() {
        // Only cancels; the same task can still make a new request afterwards.
        cancel();
    }
}
