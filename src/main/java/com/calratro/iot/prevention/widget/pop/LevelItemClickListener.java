/*
 * Handles taps on LevelPopupView's list: a non-null string row is marked as selected and its text
 * is passed to onItemSelected.
 */
package com.calratro.iot.prevention.widget.pop;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class LevelItemClickListener implements BaseQuickAdapter.OnItemChildClickListener{

    final LevelPopupView popup;

    LevelItemClickListener(LevelPopupView popup){
        this.popup = popup;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        String temp = (String) adapter.getData().get(position);
        // Null rows are ignored, so the previously marked row stays selected.
        if(temp != null){
            popup.adapter.setSelectedPosition(position);
            popup.listener.onItemSelected(temp);
        }
    }
}
