package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * A home-page advert: its name, the page it opens and its picture.
 */
public class AdvertisementVo implements Serializable {
    private String id;
    private String name;
    private String url;
    private String picUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
