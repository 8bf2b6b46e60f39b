package com.calratro.iot.prevention.task.timer;

import android.content.Context;
import android.os.Handler;

/**
 * A repeating tick on the main thread: once built it calls the listener every given number of
 * seconds until stopped. restart() begins a fresh period from now.
 */
public class CountdownTimer {

    /**
     * Called on the main thread at the end of every period.
     */
    public interface CountdownListener {
        void onTick();
    }

    private final Handler handler;
    private final long periodMillis;
    private final CountdownListener listener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            listener.onTick();
            handler.postDelayed(this, periodMillis);
        }
    };

    public CountdownTimer(Context context, int seconds, CountdownListener listener) {
        this.handler = new Handler(context.getMainLooper());
        this.periodMillis = seconds * 1000L;
        this.listener = listener;
        restart();
    }

    public void restart() {
        stop();
        handler.postDelayed(tick, periodMillis);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
