/*
 * Adds one device id to the paging fields; the constructor hands both page numbers to
 * PaginationParams, which stores them as text.
 */
package com.calratro.iot.prevention.vo.params;

/**
 * Paged repair-order query for one device.
 */
public class DpMaintainParams extends PaginationParams {
    private String deviceId;

    public DpMaintainParams(int currentPage, int pageSize) {
        super(currentPage, pageSize);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
