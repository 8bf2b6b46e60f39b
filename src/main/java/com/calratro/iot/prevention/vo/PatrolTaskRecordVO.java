package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * A patrol plan record that a card tap can be filed under.
 */
public class PatrolTaskRecordVO implements Serializable {
    private String id;
    private String planName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }
}
