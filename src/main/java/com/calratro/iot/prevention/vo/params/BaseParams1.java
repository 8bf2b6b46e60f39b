/*
 * Holds the same request fields as BaseParams, except that system forms are kept only as one
 * comma-separated string. It implements Serializable directly and does not extend BaseParams, so
 * code that accepts a BaseParams cannot take it. toString serializes it to JSON with fastjson's
 * default settings, which omit null fields.
 */
package com.calratro.iot.prevention.vo.params;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 基础请求参数封装新增
 *
 */
public class BaseParams1 implements Serializable {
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
    private String currentPage;

    /**
     *     系统形式，包含消防和安防和燃气和电子巡更，多个以逗号隔开
     */
    private String systemForms;
    private String deviceTypeSid;


    public BaseParams1() {
    }

    /**
     * A null department id stays null; any other id is stored as its decimal text, for example 7L
     * as "7".
     */
    public BaseParams1(Long depId) {
        this.depId = depId != null ? depId.toString() : null;
    }


    public String getDeviceTypeSid() {
        return deviceTypeSid;
    }

    public void setDeviceTypeSid(String deviceTypeSid) {
        this.deviceTypeSid = deviceTypeSid;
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

    public String getSystemForms() {
        return systemForms;
    }

    /**
     * Stored as one string. Splitting on commas is left to whoever reads it.
     */
    public void setSystemForms(String systemForms) {
        this.systemForms = systemForms;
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
