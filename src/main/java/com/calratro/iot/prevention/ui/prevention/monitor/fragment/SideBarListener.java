/*
 * Links the letter sidebar to Fragment_DevicesList. A touched letter scrolls the list to the first
 * row of its section. Swipe refresh is turned off while the sidebar is pressed and back on when it
 * is released, so dragging along the bar does not start a refresh.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.widget.SideBar;

/**
 * 侧边栏
 */
class SideBarListener implements SideBar.OnLetterChangedListener {

    final Fragment_DevicesList fragment;

    SideBarListener(Fragment_DevicesList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLetterChanged(String letter) {
        if(StringUtils.isBlank(letter)) {
            return;
        }
        // The letter's first char is passed as the section index; -1 means no row has that letter,
        // so the list does not move.
        int position = fragment.adapter.getPositionForSection(letter.charAt(0));
        if(position != -1) {
            fragment.listView.setSelection(position);
        }
    }

    @Override
    public void onTouchReleased() {
        fragment.swipeLayout.setEnabled(true);
    }

    @Override
    public void onTouchPressed() {
        fragment.swipeLayout.setEnabled(false);
    }
}
