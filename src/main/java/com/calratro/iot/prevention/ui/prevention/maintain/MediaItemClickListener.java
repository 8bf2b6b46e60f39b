/*
 * Opens the image picker only when the tapped media item has id -1, the same id UploadCallback
 * treats as the end of the upload list. Any other item, or a null item from the adapter, does
 * nothing.
 */
package com.calratro.iot.prevention.ui.prevention.maintain;

import android.view.View;
import android.widget.AdapterView;

import com.calratro.iot.prevention.vo.MultiMediaVo;

class MediaItemClickListener implements AdapterView.OnItemClickListener {
    final DpMaintainCommitActivity activity;

    MediaItemClickListener(DpMaintainCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MultiMediaVo data = (MultiMediaVo) parent.getItemAtPosition(position);
        if (data != null && data.getId() == -1) {
            activity.pickImage();
        }
    }
}
