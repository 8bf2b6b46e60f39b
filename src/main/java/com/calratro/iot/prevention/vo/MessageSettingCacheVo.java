/*
 * Holds message settings: an audio position, a cleaning type, and thresholds for branches and
 * days, each with a minimum. Defaults come from an instance initializer, with audioPosition
 * starting at -1. toString returns the object as JSON through fastjson.
 */
package com.calratro.iot.prevention.vo;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 消息设置缓存vo
 */
public class MessageSettingCacheVo implements Serializable {

    /**
     * cleaningType is expected to hold one of these three codes, 0 to 2, but setCleaningType
     * accepts any int unchecked.
     */
    @JSONField(serialize = false)
    public static final int CLEANINGTYPE_BRANCHES = 0;
    @JSONField(serialize = false)
    public static final int CLEANINGTYPE_DAYS = 1;
    @JSONField(serialize = false)
    public static final int CLEANINGTYPE_MANUAL = 2;
    /**
     * 提示音
     */
    private int audioPosition = -1;
    /**
     * 清理方式
     */
    private int cleaningType;
    /**
     * 条目数
     */
    private int branches;
    /**
     * 最小条目数
     */
    private int branchesMin;
    /**
     * 天数
     */
    private int days;
    /**
     * 最小时间
     */
    private int daysMin;

    {
        // Runs before the constructor body on each new instance: type 0 (branches), 500 branches
        // with a minimum of 300, and 90 days with a minimum of 50. The setters do not keep a value
        // at or above its minimum.
        cleaningType = CLEANINGTYPE_BRANCHES;
        branches = 500;
        branchesMin = 300;
        days = 90;
        daysMin = 50;
    }

    public MessageSettingCacheVo() {
    }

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
        // fastjson reads the getters, so a new instance yields the defaults above and
        // audioPosition -1.
        return JSONObject.toJSONString(this);
    }
}
