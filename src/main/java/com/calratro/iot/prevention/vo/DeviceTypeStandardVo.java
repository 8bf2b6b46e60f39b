/*
 * Holds one standard entry for a device type: its name, the normal and abnormal condition texts,
 * the fault expression and its display forms, a unit, a remark, the linked patrol standard, and a
 * value the user enters. Each field is a plain copy with no checks, and the expression strings are
 * stored here but never evaluated.
 */
package com.calratro.iot.prevention.vo;

public class DeviceTypeStandardVo {

    /** 安装位置*/
    private String name;

    /** 完好状态*/
    private String normalCondition;

    /**
     * An int, so an entry with no id reads as 0.
     */
    private int id;

    /** 故障表达式*/
    private String abnormalExprs;

    /** 异常状态*/
    private String abnormalCondition;

    /** 单位 自定义输入*/
    private String unit;

    /**
     * A primitive long, so a missing creation time reads as 0 rather than null.
     */
    private long createTime;

    /** 消防巡查 输入的安装位置标准名*/
    private String patrolStandardName;

    /** 备注*/
    private String remark;

    /** 消防巡查 安装位置标准ID*/
    private String patrolStandardType;

    /** 实际量化值 UI用户录入*/
    private int quantify;

    /** 完整表达式*/
    private String abnormalExprsName;

    /** 正常表达式*/
    private String normalExprsName;

    public String getAbnormalExprsName() {
        return abnormalExprsName;
    }

    public void setAbnormalExprsName(String abnormalExprsName) {
        this.abnormalExprsName = abnormalExprsName;
    }

    public String getPatrolStandardType() {
        return patrolStandardType;
    }

    public void setPatrolStandardType(String patrolStandardType) {
        this.patrolStandardType = patrolStandardType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNormalExprsName() {
        return normalExprsName;
    }

    public void setNormalExprsName(String normalExprsName) {
        this.normalExprsName = normalExprsName;
    }

    public String getPatrolStandardName() {
        return patrolStandardName;
    }

    public void setPatrolStandardName(String patrolStandardName) {
        this.patrolStandardName = patrolStandardName;
    }

    /**
     * An int, so a fractional entry can't be held, and an untouched entry reads 0, the same as an
     * entered 0.
     */
    public int getQuantify() {
        return quantify;
    }

    public void setQuantify(int quantify) {
        this.quantify = quantify;
    }

    public String getAbnormalCondition() {
        return abnormalCondition;
    }

    public void setAbnormalCondition(String abnormalCondition) {
        this.abnormalCondition = abnormalCondition;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNormalCondition() {
        return normalCondition;
    }

    public void setNormalCondition(String normalCondition) {
        this.normalCondition = normalCondition;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the stored expression text as is; abnormalExprsName and normalExprsName are separate
     * fields with their own setters, not derived from it.
     */
    public String getAbnormalExprs() {
        return abnormalExprs;
    }

    public void setAbnormalExprs(String abnormalExprs) {
        this.abnormalExprs = abnormalExprs;
    }
}
