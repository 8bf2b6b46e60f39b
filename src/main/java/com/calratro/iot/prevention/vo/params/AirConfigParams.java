package com.calratro.iot.prevention.vo.params;

/**
 * One threshold setting of an air-switch part: the part sid, the setting name (one of the
 * AirConfigVO keys, e.g. "overvoltage") and its value as text, e.g. "187-253".
 */
public class AirConfigParams extends BaseParams {
    private String partSid;
    private String type;
    private String value;

    public String getPartSid() {
        return partSid;
    }

    public void setPartSid(String partSid) {
        this.partSid = partSid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
