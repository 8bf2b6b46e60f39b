package com.calratro.iot.prevention.vo.params;

/**
 * Hidden-danger and statistics query: a time range (as the server's date text), a state and a
 * target type (11 area, 12 job hazards).
 */
public class DpHiddenParams extends StateParams {
    private String beginTime;
    private String endTime;
    private String targetType;

    public DpHiddenParams() {
    }

    /**
     * Forwards the paging values unchanged to StateParams.
     */
    public DpHiddenParams(int currentPage, int pageSize) {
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

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }
}
