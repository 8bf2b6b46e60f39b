/*
 * Describes one banner thumbnail by a remote url, an optional local path and a ThumbType. The
 * one-argument constructor builds a remote picture. The four-argument constructor sets every
 * field, so a local file or a video frame can be described along with its remote url. Setters
 * allow later changes, for example after a local copy is made.
 */
package com.calratro.iot.prevention.vo;

import com.calratro.iot.prevention.vo.enums.ThumbType;

import java.io.Serializable;

/**
 * A thumbnail in a media banner. url is the remote file; localUrl a local copy or video frame when
 * localResource is set.
 */
public class ThumbVo implements Serializable {
    private String url;
    private String localUrl;
    private boolean localResource;
    private ThumbType thumbType;

    /**
     * A remote picture.
     */
    public ThumbVo(String url) {
        // localResource stays false and localUrl stays null, so this thumbnail describes only the
        // remote file.
        this.url = url;
        this.thumbType = ThumbType.IMAGE;
    }

    /**
     * Arguments run flag, local path, type, remote url, which differs from the field order, so
     * callers must keep this order.
     */
    public ThumbVo(boolean localResource, String localUrl, ThumbType thumbType, String url) {
        this.localResource = localResource;
        this.localUrl = localUrl;
        this.thumbType = thumbType;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public boolean isLocalResource() {
        return localResource;
    }

    public void setLocalResource(boolean localResource) {
        this.localResource = localResource;
    }

    public ThumbType getThumbType() {
        return thumbType;
    }

    public void setThumbType(ThumbType thumbType) {
        this.thumbType = thumbType;
    }
}
