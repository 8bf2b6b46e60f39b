/*
 * Plain request bean with no logic: callers fill it through its setters and the inherited
 * BaseParams setters, and each getter returns exactly what was set, or null for a field never set.
 */
package com.calratro.iot.prevention.vo.params;

/**
 * Repair request for alarm or hidden-danger records: the record type ("fire", "event", "fault" or
 * "hiddenHazard"), the new state, the ids, and the planned repair time in milliseconds.
 */
public class DpRepairHandleParams extends BaseParams {
    /**
     * Kept as free text; nothing here checks it against the four record types, so a misspelt value
     * is stored as given.
     */
    private String type;
    private String state;
    private String id;
    private String deviceName;
    private String content;
    private String repairReason;
    /**
     * Boxed, so an unset time stays null rather than 0; a plan one hour ahead is 3,600,000 ms more
     * than the current time.
     */
    private Long planRepairTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRepairReason() {
        return repairReason;
    }

    public void setRepairReason(String repairReason) {
        this.repairReason = repairReason;
    }

    public Long getPlanRepairTime() {
        return planRepairTime;
    }

    public void setPlanRepairTime(Long planRepairTime) {
        this.planRepairTime = planRepairTime;
    }
}
