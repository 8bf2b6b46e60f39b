package com.ezviz.stream;

import android.view.SurfaceView;

/**
 * Stand-in for the EZVIZ camera SDK's live player: it takes the camera's stream address (an
 * ezopen:// address or a device serial) and a surface; no stream is opened and nothing is decoded.
 */
public class EZRealPlayer {

    private final String address;
    private boolean playing;

    public EZRealPlayer(String address) {
        this.address = address;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
    }

    /**
     * Starts the live view; false without an address.
     */
    public boolean startRealPlay() {
        playing = address != null && !address.isEmpty();
        return playing;
    }

    public void stopRealPlay() {
        playing = false;
    }
}
