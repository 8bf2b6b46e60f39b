/*
 * Enables a PasswordDialog's confirmButton after each edit when the text length is above zero, and
 * disables it at zero. It reads that package-visible field directly and ignores the before and
 * during callbacks.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Lets the dialog's confirm button be pressed only while something is typed.
 */
class PasswordTextWatcher implements TextWatcher {

    private final PasswordDialog dialog;

    PasswordTextWatcher(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.confirmButton.setEnabled(s.length() > 0);
    }
}
