/*
 * Opens the photo popup when the user taps the placeholder entry with id -1 in the feedback photo
 * grid, while taps on real photos do nothing; the popup is created on the first such tap and
 * reused afterwards.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.view.View;
import android.widget.AdapterView;

import com.calratro.iot.prevention.vo.MultiMediaVo;
import com.calratro.iot.prevention.vo.enums.FeedbackType;
import com.calratro.iot.prevention.widget.TakePhotoPopup;

class DeviceFeedbackItemClickListener implements AdapterView.OnItemClickListener {

    final DeviceFeedbackUploadActivity activity;

    DeviceFeedbackItemClickListener(DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MultiMediaVo selectedObj = (MultiMediaVo) parent.getItemAtPosition(position);
        if (null == selectedObj) {
            return;
        }
        // Id -1 marks the add-photo slot; the upload chain and submit listeners also treat an id
        // of -1 as the end of the real photos.
        if (selectedObj.getId() == -1) {
            if (null == activity.photoPopup) {
                // Patrol, repair and maintenance feedback build the popup with an extra false
                // argument; every other type uses the two-argument constructor.
                if (FeedbackType.DEVICE_PATROL == FeedbackType.getFeedbackType(activity.feedbackType)
                        || FeedbackType.DEVICE_REPAIR == FeedbackType.getFeedbackType(activity.feedbackType)
                        || FeedbackType.DEVICE_MAINTENANCE == FeedbackType.getFeedbackType(activity.feedbackType)) {
                    activity.photoPopup = new TakePhotoPopup(activity, activity, false);
                } else {
                    activity.photoPopup = new TakePhotoPopup(activity, activity);
                }
            }
            // The window's decor view is passed as the popup's anchor.
            activity.photoPopup.togglePopup(activity.getWindow().getDecorView());
        }
    }
}
