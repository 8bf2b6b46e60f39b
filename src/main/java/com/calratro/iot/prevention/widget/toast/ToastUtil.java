package com.calratro.iot.prevention.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts that replace each other: a new message takes over the toast still on screen
 * instead of queueing behind it.
 */
public class ToastUtil {

    private static Toast toast;

    private ToastUtil() {
    }

    /** Must be called on the main thread. */
    public static void show(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the toast from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
