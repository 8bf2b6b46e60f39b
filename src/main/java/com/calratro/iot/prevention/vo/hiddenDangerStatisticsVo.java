package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * Hidden-danger counts of one day: time is the date text, level1 and level2 the two series.
 */
public class hiddenDangerStatisticsVo implements Serializable {
    private String time;
    private int level1;
    private int level2;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLevel1() {
        return level1;
    }

    public void setLevel1(int level1) {
        this.level1 = level1;
    }

    public int getLevel2() {
        return level2;
    }

    public void setLevel2(int level2) {
        this.level2 = level2;
    }
}
