/*
 * Filters the fragment's adapter on every text change with the whole current text, so deleting
 * characters widens the match again; the before and after callbacks do nothing.
 */
package com.calratro.iot.prevention.ui.prevention.maintain.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本框监听
 */
class SearchTextWatcher implements TextWatcher {

    final DpDeviceFragment fragment;

    SearchTextWatcher(DpDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String text = charSequence.toString();
        this.fragment.adapter.getFilter().filter(text);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
