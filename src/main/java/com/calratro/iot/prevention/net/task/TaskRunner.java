/*
 * Runs the background step on a shared thread pool and posts its outcome back through a Handler on
 * the main looper. Each execute numbers its run, and deliver drops any post that is not from the
 * latest run or that arrives after cancel. A RuntimeException in the background step is logged,
 * skips onPostExecute, and still leads to onFinish.
 */
package com.calratro.iot.prevention.net.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs a TaskCallback: its background step on a worker thread, its result and finish steps on
 * the UI thread. A cancelled run, or one a later start replaced, reports nothing.
 */
public class TaskRunner<T> {

    /**
     * Shared by every runner; idle threads are reused across calls.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final TaskCallback<T> callback;
    private volatile boolean running;
    private volatile boolean cancelled;
    private Future<?> future;
    private int runs;

    public TaskRunner(TaskCallback<T> callback) {
        this.callback = callback;
    }

    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        // Clearing the flag here lets a cancelled runner be started again.
        cancelled = false;
        running = true;
        // Example: a second execute sets runs to 2, so a post from the first run still carries 1
        // and is dropped in deliver.
        int run = ++runs;
        future = EXECUTOR.submit(() -> {
            try {
                T result = callback.doInBackground();
                main.post(() -> deliver(run, result, true));
            } catch (RuntimeException e) {
                Log.e("TaskRunner", "background step failed", e);
                main.post(() -> deliver(run, null, false));
            }
        });
    }

    public void start() {
        execute();
    }

    private void deliver(int run, T result, boolean succeeded) {
        if (cancelled || run != runs) {
            return;
        }
        // Only a delivered run clears running; a dropped run leaves it to cancel or to the newer
        // run.
        running = false;
        try {
            if (succeeded) {
                callback.onPostExecute(result);
            }
        } finally {
            // In finally, so onFinish runs even when onPostExecute throws.
            callback.onFinish();
        }
    }

    public void cancel() {
        cancelled = true;
        running = false;
        if (future != null) {
            // The true argument interrupts the worker thread if the step has already started.
            future.cancel(true);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isFinished() {
        return !running;
    }

    public boolean isDone() {
        return !running;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
