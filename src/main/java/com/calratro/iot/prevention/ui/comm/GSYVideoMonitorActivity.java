package com.calratro.iot.prevention.ui.comm;

import android.os.Bundle;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;

/**
 * 视频监控: the video player screen, playing the http stream whose address comes in "extra_data"
 * (a String) under the title 视频监控.
 */
public class GSYVideoMonitorActivity extends GSYVideoPlayerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("extra_data");
        if (StringUtils.isBlank(url)) {
            showToast("没有视频地址");
        }
        getIntent().putExtra("key_url", url).putExtra("key_title", getString(R.string.tab_dp_monitor_visual_monitoring));
        super.onCreate(savedInstanceState);
    }
}
