/*
 * Links the letter side bar to the device list: a touched letter scrolls the list to that letter's
 * section, and the swipe layout is switched off while the bar is held.
 */
package com.calratro.iot.prevention.ui.prevention.maintain.fragment;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.widget.SideBar;

/**
 * 侧边字母条监听
 */
class SideBarListener implements SideBar.OnLetterTouchListener {
    final DpDeviceFragment fragment;

    SideBarListener(DpDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        if (StringUtils.isBlank(letter)) {
            return;
        }
        int position = fragment.adapter.getPositionForSection(letter.charAt(0));
        // A position of -1 means no section matches, so the list stays where it is.
        if (position != -1) {
            fragment.listView.setSelection(position);
        }
    }

    @Override
    public void onTouchingUp() {
        fragment.swipeLayout.setEnabled(true);
    }

    @Override
    public void onTouchingDown() {
        // Disabling the swipe layout keeps a drag along the bar from being taken as a
        // pull-to-refresh.
        fragment.swipeLayout.setEnabled(false);
    }
}
