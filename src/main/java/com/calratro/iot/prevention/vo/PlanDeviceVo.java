/*
 * Pairs a patrol_type_code string with two int counts, point_count and patrolled_count. Snake_case
 * getters such as getPoint_count expose JavaBeans properties named like the fields. Nothing links
 * the two counts, so patrolled_count can exceed point_count.
 */
package com.calratro.iot.prevention.vo;

public class PlanDeviceVo {

    /**
     * 设备类型，参考设备类型字典表
     */
    private String patrol_type_code;
    /**
     * 设备数量
     */
    private int point_count;

    /**
     * 已巡查数量
     */
    private int patrolled_count;

    public String getPatrol_type_code() {
        return patrol_type_code;
    }

    public void setPatrol_type_code(String patrol_type_code) {
        this.patrol_type_code = patrol_type_code;
    }

    public int getPoint_count() {
        return point_count;
    }

    public void setPoint_count(int point_count) {
        this.point_count = point_count;
    }

    public int getPatrolled_count() {
        return patrolled_count;
    }

    public void setPatrolled_count(int patrolled_count) {
        this.patrolled_count = patrolled_count;
    }
}
