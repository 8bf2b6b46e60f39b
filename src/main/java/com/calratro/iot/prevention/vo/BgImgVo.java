package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * The remote splash image: its URL, version and how many seconds it shows (0 keeps the default).
 */
public class BgImgVo implements Serializable {

    private String url;
    private int version;
    private int playTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }
}
