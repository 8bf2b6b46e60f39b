package com.calratro.iot.prevention.net.task;

/**
 * The steps of a TaskRunner: doInBackground off the UI thread, then onPostExecute with its result
 * and onFinish on the UI thread.
 */
public interface TaskCallback<T> {

    T doInBackground();

    void onPostExecute(T result);

    void onFinish();
}
