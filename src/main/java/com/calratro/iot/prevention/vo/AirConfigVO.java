/*
 * Holds six electrical alarm ranges as unparsed strings: over-voltage, under-voltage, overload
 * current, leakage alarm, leakage cut-off and residual current. Plain getters and setters copy
 * them with no checks and no call order.
 */
package com.calratro.iot.prevention.vo;

public class AirConfigVO extends BaseEntity {
    /**
     * Each constant's text is exactly the name of one field below, so code can use these as keys
     * that line up with the fields; renaming a field without changing its constant breaks that
     * match.
     */
    public static final String OVER_VOLTAGE = "overvoltage";
    public static final String UNDER_VOLTAGE = "undervoltage";
    public static final String OVER_LOADCURRENT = "overloadCurrent";
    public static final String LEAK_AGEALARM = "leakageAlarm";
    public static final String LEAK_AGEACTION = "leakageAction";
    public static final String ELECTRICITY = "electricity";
    /**
     * 过压报警范围
     */
    private String overvoltage;
    /**
     * 欠压报警范围
     */
    private String undervoltage;
    /**
     * 过载报警范围
     */
    private String overloadCurrent;
    /**
     * 漏电电流报警范围
     */
    private String leakageAlarm;
    /**
     * 漏电电流切断范围
     */
    private String leakageAction;
    /**
     * 剩余电流 范围
     */
    private String electricity;

    public String getOvervoltage() {
        return overvoltage;
    }

    public void setOvervoltage(String overvoltage) {
        this.overvoltage = overvoltage;
    }

    public String getUndervoltage() {
        return undervoltage;
    }

    public void setUndervoltage(String undervoltage) {
        this.undervoltage = undervoltage;
    }

    public String getOverloadCurrent() {
        return overloadCurrent;
    }

    public void setOverloadCurrent(String overloadCurrent) {
        this.overloadCurrent = overloadCurrent;
    }

    public String getLeakageAlarm() {
        return leakageAlarm;
    }

    public void setLeakageAlarm(String leakageAlarm) {
        this.leakageAlarm = leakageAlarm;
    }

    public String getLeakageAction() {
        return leakageAction;
    }

    public void setLeakageAction(String leakageAction) {
        this.leakageAction = leakageAction;
    }

    public String getElectricity() {
        return electricity;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }
}
