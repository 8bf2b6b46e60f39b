/*
 * Click listener that forwards a press to the activity's onImageButtonClick.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.view.View;
import android.widget.ImageButton;

class ImageButtonClickListener implements View.OnClickListener {

    final DeviceFeedbackUploadActivity activity;

    ImageButtonClickListener(DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The cast throws ClassCastException if this listener is set on a view that is not an
        // ImageButton.
        ImageButton btn = (ImageButton) view;
        activity.onImageButtonClick();
    }
}
