/*
 * Runs after logout cleanup and reaches the Mine fragment through the callback's listener. It
 * clears the fragment's preferences, opens the login screen from that fragment, and then asks the
 * application to shut down its activities.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import android.content.Intent;

import com.calratro.iot.prevention.app.SystemApplication;
import com.calratro.iot.prevention.ui.main.LoginActivity;

class LoginRedirectTask implements Runnable {
    final LogoutCallback callback;

    LoginRedirectTask(LogoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.mine.clearPrefs();
        Intent intent = new Intent(callback.listener.mine.getContext(), LoginActivity.class);
        callback.listener.mine.startActivity(intent);
        SystemApplication.getInstance().shutdownActivities();
    }
}
