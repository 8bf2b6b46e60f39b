package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.util.Log;

class InfraredFrameReader implements Runnable {

    final InfraredPatrolActivity activity;

    InfraredFrameReader(InfraredPatrolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The loop ends only when activity.running becomes false. Null or empty reads are skipped.
        // Each rendered frame sends message 1 to handler.
        while (activity.running) {
            byte[] rawData = activity.camera.readFrame();
            if (rawData != null && rawData.length > 0) {
                Log.d("infrared-frame", String.valueOf(rawData.length));
                // render image to screen
                activity.camera.clearFrame();
                activity.camera.requestNextFrame();
                activity.renderer.render(rawData);
                activity.handler.sendEmptyMessage(1);
            }
        }
    }
}
