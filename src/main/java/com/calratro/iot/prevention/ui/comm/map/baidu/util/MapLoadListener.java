package com.calratro.iot.prevention.ui.comm.map.baidu.util;

/**
 * Progress of a device position being looked up for the map: onStart before the look-up, onMessage
 * with a text for the user when it fails, onFinish after it in every case.
 */
public interface MapLoadListener {

    void onStart();

    void onMessage(String message);

    void onFinish();
}
