package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * A picture or video in an upload grid. The "+" cell that adds media has id -1.
 */
public class MultiMediaVo implements Serializable {
    private int id;
    private String mediaPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }
}
