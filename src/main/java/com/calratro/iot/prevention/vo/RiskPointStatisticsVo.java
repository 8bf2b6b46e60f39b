/*
 * Plain bean with one risk-point count for each of the four levels, each with a getter and setter.
 */
package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * Risk point counts by level, 1 (highest) to 4.
 */
public class RiskPointStatisticsVo implements Serializable {
    /**
     * Primitive ints, so a level that is never set reads 0 rather than null.
     */
    private int riskLevel1;
    private int riskLevel2;
    private int riskLevel3;
    private int riskLevel4;

    public int getRiskLevel1() {
        return riskLevel1;
    }

    public void setRiskLevel1(int riskLevel1) {
        this.riskLevel1 = riskLevel1;
    }

    public int getRiskLevel2() {
        return riskLevel2;
    }

    public void setRiskLevel2(int riskLevel2) {
        this.riskLevel2 = riskLevel2;
    }

    public int getRiskLevel3() {
        return riskLevel3;
    }

    public void setRiskLevel3(int riskLevel3) {
        this.riskLevel3 = riskLevel3;
    }

    public int getRiskLevel4() {
        return riskLevel4;
    }

    public void setRiskLevel4(int riskLevel4) {
        this.riskLevel4 = riskLevel4;
    }
}
