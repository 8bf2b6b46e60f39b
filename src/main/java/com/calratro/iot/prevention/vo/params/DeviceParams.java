package com.calratro.iot.prevention.vo.params;

/**
 * Device or measure-point query: by device, part (gateway) or NFC card code. Paging, org and
 * system forms come from BaseParams.
 */
public class DeviceParams extends BaseParams {
    private String deviceId;
    private String partId;
    private String cardCode;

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

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }
}
