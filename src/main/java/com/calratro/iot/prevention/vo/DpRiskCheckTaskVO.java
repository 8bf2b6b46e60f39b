package com.calratro.iot.prevention.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A patrol task with its progress. state 1 is done and 2 overdue. In the task list, dataType 1 is
 * the task row and 2 its device row; expand tells whether the device row is open. deviceResults
 * are the patrolled devices.
 */
public class DpRiskCheckTaskVO implements MultiItemEntity, Serializable {
    private String id;
    private String planName;
    private Long beginTime;
    private Long endTime;
    private String depName;
    private String patrolUserName;
    private String executeDepName;
    private int state;
    private int patrolledCount;
    private int pointCount;
    private boolean expand;
    /**
     * Server rows carry no dataType, so they start as task rows (1).
     */
    private int dataType = 1;
    private List<DrvListBean> deviceResults;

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

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getPatrolUserName() {
        return patrolUserName;
    }

    public void setPatrolUserName(String patrolUserName) {
        this.patrolUserName = patrolUserName;
    }

    public String getExecuteDepName() {
        return executeDepName;
    }

    public void setExecuteDepName(String executeDepName) {
        this.executeDepName = executeDepName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPatrolledCount() {
        return patrolledCount;
    }

    public void setPatrolledCount(int patrolledCount) {
        this.patrolledCount = patrolledCount;
    }

    public int getPointCount() {
        return pointCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public List<DrvListBean> getDeviceResults() {
        return deviceResults;
    }

    public void setDeviceResults(List<DrvListBean> deviceResults) {
        this.deviceResults = deviceResults;
    }

    /**
     * Item type in the patrol route list, where the task is the header row (type 0).
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * One device of the task; patrolState is the patrol outcome code (1, 2 or 3) that picks the
     * cell colour.
     */
    public static class DrvListBean implements Serializable {
        private String deviceId;
        private String deviceName;
        private int patrolState;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public int getPatrolState() {
            return patrolState;
        }

        public void setPatrolState(int patrolState) {
            this.patrolState = patrolState;
        }
    }
}
