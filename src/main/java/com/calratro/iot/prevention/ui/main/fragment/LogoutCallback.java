/*
 * Runs when the cache-clear task completes. It cancels notifications and clears caches and
 * cookies. It then posts the login redirect 500 ms later on a Handler bound to the calling
 * thread's looper.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import android.os.Handler;

import com.calratro.iot.prevention.util.task.CacheClearTask;

class LogoutCallback implements CacheClearTask.CleanCallback {
    final LogoutDialogListener listener;
    LogoutCallback(LogoutDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute() {
        listener.mine.cancelNotifications();

        listener.mine.clearCaches();

        Fragment_Mine.clearCookies(listener.mine.getContext());

        // 返回登录页
        new Handler().postDelayed(new LoginRedirectTask(this), 500L);
    }
}
