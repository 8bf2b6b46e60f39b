/*
 * Request bean for creating a training plan, with no logic of its own: the caller sets the title,
 * content, times and executing orgs, and each getter hands back exactly the stored value, or null.
 */
package com.calratro.iot.prevention.vo.params;

import java.util.Map;

/**
 * A new training plan: title, content, time range as "yyyy-MM-dd HH:mm:ss", and the executing orgs
 * as an org id to org name map.
 */
public class TrainTasksParams extends BaseParams {
    private String orgName;
    private String title;
    private String content;
    private String appCode;
    /**
     * Begin and end are plain text; nothing here parses them or checks that begin comes before
     * end, so the caller must write both in the pattern above.
     */
    private String beginTime;
    private String endTime;
    private String fileName;
    /**
     * The setter keeps the caller's map itself, not a copy, so changes made to that map after
     * setting also appear in this request; a null map stays null.
     */
    private Map<String, String> executeOrgInfo;
    private String type;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Map<String, String> getExecuteOrgInfo() {
        return executeOrgInfo;
    }

    public void setExecuteOrgInfo(Map<String, String> executeOrgInfo) {
        this.executeOrgInfo = executeOrgInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
