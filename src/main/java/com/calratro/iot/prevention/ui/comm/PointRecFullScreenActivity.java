/*
 * Full-screen card for one measure point. onCreate sets up the window and layout, binds the close
 * button, then reads the point and fills three text views from it.
 */
package com.calratro.iot.prevention.ui.comm;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.vo.MeasurePointVO;

/**
 * 全屏显示监测点: the point from "extra_data" (a MeasurePointVO carrying its device's name and
 * part name) in large type, under the device. The close
 * button leaves with the zoom animation it came in with.
 */
public class PointRecFullScreenActivity extends BaseCompatActivity implements View.OnClickListener {

    MeasurePointVO point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and fullscreen flag are set before setContentView, because window
        // features must be requested before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_point_rec_fullscreen);
        findViewById(R.id.ivFullScreen).setOnClickListener(this);
        point = (MeasurePointVO) getIntent().getSerializableExtra("extra_data");
        if (point == null) {
            finish();
            return;
        }
        // With a part name the device reads "泵A（电机）"; with a blank part it reads just "泵A". In the
        // value line, a null value or unit becomes empty text, so "36.5" with a null unit shows
        // "36.5".
        String device = StringUtils.isNotBlank(point.getDeviceImpPartName())
                ? point.getDeviceName() + "（" + point.getDeviceImpPartName() + "）" : point.getDeviceName();
        ((TextView) findViewById(R.id.tvDeviceName)).setText(device);
        ((TextView) findViewById(R.id.tvPointName)).setText(point.getName());
        ((TextView) findViewById(R.id.tvPointValue)).setText(
                (point.getPointValue() == null ? "" : point.getPointValue()) + (point.getUnit() == null ? "" : point.getUnit()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivFullScreen) {
            finish();
            // Calling overridePendingTransition right after finish applies the zoom animation to
            // this exit.
            overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        }
    }
}
