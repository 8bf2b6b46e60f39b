/*
 * Holds a training plan as a Serializable bean, with its executed records nested as
 * DoneTaskVOSBean items in doneTaskVOS. The times are Long rather than long, so an absent time
 * stays null instead of 0. The rates stay text because they arrive with their percent sign.
 * Nothing here computes a value: state, rates and records are read exactly as set.
 */
package com.calratro.iot.prevention.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A training plan with its schedule (milliseconds), state (taskStateCode "1" in progress, "2"
 * finished, anything else not started) and rates as percent text, e.g. "80%". doneTaskVOS holds
 * the executed records with their files. DpDrillTaskVO adds a drill's requirements and result.
 */
public class DpTrainingDutyVO implements Serializable {
    private String taskId;
    private String title;
    /**
     * A null taskStateCode is not "1" or "2", so it counts as not started as well; taskStateName
     * is the label that goes with the code.
     */
    private String taskStateCode;
    private String taskStateName;
    /**
     * Because beginTime and endTime are Long, an unset time is null, and unboxing it straight into
     * a long throws NullPointerException.
     */
    private Long beginTime;
    private Long endTime;
    private String content;
    private String assignOrgName;
    private String orgName;
    /**
     * Both rates keep the "%" sign, so it has to be stripped before any parsing: "80%" becomes 80.
     */
    private String joiningRate;
    private String percentRate;
    /**
     * doneTaskVOS is null until set, so iterating it needs a null check.
     */
    private List<DoneTaskVOSBean> doneTaskVOS;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTaskStateCode() {
        return taskStateCode;
    }

    public void setTaskStateCode(String taskStateCode) {
        this.taskStateCode = taskStateCode;
    }

    public String getTaskStateName() {
        return taskStateName;
    }

    public void setTaskStateName(String taskStateName) {
        this.taskStateName = taskStateName;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAssignOrgName() {
        return assignOrgName;
    }

    public void setAssignOrgName(String assignOrgName) {
        this.assignOrgName = assignOrgName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getJoiningRate() {
        return joiningRate;
    }

    public void setJoiningRate(String joiningRate) {
        this.joiningRate = joiningRate;
    }

    public String getPercentRate() {
        return percentRate;
    }

    public void setPercentRate(String percentRate) {
        this.percentRate = percentRate;
    }

    public List<DoneTaskVOSBean> getDoneTaskVOS() {
        return doneTaskVOS;
    }

    public void setDoneTaskVOS(List<DoneTaskVOSBean> doneTaskVOS) {
        this.doneTaskVOS = doneTaskVOS;
    }

    /**
     * One executed record of the plan; filePaths are the uploaded pictures and videos.
     */
    public static class DoneTaskVOSBean implements Serializable {
        private String id;
        /**
         * filePaths is a plain array and null until set, so its length must be guarded before use.
         */
        private String[] filePaths;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String[] getFilePaths() {
            return filePaths;
        }

        /**
         * Stores the given array itself, not a copy, so later changes to that array show through
         * this bean.
         */
        public void setFilePaths(String[] filePaths) {
            this.filePaths = filePaths;
        }
    }
}
