/*
 * Plays a live camera feed. onCreate reads the CameraMonitorVO from the "extra_data" extra and
 * closes the screen with a toast if it is missing. Otherwise it shows the camera's name and
 * address and starts the vendor player on the layout's surface with that address. A tap on the
 * records link passes the same camera on to InspectRecordsActivity, and onDestroy stops playback.
 */
package com.calratro.iot.prevention.ui.comm;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.monitor.InspectRecordsActivity;
import com.calratro.iot.prevention.vo.CameraMonitorVO;
import com.ezviz.stream.EZRealPlayer;

/**
 * 萤石摄像头实时预览: plays the camera from "extra_data" (a CameraMonitorVO whose address is not
 * an http stream) through the camera vendor's player, and opens the camera's inspection records.
 */
public class EZRealPlayActivity extends BaseCompatActivity implements View.OnClickListener {

    CameraMonitorVO camera;
    EZRealPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ez_realplay);
        initToolbar(true);
        camera = (CameraMonitorVO) getIntent().getSerializableExtra("extra_data");
        if (camera == null) {
            showToast("没有摄像头信息");
            finish();
            // Returning here leaves player null, which is why onDestroy checks it before stopping
            // playback.
            return;
        }
        setTitle(camera.getName());
        ((TextView) findViewById(R.id.tvAddress)).setText(camera.getHlsAddr());
        findViewById(R.id.tvInspectRecords).setOnClickListener(this);
        player = new EZRealPlayer(camera.getHlsAddr());
        player.setSurfaceView((SurfaceView) findViewById(R.id.realplaySurface));
        // A false result only shows a toast; the screen stays open with the address still shown.
        if (!player.startRealPlay()) {
            showToast("播放地址无效");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvInspectRecords) {
            Intent intent = new Intent(this, InspectRecordsActivity.class);
            // The camera is passed on under the same extra key it arrived with.
            intent.putExtra("extra_data", camera);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.stopRealPlay();
        }
        super.onDestroy();
    }
}
