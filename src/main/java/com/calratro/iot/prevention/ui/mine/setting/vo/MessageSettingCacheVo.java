/*
 * Holds message settings as a serializable value object, and toString renders it as JSON with
 * fastjson. Every field starts at a fixed default. The getters and setters store values exactly as
 * given, with no range checks.
 */
package com.calratro.iot.prevention.ui.mine.setting.vo;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MessageSettingCacheVo implements Serializable {

    /**
     * Named values for cleaningType. setCleaningType accepts any int, so nothing in this class
     * keeps cleaningType among these three.
     */
    @JSONField(serialize = false)
    public static final int CLEANINGTYPE_BRANCHES = 0;
    @JSONField(serialize = false)
    public static final int CLEANINGTYPE_DAYS = 1;
    @JSONField(serialize = false)
    public static final int CLEANINGTYPE_MANUAL = 2;

    private int audioPosition = -1;
    private int cleaningType = CLEANINGTYPE_BRANCHES;//清理方式
    /**
     * Each ...Min field is stored apart from its value. No code here keeps branches at or above
     * branchesMin, or days at or above daysMin.
     */
    private int branches = 500;
    private int branchesMin = 300;
    private int days = 90;
    private int daysMin = 50;

    public int getAudioPosition() {
        return audioPosition;
    }

    public void setAudioPosition(int audioPosition) {
        this.audioPosition = audioPosition;
    }

    public int getCleaningType() {
        return cleaningType;
    }

    public void setCleaningType(int cleaningType) {
        this.cleaningType = cleaningType;
    }

    public int getBranches() {
        return branches;
    }

    public void setBranches(int branches) {
        this.branches = branches;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getBranchesMin() {
        return branchesMin;
    }

    public void setBranchesMin(int branchesMin) {
        this.branchesMin = branchesMin;
    }

    public int getDaysMin() {
        return daysMin;
    }

    public void setDaysMin(int daysMin) {
        this.daysMin = daysMin;
    }

    @Override
    public String toString() {
        // fastjson reads the bean getters, so the output holds the six instance fields. For
        // example, a fresh object gives audioPosition -1, branches 500, days 90 and so on.
        return JSONObject.toJSONString(this);
    }
}
