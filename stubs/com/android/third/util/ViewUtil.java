package com.android.third.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the private helper library's confirm dialog: the listener hears the positive
 * button; the negative one only closes the dialog.
 */
public class ViewUtil {

    public static void showAlertWithCancel(Context context, DialogInterface.OnClickListener listener, String message) {
        showAlertWithCancel(context, listener, "提示", message, "确定", "取消");
    }

    public static void showAlertWithCancel(Context context, DialogInterface.OnClickListener listener,
                                           String title, String message, String ok, String cancel) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, listener)
                .setNegativeButton(cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
