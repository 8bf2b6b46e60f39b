/*
 * Dismisses the TakePhotoPopup when a touch is released above the top edge of its content view.
 */
package com.calratro.iot.prevention.widget;

import android.view.MotionEvent;
import android.view.View;

import com.calratro.iot.comm.R;

class PopupTouchListener implements View.OnTouchListener {

    final View popupView;

    final TakePhotoPopup dialog;

    PopupTouchListener(TakePhotoPopup dialog, View popupView) {
        this.dialog = dialog;
        this.popupView = popupView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int height = popupView.findViewById(R.id.viewPopupmenuContent).getTop();
        int y = (int) motionEvent.getY();
        if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Example: with the content top at 900, a release at y 400 dismisses and one at y 1000
            // does not; down and move events never dismiss.
            if(y < height) {
                dialog.popupWindow.dismiss();
            }
        }

        // Returning true consumes every touch that reaches the root view, whether or not it
        // dismissed.
        return true;
    }
}
