package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for the GSYVideoPlayer VideoAllCallBack: the app only passes null, so it has no calls.
 */
public interface VideoAllCallBack {
}
