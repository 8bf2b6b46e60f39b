/*
 * Holds one reading of a measure point together with its alarm limits and chart labels, as a
 * Serializable bean with no logic. The value stays text because it may end in "%". That sign has
 * to be stripped before parsing, so "85%" gives 85, which can then be compared with highAlarmValue
 * and lowAlarmValue.
 */
package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * A measure point reading. value is numeric text (possibly ending in "%"), time the reading time
 * as text and timeLong in milliseconds; data_type and data_unit label the chart axis. pointType is
 * the numeric type code, e.g. "11001" for a water level.
 */
public class MeasurePointRec implements Serializable {
    private String name;
    private String partName;
    private String buildingName;
    private String stateName;
    private String value;
    /**
     * Both limits are primitive floats, so a limit that is never set reads as 0.0, which cannot be
     * told apart from a real limit of 0.
     */
    private float highAlarmValue;
    private float lowAlarmValue;
    /**
     * pointType is text, so it is compared as a string, for example against "11001", and not as a
     * number.
     */
    private String pointType;
    private String time;
    /**
     * timeLong is a Long and may be null, so sorting or plotting by it needs a null check.
     */
    private Long timeLong;
    /**
     * The underscore names make the accessors getData_type and getData_unit, matching bean
     * properties named data_type and data_unit.
     */
    private String data_type;
    private String data_unit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public float getHighAlarmValue() {
        return highAlarmValue;
    }

    public void setHighAlarmValue(float highAlarmValue) {
        this.highAlarmValue = highAlarmValue;
    }

    public float getLowAlarmValue() {
        return lowAlarmValue;
    }

    public void setLowAlarmValue(float lowAlarmValue) {
        this.lowAlarmValue = lowAlarmValue;
    }

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Long getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(Long timeLong) {
        this.timeLong = timeLong;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getData_unit() {
        return data_unit;
    }

    public void setData_unit(String data_unit) {
        this.data_unit = data_unit;
    }
}
