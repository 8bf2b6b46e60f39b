/*
 * Filter fields for confirming alarms, adding device, point, part and type identifiers and several
 * flag strings to the fields inherited from StateParams. The two-argument constructor passes the
 * page number and size straight to the StateParams constructor. The empty constructor leaves
 * paging to the no-argument StateParams constructor and the setters.
 */
package com.calratro.iot.prevention.vo.params;

public class AlarmConfirmParams extends StateParams {
    private String deviceId;
    private String pointId;
    private String partId;
    private String typeCode;
    /**
     * The flag strings are stored exactly as given. This class validates and converts none of
     * them.
     */
    private String msgTypeFlag;
    private String deviceIdFlag;
    private String promptMsgType;

    public AlarmConfirmParams(){}

    /**
     * Builds a query for a given page in one step. The numbers are not checked here, so zero or
     * negative values reach StateParams unchanged.
     */
    public AlarmConfirmParams(int currentPage,int pageSize){
        super(currentPage,pageSize);
    }



    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getMsgTypeFlag() {
        return msgTypeFlag;
    }

    public void setMsgTypeFlag(String msgTypeFlag) {
        this.msgTypeFlag = msgTypeFlag;
    }

    public String getDeviceIdFlag() {
        return deviceIdFlag;
    }

    public void setDeviceIdFlag(String deviceIdFlag) {
        this.deviceIdFlag = deviceIdFlag;
    }

    public String getPromptMsgType() {
        return promptMsgType;
    }

    public void setPromptMsgType(String promptMsgType) {
        this.promptMsgType = promptMsgType;
    }
}
