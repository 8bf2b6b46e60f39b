/*
 * Pairs a patrol_type_code string with an int count through plain accessors; count starts at 0 and
 * the code at null until set.
 */
package com.calratro.iot.prevention.vo;

public class PlanTypeVo {

    private String patrol_type_code;

    private int count;

    public String getPatrol_type_code() {
        return patrol_type_code;
    }

    public void setPatrol_type_code(String patrol_type_code) {
        this.patrol_type_code = patrol_type_code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
