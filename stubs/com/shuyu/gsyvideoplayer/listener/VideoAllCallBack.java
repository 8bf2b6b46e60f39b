package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for the GSYVideoPlayer VideoAllCallBack: told how playback goes. objects holds the
 * title the player was set up with.
 */
public interface VideoAllCallBack {

    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
