/*
 * Holds the request fields shared by the parameter classes: department, building, organization,
 * page, system form and device type. All values are text moved through getters and setters.
 * toString renders the object as JSON through fastjson, which reads those getters.
 */
package com.calratro.iot.prevention.vo.params;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 基础请求参数封装
 *
 */
public class BaseParams implements Serializable {
    /**
     * 当前用户所属部门id
     */
    private String depId = null;

    /**
     * 楼栋 Id
     */
    private String buildingId;

    /**
     * 用户所属机构id
     */
    private String orgId;
    /**
     * The page number is kept as text, so callers must convert it before doing arithmetic.
     */
    private String currentPage;

    /**
     *     系统形式，包含消防和安防和燃气和电子巡更，多个以逗号隔开
     */
    private String systemForm;
    /**
     * The array form is independent of systemForm and neither is derived from the other, so
     * setting one leaves the other as it was.
     */
    private String[] systemForms;
    private String deviceTypeSid;


    public BaseParams() {
    }

    /**
     * Converts a numeric department id to its decimal text; for example, 42L becomes "42". A null
     * id stays null rather than becoming the text "null".
     */
    public BaseParams(Long depId) {
        this.depId = depId != null ? depId.toString() : null;
    }

    public String getDeviceTypeSid() {
        return deviceTypeSid;
    }

    public void setDeviceTypeSid(String deviceTypeSid) {
        this.deviceTypeSid = deviceTypeSid;
    }

    public String[] getSystemForms() {
        return systemForms;
    }

    public void setSystemForms(String[] systemForms) {
        this.systemForms = systemForms;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getSystemForm() {
        return systemForm;
    }

    public void setSystemForm(String systemForm) {
        this.systemForm = systemForm;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }

}
