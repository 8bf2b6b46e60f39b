package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * A camera: its code, name and HLS address (an address without "http" is played through the camera
 * vendor's SDK).
 */
public class CameraMonitorVO implements Serializable {
    private String id;
    private String code;
    private String name;
    private String hlsAddr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHlsAddr() {
        return hlsAddr;
    }

    public void setHlsAddr(String hlsAddr) {
        this.hlsAddr = hlsAddr;
    }
}
