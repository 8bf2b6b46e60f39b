/*
 * Keeps the fragment's adapter in step with the search box. On each text change, load-more is
 * enabled only while the text is blank. The whole text, blank or not, is then handed to the
 * adapter's filter, so clearing the box filters with an empty string. The before and after hooks
 * do nothing.
 */
package com.calratro.iot.prevention.ui.prevention.hiddendannger.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.third.util.StringUtils;

class AlarmWarnSearchWatcher implements TextWatcher {
    final AlarmWarnFaultFrament fragment;

    AlarmWarnSearchWatcher(AlarmWarnFaultFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (StringUtils.isBlank(s.toString())) {
            fragment.adapter.setEnableLoadMore(true);
        } else {
            fragment.adapter.setEnableLoadMore(false);
        }
        fragment.adapter.getFilter().filter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
