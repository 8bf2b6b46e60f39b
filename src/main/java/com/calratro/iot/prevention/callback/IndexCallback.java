package com.calratro.iot.prevention.callback;

/**
 * Receives the index of the option chosen in a menu, e.g. TakePhotoPopup's 1 (take a photo) and 2
 * (pick from the album).
 */
public interface IndexCallback {

    void onIndexChanged(int index);
}
