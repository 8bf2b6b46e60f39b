package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * A fire-alarm part that is faulty or shielded, with the time as the server's "yyyy-MM-dd
 * HH:mm:ss" text. Lists sort newest first.
 */
public class DpFireAlarmVO implements Serializable, Comparable<DpFireAlarmVO> {
    private String id;
    private String deviceName;
    private String partName;
    private String typeName;
    private String faultTime;
    private String shieldTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getFaultTime() {
        return faultTime;
    }

    public void setFaultTime(String faultTime) {
        this.faultTime = faultTime;
    }

    public String getShieldTime() {
        return shieldTime;
    }

    public void setShieldTime(String shieldTime) {
        this.shieldTime = shieldTime;
    }

    /**
     * Newest first by fault time, else by shield time; the time texts sort like the times they
     * spell. Rows without a time go last.
     */
    @Override
    public int compareTo(DpFireAlarmVO another) {
        String time = faultTime != null ? faultTime : shieldTime;
        String otherTime = another.faultTime != null ? another.faultTime : another.shieldTime;
        if (time == null) {
            return otherTime == null ? 0 : 1;
        }
        if (otherTime == null) {
            return -1;
        }
        return otherTime.compareTo(time);
    }
}
