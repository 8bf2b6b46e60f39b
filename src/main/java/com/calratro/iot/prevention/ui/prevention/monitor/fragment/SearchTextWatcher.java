/*
 * Filters the video list as the user types, handing the whole current text to the adapter's filter
 * on every change; only onTextChanged does any work, and clearing the field passes an empty
 * string.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 用于搜索输入框文本监听类
 */
class SearchTextWatcher implements TextWatcher {
    final DpVideoListFragment fragment;


    SearchTextWatcher(DpVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //匹配开始搜索
        fragment.adapter.getFilter().filter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
