package com.calratro.iot.prevention.vo.params;

/**
 * Paged query for one device's records in one state, e.g. state "2" for finished repairs.
 */
public class DeviceIdStatePaginationParams extends StateParams {
    private String deviceId;

    /**
     * Forwards the paging values unchanged to StateParams.
     */
    public DeviceIdStatePaginationParams(int currentPage, int pageSize) {
        super(currentPage, pageSize);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
