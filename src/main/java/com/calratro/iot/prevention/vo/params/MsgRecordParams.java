package com.calratro.iot.prevention.vo.params;

/**
 * Paged message-record query: a time range in milliseconds as text, a record type ("fire" or
 * "violations"), a read flag and a state.
 */
public class MsgRecordParams extends StateParams {
    private String beginTime;
    private String endTime;
    private String type;
    private String readFlag;

    public MsgRecordParams() {
    }

    /**
     * Forwards the paging values unchanged to StateParams.
     */
    public MsgRecordParams(int currentPage, int pageSize) {
        super(currentPage, pageSize);
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }
}
