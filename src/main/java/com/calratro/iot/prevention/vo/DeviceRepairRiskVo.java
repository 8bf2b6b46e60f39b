/*
 * Carries one hazard and repair record as read from the server, through plain getters and setters
 * that need no call order and share no state beyond the fields. Most text values, including the
 * state codes, are kept as strings and never parsed here. The ids, plan time, solve time and
 * handling time are primitives, so a value the server omits reads as 0, which looks the same as a
 * real 0.
 */
package com.calratro.iot.prevention.vo;

/**
 * One reported hidden danger on a device, with its level, reason, plan and resolution; the same
 * record is a maintenance repair task, with its assignee, state and repair files. Every field is a
 * plain copy with no checks.
 */
public class DeviceRepairRiskVo {
    /**
     * An int, so a record built without an id reads as 0.
     */
    private int id;

    /** 维修人员id; blank while no one is assigned*/
    private String assignorId;

    /** 维修人员联系方式*/
    private String assignorPhone;

    /**
     * The repair's state as the server sends it: "0" or "11" not yet repaired, "3" under review,
     * "2" finished.
     */
    private String dataState;

    /** 维修上报文件*/
    private String repairFilePath;

    /** 隐患上报人手机*/
    private String reportUserPhone;

    /** 隐患上报人*/
    private String assignorName;

    /** 隐患上报人联系方式*/
    private String reportUserTel;

    /** 隐患上报时间, null when the server sends none*/
    private Long reportTime;

    /** 文件夹路径*/
    private String filePath;

    /**
     * Device id as an int, held apart from deviceName; nothing here checks that the two match.
     */
    private int deviceId;

    /** 设备名称*/
    private String deviceName;

    /** 消防单位id*/
    private int depId;

    /** 隐患描述*/
    private String reportContent;

    /**
     * A raw string; no method in this class reads or checks its value.
     */
    private String dataSource;

    /** 隐患级别 枚举*/
    private String hiddenDangerLevel;

    /** 隐患级别名*/
    private String hidDangerLevelName;

    /**
     * Kept separate from dataState; each has its own setter, so nothing in this class keeps the
     * two codes in step.
     */
    private String repairStateCode;

    /** 隐患原因*/
    private String repairReason;

    /** 隐患计划处理时间*/
    private long planRepairTime;

    /** 隐患解决时间*/
    private long createTime;

    /** 处理隐患用时*/
    private int disposeTime;

    /** 隐患故障描述*/
    private String faultReason;

    /** 隐患解决办法*/
    private String solution;

    /** 更新时间, null when the server sends none*/
    private Long updateTime;

    /**
     * The reportUser field is declared just below this pair; in Java a field's position among the
     * methods has no effect.
     */
    public String getReportUser() {
        return reportUser;
    }

    public void setReportUser(String reportUser) {
        this.reportUser = reportUser;
    }

    /** 隐患上报人*/
    private String reportUser;

    public String getRepairReason() {
        return repairReason;
    }

    public void setRepairReason(String repairReason) {
        this.repairReason = repairReason;
    }

    public long getPlanRepairTime() {
        return planRepairTime;
    }

    public void setPlanRepairTime(long planRepairTime) {
        this.planRepairTime = planRepairTime;
    }

    public String getAssignorName() {
        return assignorName;
    }

    public void setAssignorName(String assignorName) {
        this.assignorName = assignorName;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getHiddenDangerLevel() {
        return hiddenDangerLevel;
    }

    public void setHiddenDangerLevel(String hiddenDangerLevel) {
        this.hiddenDangerLevel = hiddenDangerLevel;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAssignorId() {
        return assignorId;
    }

    public void setAssignorId(String assignorId) {
        this.assignorId = assignorId;
    }

    public String getAssignorPhone() {
        return assignorPhone;
    }

    public void setAssignorPhone(String assignorPhone) {
        this.assignorPhone = assignorPhone;
    }

    /**
     * Compare the result with equals, not ==; the codes are whole strings, so "11" does not match
     * "1", and both "0" and "11" must be checked for the not-repaired case.
     */
    public String getDataState() {
        return dataState;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    public String getRepairFilePath() {
        return repairFilePath;
    }

    public void setRepairFilePath(String repairFilePath) {
        this.repairFilePath = repairFilePath;
    }

    public String getReportUserPhone() {
        return reportUserPhone;
    }

    public void setReportUserPhone(String reportUserPhone) {
        this.reportUserPhone = reportUserPhone;
    }

    /**
     * The display name is stored apart from the hiddenDangerLevel code; setting one does not
     * update the other.
     */
    public String getHidDangerLevelName() {
        return hidDangerLevelName;
    }

    public void setHidDangerLevelName(String hidDangerLevelName) {
        this.hidDangerLevelName = hidDangerLevelName;
    }

    public String getRepairStateCode() {
        return repairStateCode;
    }

    public void setRepairStateCode(String repairStateCode) {
        this.repairStateCode = repairStateCode;
    }

    public String getReportContent() {
        return reportContent;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    /**
     * May return null; assigning the result to a long unboxes it and throws NullPointerException,
     * so check for null first.
     */
    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getFaultReason() {
        return faultReason;
    }

    public void setFaultReason(String faultReason) {
        this.faultReason = faultReason;
    }

    /**
     * Returned as an int, so it holds only whole units, whatever unit the server counts in.
     */
    public int getDisposeTime() {
        return disposeTime;
    }

    public void setDisposeTime(int disposeTime) {
        this.disposeTime = disposeTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getReportUserTel() {
        return reportUserTel;
    }

    public void setReportUserTel(String reportUserTel) {
        this.reportUserTel = reportUserTel;
    }

    public int getDepId() {
        return depId;
    }

    public void setDepId(int depId) {
        this.depId = depId;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Same null rule as getUpdateTime: unboxing a missing report time throws, so test for null
     * before formatting or comparing it.
     */
    public Long getReportTime() {
        return reportTime;
    }

    public void setReportTime(Long reportTime) {
        this.reportTime = reportTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
