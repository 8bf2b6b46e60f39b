package com.calratro.iot.prevention.vo.params;

/**
 * Paged request body with a state filter, e.g. "1" for confirmed alarms.
 */
public class StateParams extends PaginationParams {
    private String state;

    public StateParams() {
    }

    /**
     * Forwards the paging values unchanged to PaginationParams.
     */
    public StateParams(int currentPage, int pageSize) {
        super(currentPage, pageSize);
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
