package com.calratro.iot.prevention.vo.params;

/**
 * Paged patrol-record query for one device, given either as a device id or as a patrol card id.
 */
public class DidPaginationParams extends PaginationParams {
    private String deviceId;
    private String cardId;

    /**
     * Forwards the paging values unchanged to PaginationParams.
     */
    public DidPaginationParams(int currentPage, int pageSize) {
        super(currentPage, pageSize);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
