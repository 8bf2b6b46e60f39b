package com.calratro.iot.prevention.vo;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * A timed switch job of an air-switch point. time is "HH:mm", switchStatus "1" switches on and "0"
 * off, jobStatus "1" is enabled, and weeks lists the weekdays as "1,3,5" ("0" for none). toString
 * gives the JSON request body.
 */
public class AirTimingTasksVO implements Serializable {
    private String id;
    private String pointId;
    private String time;
    private String switchStatus;
    private String jobStatus;
    private String weeks;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    /**
     * The JSON request body: fastjson writes the bean properties and leaves out null ones.
     */
    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
