package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * One patrol record of a device: when (milliseconds) and by whom, the result, remark and picture.
 * submitType 2 marks a record with standard values.
 */
public class DpPatrolRecordVO implements Serializable {
    private String id;
    private Long patrolTime;
    private String patrolName;
    private String checkResult;
    private String remark;
    private String filePath;
    private Integer submitType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getPatrolTime() {
        return patrolTime;
    }

    public void setPatrolTime(Long patrolTime) {
        this.patrolTime = patrolTime;
    }

    public String getPatrolName() {
        return patrolName;
    }

    public void setPatrolName(String patrolName) {
        this.patrolName = patrolName;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Integer getSubmitType() {
        return submitType;
    }

    public void setSubmitType(Integer submitType) {
        this.submitType = submitType;
    }
}
