/*
 * Request bean with no logic; each getter returns what its setter stored, or null if never set,
 * and all seven values are text sent along with the BaseParams fields.
 */
package com.calratro.iot.prevention.vo.params;

/**
 * Unsubscribes phone or SMS notices for one source (device, part, point and alarm type code).
 * blockWay is "1" phone, "2" SMS, "0" both.
 */
public class NoPushParams extends BaseParams {
    /**
     * User the block applies to, kept apart from the BaseParams fields.
     */
    private String userId;
    private String deviceId;
    private String partId;
    private String pointId;
    private String typeCode;
    private String blockType;
    /**
     * Stored as given: only "0", "1" and "2" have a meaning, but nothing here rejects other text
     * or null.
     */
    private String blockWay;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getBlockType() {
        return blockType;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    public String getBlockWay() {
        return blockWay;
    }

    public void setBlockWay(String blockWay) {
        this.blockWay = blockWay;
    }
}
