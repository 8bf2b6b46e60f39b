/*
 * Opens a tapped camera from Fragment_VideoList in one of two player activities, chosen by its HLS
 * address. An address containing "http" goes to GSYVideoMonitorActivity as a string; any other
 * sends the whole CameraMonitorVO to EZRealPlayActivity, both under the extra_data key.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calratro.iot.prevention.ui.comm.EZRealPlayActivity;
import com.calratro.iot.prevention.ui.comm.GSYVideoMonitorActivity;
import com.calratro.iot.prevention.vo.CameraMonitorVO;

/**
 * 摄像机选择事件
 */
class VideoListItemClickListener implements AdapterView.OnItemClickListener {

    private final Fragment_VideoList fragment;

    VideoListItemClickListener(Fragment_VideoList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.hideKeyboard(fragment.searchEdit);
        CameraMonitorVO cameraMonitorVO = (CameraMonitorVO) parent.getItemAtPosition(position);
        if (cameraMonitorVO == null) return;
        // The check is a plain substring test, so an address starting with https, or holding
        // "http" anywhere, also takes this branch.
        if (cameraMonitorVO.getHlsAddr().contains("http")) {
            Intent intent = new Intent(fragment.getActivity(), GSYVideoMonitorActivity.class);
            intent.putExtra("extra_data", cameraMonitorVO.getHlsAddr());
            fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(fragment.getActivity(), EZRealPlayActivity.class);
            intent.putExtra("extra_data", cameraMonitorVO);
            fragment.startActivity(intent);
        }
    }
}
