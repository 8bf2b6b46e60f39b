/*
 * Paged query filter for risk points and patrols. It adds point type, device, risk level and
 * category, type codes, start and offset times, and plan and patrol ids to the fields inherited
 * from PaginationParams. It declares its own orgId with overriding accessors, so orgId reads and
 * writes through the parent type use the field in this class. Every value is stored as given, with
 * no parsing.
 */
package com.calratro.iot.prevention.vo.params;

public class DpRiskParams extends PaginationParams{

    /**
     * 	点位类型
     */
    private String pointType;

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    /**
     * 重点部位下某个点
     */
    private String deviceId;
    /**
     *点位 风险等级
     */
    private String riskLevel;

    /**
     * Boxed Integer, so an unset category is null, which is distinct from 0.
     */
    private Integer riskPointCategory;

    /**
     * 风险的类型
     */
    private String risktype;
    /**
     *  类型编码
     */
    private String type;
    /**
     * Start time kept as text, with no format check.
     */
    private String beginTime;


    private String patrolStandardType;

    private String deviceMaintainType;

    public String getDeviceMaintainType() {
        return deviceMaintainType;
    }

    public void setDeviceMaintainType(String deviceMaintainType) {
        this.deviceMaintainType = deviceMaintainType;
    }

    /**
     *  风险点位类型
     */
    private String riskPointType;
    private String orgId;
    /**
     * 	 计划Id
     */
    private String  planId;

    private String patrolId;

    public String getPatrolId() {
        return patrolId;
    }

    public void setPatrolId(String patrolId) {
        this.patrolId = patrolId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public DpRiskParams(){}

    /**
     * Forwards the page number and size to PaginationParams without checking them.
     */
    public DpRiskParams(int currentPage, int pageSize){
        super(currentPage, pageSize);
    }

    public String getRiskPointType() {
        return riskPointType;
    }

    public void setRiskPointType(String riskPointType) {
        this.riskPointType = riskPointType;
    }

    @Override
    public String getOrgId() {
        return orgId;
    }

    @Override
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public Integer getRiskPointCategory() {
        return riskPointCategory;
    }

    public void setRiskPointCategory(Integer riskPointCategory) {
        this.riskPointCategory = riskPointCategory;
    }

    public String getRisktype() {
        return risktype;
    }

    public void setRisktype(String risktype) {
        this.risktype = risktype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Offset time stored as text. It is not computed from beginTime or checked against it.
     */
    private String deviationTime;

    public String getDeviationTime() {
        return deviationTime;
    }

    public void setDeviationTime(String deviationTime) {
        this.deviationTime = deviationTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getPatrolStandardType() {
        return patrolStandardType;
    }

    public void setPatrolStandardType(String patrolStandardType) {
        this.patrolStandardType = patrolStandardType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
