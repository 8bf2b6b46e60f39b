/*
 * Handles the two-choice NFC dialog for the index fragment, storing the choice as "nfc_checked" in
 * preferences and acting on it.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import android.content.DialogInterface;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.main.MainActivity;

class NfcDialogListener implements DialogInterface.OnClickListener {
    final Fragment_Index indexFragment;

    NfcDialogListener(Fragment_Index indexFragment) {
        this.indexFragment = indexFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Choice 0 stores 0 and opens the NFC settings; choice 1 stores 1 and asks MainActivity to
        // enable NFC, so the host activity must be a MainActivity.
        if (which == 0) {
            indexFragment.showToast(indexFragment.getString(R.string.toast_msg_nfc_unenable));
            indexFragment.getPrefs().saveInt("nfc_checked", 0);
            indexFragment.openNfcSettings();
        } else if (which == 1) {
            indexFragment.showToast(indexFragment.getString(R.string.toast_msg_open_nfc));
            indexFragment.getPrefs().saveInt("nfc_checked", 1);
            ((MainActivity) indexFragment.getActivity()).enableNfc();
        }
        // The dialog is dismissed for every choice; any index other than 0 or 1 changes nothing
        // else.
        dialog.dismiss();
    }
}
