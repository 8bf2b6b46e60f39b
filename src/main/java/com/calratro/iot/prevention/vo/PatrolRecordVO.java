package com.calratro.iot.prevention.vo;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * A patrol record. As a request it reports a card tap (cardCode, position, targetType "11" area,
 * "12" job, "2" device; submitType 1 normal), and toString gives the JSON body. As a result it
 * carries the record's time (milliseconds), patroller, outcome and picture.
 */
public class PatrolRecordVO implements Serializable {
    private String id;
    private String orgId;
    private String cardCode;
    private String position;
    private Integer submitType;
    private String targetType;
    private Long patrolTime;
    private String patrolName;
    private String checkResult;
    private String remark;
    private String filePath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Integer getSubmitType() {
        return submitType;
    }

    public void setSubmitType(Integer submitType) {
        this.submitType = submitType;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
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

    /**
     * The JSON request body: fastjson writes the bean properties and leaves out null ones.
     */
    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
