/*
 * Filters Fragment_VideoList's adapter as the search text changes: each onTextChanged passes the
 * whole current text to the adapter's Filter, while the before and after hooks do nothing.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 摄像机过滤搜索TextWatcher
 *
 */
class VideoListSearchTextWatcher implements TextWatcher {

    private final Fragment_VideoList fragment;

    VideoListSearchTextWatcher(Fragment_VideoList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The full text is passed, not just the changed range, so clearing the box filters with an
        // empty string.
        this.fragment.adapter.getFilter().filter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
