/*
 * Request fields for a repair work order in operations maintenance, covering fault location,
 * device, fault description, report and repair personnel, attachments, times and state. It extends
 * ConentParams and declares its own depId with overriding accessors, so getDepId and setDepId
 * called through the parent type reach the field in this class. addUrl, addFilePath and
 * addRepairFilePath share one pattern, and each appends full addresses to its own comma-separated
 * field. Report, dispose and plan times are text, while createTime and updateTime are
 * java.util.Date values.
 */
package com.calratro.iot.prevention.vo.params;

import java.util.Date;
import java.util.Locale;

/**
 * 运维-维修工单管理
 */
public class DpRepairParams extends ConentParams {


    /**
     * 故障位置(原 所属部门)
     */
    private String depId;
    /**
     * 故障位置(原 所属部门name)
     */
    private String  depName;
    /**
     * 安防设备
     */
    private String deviceId;

    /**
     * 安防设备name
     */
    private String deviceName;

    /**
     * 故障描述
     */
    private String faultReason;

    /**
     * Raw file array from the request. It is not combined with filePath, which the append methods
     * build separately.
     */
    private String[] file;

    /**
     *  上报文件
     */
    private String filePath;

    /**
     * 隐患等级名称(原 维修等级)
     */
    private String hidDangerLevelName;

    /**
     * 未维修原因(dp_dp_repair)
     */
    private String repairReason;

    /**
     * 维修状态编码
     */
    private String repairStateCode;

    /**
     * 数据仓库id
     */
    private String id;

    /**
     * 上报时间
     */
    private String reportTime;

    /**
     * 上报内容
     */
    private String reportContent;

    /**
     *联系方式(原上报人电话)
     */
    private String reportUserTel;

    /**
     * 指派人id
     */
    private String assignorId;

    /**
     * 指派人姓名
     */
    private String assignorName;

    /**
     * 指派人电话
     */
    private String assignorPhone;

    /**
     * 附件地址，多个以逗号隔开
     */
    private String urls;

    /**
     * 处置时间
     */
    private String disposeTime;

    /**
     * 解决建议
     */
    private String solution;

    /**
     * 计划维修时间
     */
    private String planRepairTime;

    /**
     * 维修文件
     */
    private String[] repairFiles;

    /**
     * 维修内容
     */
    private String repairContent;

    /**
     * 维修上报文件
     */
    private String repairFilePath;

    /**
     * A type code stored as given. This class attaches no meaning to its value.
     */
    private String type;

    /**
     * 上报人ID
     */
    private String reportUser;

    /**
     * 上报人姓名
     */
    private String reportUserName;

    /**
     * 上报人手机
     */
    private String reportUserPhone;

    /**
     * 维修人员ID
     */
    private String repairUserId;

    /**
     * 维修人员姓名
     */
    private String repairUserName;

    /**
     * 维修人员手机
     */
    private String repairUserTel;

    /**
     * Date objects are stored by reference, so changing a Date after passing it to the setter also
     * changes the value held here.
     */
    private java.util.Date updateTime;

    /**
     * Creation time. Like updateTime it is a java.util.Date, while reportTime, disposeTime and
     * planRepairTime are strings.
     */
    private java.util.Date createTime;

    /**
     * Data state text stored as given, with no check against a fixed set of values.
     */
    private String dataState;

    private String orgName;


    /**
     * 数据来源
     */
    private String dataSource;

    public String getReportUserPhone() {
        return reportUserPhone;
    }

    public void setReportUserPhone(String reportUserPhone) {
        this.reportUserPhone = reportUserPhone;
    }

    public String getRepairUserId() {
        return repairUserId;
    }

    public void setRepairUserId(String repairUserId) {
        this.repairUserId = repairUserId;
    }

    public String getRepairUserName() {
        return repairUserName;
    }

    public void setRepairUserName(String repairUserName) {
        this.repairUserName = repairUserName;
    }

    public String getRepairUserTel() {
        return repairUserTel;
    }

    public void setRepairUserTel(String repairUserTel) {
        this.repairUserTel = repairUserTel;
    }

    /**
     * repairFiles and repairFilePath are separate. Nothing here copies one into the other, so a
     * caller that fills only the array leaves repairFilePath null.
     */
    public String[] getRepairFiles() {
        return repairFiles;
    }

    public void setRepairFiles(String[] repairFiles) {
        this.repairFiles = repairFiles;
    }

    public String getRepairFilePath() {
        return repairFilePath;
    }

    public void setRepairFilePath(String repairFilePath) {
        this.repairFilePath = repairFilePath;
    }

    public String getReportUserName() {
        return reportUserName;
    }

    public void setReportUserName(String reportUserName) {
        this.reportUserName = reportUserName;
    }

