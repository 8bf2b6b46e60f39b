/*
 * Holds one hidden-danger or alarm record as a plain Serializable bean, so the whole record can be
 * passed as a single value. Every field is a String with a matching getter and setter, and the
 * class has no logic of its own.
 */
package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * A hidden danger or alarm record. state "0" is unhandled, "3" in progress, "2" handled. pinyin
 * and shortPinyin are search keys for the device name.
 */
public class DpHiddenDanngerVo implements Serializable {
    private String id;
    /**
     * deviceId and pointId tie the record to a device and one of its measure points, and
     * deviceName and pointName are their names; any of these stays null unless set.
     */
    private String deviceId;
    private String deviceName;
    private String pointId;
    private String pointName;
    private String content;
    /**
     * state is text, so checks compare it with the strings "0", "3" and "2" rather than with
     * numbers.
     */
    private String state;
    private String type;
    private String hlsAddr;
    /**
     * pinyin and shortPinyin stay null unless set, so a search over them has to allow for null.
     */
    private String pinyin;
    private String shortPinyin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHlsAddr() {
        return hlsAddr;
    }

    public void setHlsAddr(String hlsAddr) {
        this.hlsAddr = hlsAddr;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }
}
