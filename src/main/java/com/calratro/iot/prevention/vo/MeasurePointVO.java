/*
 * Holds one measure point of a device as a Serializable bean, so the whole point can be handed to
 * the detail view. The value and unit are separate strings, so a display joins them: pointValue
 * "3.2" with unit "m" reads as 3.2 m.
 */
package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * A measure point of a device. displayIcon 0 means the point has no detail view. deviceName and
 * deviceImpPartName are copied from the device before the detail view opens.
 */
public class MeasurePointVO implements Serializable {
    private String id;
    private String name;
    /**
     * pointTypeCode is text and is compared as a string.
     */
    private String pointTypeCode;
    private String pointValue;
    private String unit;
    /**
     * displayIcon is a primitive int, so a value that is never set reads as 0, and the point is
     * then treated as having no detail view.
     */
    private int displayIcon;
    /**
     * deviceName and deviceImpPartName stay null until set.
     */
    private String deviceName;
    private String deviceImpPartName;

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

    public String getPointTypeCode() {
        return pointTypeCode;
    }

    public void setPointTypeCode(String pointTypeCode) {
        this.pointTypeCode = pointTypeCode;
    }

    public String getPointValue() {
        return pointValue;
    }

    public void setPointValue(String pointValue) {
        this.pointValue = pointValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getDisplayIcon() {
        return displayIcon;
    }

    public void setDisplayIcon(int displayIcon) {
        this.displayIcon = displayIcon;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceImpPartName() {
        return deviceImpPartName;
    }

    public void setDeviceImpPartName(String deviceImpPartName) {
        this.deviceImpPartName = deviceImpPartName;
    }
}
