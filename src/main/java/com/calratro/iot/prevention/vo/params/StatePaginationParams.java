package com.calratro.iot.prevention.vo.params;

/**
 * Paged repair-order query by state: type "1" with assignorId lists my orders, dataState "0" lists
 * unclaimed ones.
 */
public class StatePaginationParams extends StateParams {
    private String assignorId;
    private String type;
    private String dataState;

    /**
     * Forwards the paging values unchanged to StateParams.
     */
    public StatePaginationParams(int currentPage, int pageSize) {
        super(currentPage, pageSize);
    }

    public String getAssignorId() {
        return assignorId;
    }

    public void setAssignorId(String assignorId) {
        this.assignorId = assignorId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDataState() {
        return dataState;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }
}
