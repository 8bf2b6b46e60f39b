/*
 * Opens a camera's stream when a row in DpVideoListFragment is tapped: it hides the keyboard for
 * searchEdit, takes the CameraMonitorVO at that position and starts GSYVideoPlayerActivity with
 * its HLS address and a fixed title.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.comm.GSYVideoPlayerActivity;
import com.calratro.iot.prevention.vo.CameraMonitorVO;

/**
 * 摄像机选择事件
 *
 */
class DpVideoListItemClickListener implements AdapterView.OnItemClickListener {

    private final DpVideoListFragment fragment;

    DpVideoListItemClickListener(DpVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The keyboard is hidden first, so it closes even when the tapped row holds no camera.
        fragment.hideKeyboard(fragment.searchEdit);
        CameraMonitorVO cameraMonitorVO = (CameraMonitorVO) parent.getItemAtPosition(position);
        if (cameraMonitorVO == null) return;
        Intent intent = new Intent(fragment.getActivity(), GSYVideoPlayerActivity.class);
        intent.putExtra("key_url", cameraMonitorVO.getHlsAddr());
        intent.putExtra("key_title", fragment.getString(R.string.tab_dp_monitor_visual_monitoring));
        fragment.startActivity(intent);
    }
}
