/*
 * Filters the fragment's adapter live as the user types: each text change passes the whole current
 * text to the adapter's filter, including an empty string after the field is cleared; the before
 * and after hooks do nothing.
 */
package com.calratro.iot.prevention.ui.prevention.message.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final Fragment_ReadMessage messageFragment;

    SearchTextWatcher(Fragment_ReadMessage messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        messageFragment.adapter.getFilter().filter(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
