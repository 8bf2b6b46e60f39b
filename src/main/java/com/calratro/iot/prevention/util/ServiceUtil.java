package com.calratro.iot.prevention.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Whether one of the app's services is running, by its class's simple name.
 */
public class ServiceUtil {

    public static boolean isServiceRunning(Context context, String simpleName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().endsWith("." + simpleName)) {
                return true;
            }
        }
        return false;
    }
}
