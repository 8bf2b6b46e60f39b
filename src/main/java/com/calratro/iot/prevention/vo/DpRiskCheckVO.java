package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * A device to patrol in a task: its name, deadline (milliseconds), whether it was patrolled (1)
 * and its state (0 in progress, 1 finished, 2 overdue).
 */
public class DpRiskCheckVO implements Serializable {
    private String id;
    private String name;
    private Long endTime;
    private int patrolled;
    private int state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public int getPatrolled() {
        return patrolled;
    }

    public void setPatrolled(int patrolled) {
        this.patrolled = patrolled;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
