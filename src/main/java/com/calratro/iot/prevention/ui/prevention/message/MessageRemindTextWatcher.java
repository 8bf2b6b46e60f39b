/*
 * Filters the remind activity's adapter as the user types; only onTextChanged acts, and the other
 * two hooks do nothing.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import android.text.Editable;
import android.text.TextWatcher;

class MessageRemindTextWatcher implements TextWatcher {

    final MessageRemindActivity activity;

    MessageRemindTextWatcher(MessageRemindActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole current text is passed, not just the changed part, and an empty string is
        // passed on as is.
        activity.adapter.getFilter().filter(s.toString());
    }

}