    public String getDataState() {
        return dataState;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public DpRepairParams() {

    }

    /**
     * Forwards the id to the ConentParams constructor. This class's private id field is a separate
     * variable, read and written through this class's getId and setId.
     */
    public DpRepairParams(String id) {
        super(id);
    }

    /**
     * Returns the whole comma-separated list built by addUrl or setUrls. Split on commas to get
     * single addresses.
     */
    public String getUrls() {
        return urls;
    }

    /**
     * Replaces the list built by addUrl. Setting null here makes the next addUrl start a fresh
     * list with no leading comma.
     */
    public void setUrls(String urls) {
        this.urls = urls;
    }

    /**
     * A null url is skipped. Any other value, including an empty or repeated one, becomes the
     * host, a slash, then "app/ownerDepApp/" plus the url. A comma goes before it when urls
     * already holds something.
     */
    public void addUrl(String url) {
        if (url == null)
            return;
        // The format locale does not affect a plain %s of a String, so the url text is inserted
        // exactly as given, with no encoding. A url containing a comma would therefore split into
        // two entries when the list is read back.
        String baseUrl = "http://files.example/" + String.format(Locale.CHINA, "app/ownerDepApp/%s", url);
        // Only null counts as empty. If urls was set to an empty string, the first append produces
        // a leading comma before the address.
        if (this.urls == null) {
            this.urls = baseUrl;
        } else {
            this.urls += "," + baseUrl;
        }
    }
    /**
     * Same rule as addUrl, applied to filePath. On a fresh object, addFilePath("a.png") sets
     * filePath to one full address, and a later addFilePath(null) changes nothing.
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
    /**
     * Builds repairFilePath the same way, so report attachments and repair attachments stay in
     * separate lists. A later setRepairFilePath replaces everything appended here.
     */
    public void addRepairFilePath(String url) {
        if (url == null)
            return;
        String baseUrl = "http://files.example/" + String.format(Locale.CHINA, "app/ownerDepApp/%s", url);
        if (this.repairFilePath == null) {
            this.repairFilePath = baseUrl;
        } else {
            this.repairFilePath += "," + baseUrl;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void addId(String id) {
        if (id == null){
            return;
        }
        String s = id + "," + id;
    }

    public String getRepairContent() {
        return repairContent;
    }

    public void setRepairContent(String repairContent) {
        this.repairContent = repairContent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisposeTime() {
        return disposeTime;
    }

    public void setDisposeTime(String disposeTime) {
        this.disposeTime = disposeTime;
    }

    public String getAssignorId() {
        return assignorId;
    }

    public void setAssignorId(String assignorId) {
        this.assignorId = assignorId;
    }

    public String getAssignorName() {
        return assignorName;
    }

    public void setAssignorName(String assignorName) {
        this.assignorName = assignorName;
    }

    public String getAssignorPhone() {
        return assignorPhone;
    }

    public void setAssignorPhone(String assignorPhone) {
        this.assignorPhone = assignorPhone;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @Override
    public String getDepId() {
        return depId;
    }

    @Override
    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getFaultReason() {
        return faultReason;
    }

    public void setFaultReason(String faultReason) {
        this.faultReason = faultReason;
    }

    /**
     * Returns the stored array itself rather than a copy, so changes a caller makes to its
     * elements show up in this object.
     */
    public String[] getFile() {
        return file;
    }

    public void setFile(String[] file) {
        this.file = file;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Replaces the list that addFilePath builds. Passing null makes the next addFilePath start
     * over with a single address.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getRepairReason() {
        return repairReason;
    }

    public void setRepairReason(String repairReason) {
        this.repairReason = repairReason;
    }

    /**
     * The state code is stored as given. This class maps no codes to states and checks no
     * transitions between them.
     */
    public String getRepairStateCode() {
        return repairStateCode;
    }

    public void setRepairStateCode(String repairStateCode) {
        this.repairStateCode = repairStateCode;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getReportContent() {
        return reportContent;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    /**
     * Report time is kept as text, and no date format is checked here.
     */
    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getReportUser() {
        return reportUser;
    }

    public void setReportUser(String reportUser) {
        this.reportUser = reportUser;
    }

    public String getReportUserTel() {
        return reportUserTel;
    }

    public void setReportUserTel(String reportUserTel) {
        this.reportUserTel = reportUserTel;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getHidDangerLevelName() {
        return hidDangerLevelName;
    }

    public void setHidDangerLevelName(String hidDangerLevelName) {
        this.hidDangerLevelName = hidDangerLevelName;
    }

    /**
     * Planned repair time as text, unlike the Long used for the same name in
     * ConentUrlsDeviceIdParams and MessageCenterHandleParams.
     */
    public String getPlanRepairTime() {
        return planRepairTime;
    }

    public void setPlanRepairTime(String planRepairTime) {
        this.planRepairTime = planRepairTime;
    }
}
