/*
 * Holds one camera inspection record as a Serializable bean with getters and setters and no logic
 * of its own.
 */
package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * One camera inspection record: who checked what, when (milliseconds), and the outcome.
 */
public class InspectRecordVO implements Serializable {
    private String id;
    private String code;
    private String name;
    private String checkUserName;
    /**
     * checkTime is milliseconds held as a Long, so an unset time is null and must be checked
     * before unboxing into a long.
     */
    private Long checkTime;
    /**
     * result is kept as text, and this class does not interpret it; remark holds any extra note
     * and stays null unless set.
     */
    private String result;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public void setCheckUserName(String checkUserName) {
        this.checkUserName = checkUserName;
    }

    public Long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(Long checkTime) {
        this.checkTime = checkTime;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
