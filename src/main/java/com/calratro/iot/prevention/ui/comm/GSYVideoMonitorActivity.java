package com.calratro.iot.prevention.ui.comm;

import android.os.Bundle;
import android.view.View;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.shuyu.gsyvideoplayer.p;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 视频监控: plays the http stream whose address comes in "extra_data" (a String) and starts at
 * once; the back button stops it and leaves.
 */
public class GSYVideoMonitorActivity extends BaseCompatActivity {

    StandardGSYVideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gsyvideo_monitor);
        videoPlayer = findViewById(R.id.videoPlayer);
        String url = getIntent().getStringExtra("extra_data");
        if (StringUtils.isBlank(url)) {
            showToast("没有视频地址");
        }
        videoPlayer.setUp(url, true, getString(R.string.tab_dp_monitor_visual_monitoring));
        videoPlayer.getBackButton().setOnClickListener(v -> onBackPressed());
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    public void onBackPressed() {
        videoPlayer.setVideoAllCallBack(null);
        p.b();
        super.onBackPressed();
    }
}
