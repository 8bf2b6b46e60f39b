/*
 * Request fields for an abnormal report, adding the report type, reason, conditions, audit state
 * and attached files to the fields inherited from BaseParams. Callers fill the fields through
 * setters. addUrl builds filePath one file at a time as a comma-separated list of full addresses,
 * so repeated calls add to the list instead of replacing it.
 */
package com.calratro.iot.prevention.vo.params;

import java.util.Locale;

public class AbnormalReportParams extends BaseParams {
    private String dataId;
    /**
     * 异常区域
     */
    private String eventName;

    private String reportType;
    /**
     * 异常原因
     */
    private String anomalyReason;
    /**
     * 运行状态
     */
    private String conditions;

    private String auditState;
    /**
     * Holds comma-separated file addresses. setFilePath sets it directly and addUrl grows it, so
     * calling setFilePath later discards everything addUrl appended.
     */
    private String filePath;



    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getAnomalyReason() {
        return anomalyReason;
    }

    public void setAnomalyReason(String anomalyReason) {
        this.anomalyReason = anomalyReason;
    }


    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * A null url leaves filePath unchanged. Any other url goes under app/ownerDepApp/ on a fixed
     * host and is appended. For example, addUrl("a.jpg") then addUrl("b.jpg") leaves the two full
     * addresses joined by one comma, with no comma before the first. Empty and repeated urls are
     * still added.
     */
    public void addUrl(String url) {
        if (url == null)
            return;
        String baseUrl = "http://files.example/" + String.format(Locale.CHINA, "app/ownerDepApp/%s", url);
        // The comma depends on a null check, not an empty check. If filePath was set to an empty
        // string, the first append produces a leading comma.
        if (this.filePath == null) {
            this.filePath = baseUrl;
        } else {
            this.filePath += "," + baseUrl;
        }
    }
}
