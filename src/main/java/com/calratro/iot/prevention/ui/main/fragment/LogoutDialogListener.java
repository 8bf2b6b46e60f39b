/*
 * Handles the logout confirmation dialog. The positive button disables the logout button and
 * starts the clean task with a LogoutCallback. Any other button only dismisses the dialog. An
 * exception from starting the task is printed and leaves the button disabled.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import android.content.DialogInterface;

import com.calratro.iot.prevention.R;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    final Fragment_Mine mine;
    LogoutDialogListener(Fragment_Mine mine) {
        this.mine = mine;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            mine.rootView.findViewById(R.id.btnLogout).setEnabled(false);
            try {
                mine.startCleanTask(false, new LogoutCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog.dismiss();
        }
    }
}
