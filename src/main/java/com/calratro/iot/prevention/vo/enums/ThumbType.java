package com.calratro.iot.prevention.vo.enums;

/**
 * Kind of media behind a thumbnail: a picture, or a video shown through a frame image.
 */
public enum ThumbType {
    IMAGE,
    VIDEO
}
