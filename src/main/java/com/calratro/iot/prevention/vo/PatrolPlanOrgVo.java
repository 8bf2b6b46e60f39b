/*
 * Plain bean for one department's row of patrol statistics, with a getter and setter for the name
 * and for each of the two counts.
 */
package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * Patrol statistics of one department: plans (state) and troubles found (state1).
 */
public class PatrolPlanOrgVo implements Serializable {
    private String depName;
    /**
     * Primitive counts stay 0 when they are never set, so an unreported count shows as zero rather
     * than null.
     */
    private int state;
    private int state1;

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState1() {
        return state1;
    }

    public void setState1(int state1) {
        this.state1 = state1;
    }
}
