/*
 * Feeds each text change of the device search box into the adapter's filter, so
 * Fragment_DevicesList narrows its rows while the user types.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class DeviceSearchWatcher implements TextWatcher {

    final Fragment_DevicesList fragment;

    DeviceSearchWatcher(Fragment_DevicesList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole current text is filtered on every change, not just the inserted part.
        fragment.adapter.getFilter().filter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
