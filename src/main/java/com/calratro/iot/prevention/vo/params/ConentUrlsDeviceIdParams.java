/*
 * Repair report fields for one device, adding a reason, report content, a planned repair time and
 * attachments to ConentParams. Attachments arrive either as the repairFiles array set directly, or
 * one at a time through addUrl and addFilePath. Those two methods follow the same steps but append
 * full addresses to different fields, urls and filePath, so calling the wrong one puts the file in
 * the other list.
 */
package com.calratro.iot.prevention.vo.params;

import java.util.Locale;

public class ConentUrlsDeviceIdParams extends ConentParams {
    /**
     *  维修设备
     */
    private String deviceId;

    /**
     * 上报文件
     */
    private String filePath;
    /**
     * 维修原因(未维修原因)
     */
    private String repairReason;

    /**
     * 处置记录
     */
    private String reportContent;

    /**
     * 计划维修时间
     */
    private Long planRepairTime;

    /**
     * 维修文件
     */
    private String[] repairFiles;

    /**
     * Comma-separated attachment addresses grown by addUrl. setUrls replaces the whole list.
     */
    private String urls;


    public ConentUrlsDeviceIdParams(){

    }
    /**
     * Forwards the id to the ConentParams constructor. No field declared in this class is set.
     */
    public ConentUrlsDeviceIdParams(String id){
        super(id);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getRepairReason() {
        return repairReason;
    }

    public void setRepairReason(String repairReason) {
        this.repairReason = repairReason;
    }

    public String getReportContent() {
        return reportContent;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    public String[] getRepairFiles() {
        return repairFiles;
    }

    public void setRepairFiles(String[] repairFiles) {
        this.repairFiles = repairFiles;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    /**
     * A null url is skipped, but empty or duplicate urls are still appended. For example, "x.png"
     * becomes the host, a slash, then "app/ownerDepApp/x.png".
     */
    public void addUrl(String url) {
        if (url == null)
            return;
        String baseUrl = "http://files.example/" + String.format(Locale.CHINA, "app/ownerDepApp/%s", url);
        // Only null counts as empty here. If urls was set to "", the first append yields a leading
        // comma, as in ",<address>".
        if (this.urls == null) {
            this.urls = baseUrl;
        } else {
            this.urls += "," + baseUrl;
        }
    }
    /**
     * Follows the same steps as addUrl but appends to filePath. A null url is ignored. A first
     * call with "r.pdf" sets filePath to that single full address, and a second call adds a comma
     * and then the next address.
     */
    public void addFilePath(String url) {
        if (url == null)
            return;
        String baseUrl = "http://files.example/" + String.format(Locale.CHINA, "app/ownerDepApp/%s", url);
        if (this.filePath == null) {
            this.filePath = baseUrl;
        } else {
            this.filePath += "," + baseUrl;
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Boxed Long, so it is null until set. Unboxing it without a check throws
     * NullPointerException.
     */
    public Long getPlanRepairTime() {
        return planRepairTime;
    }

    public void setPlanRepairTime(Long planRepairTime) {
        this.planRepairTime = planRepairTime;
    }
}
