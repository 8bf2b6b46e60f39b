package com.calratro.iot.prevention.vo.params;

/**
 * System notice query by name and state (state "3" is published).
 */
public class SystemNoticesParams extends BaseParams {
    private String name;
    private String state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
