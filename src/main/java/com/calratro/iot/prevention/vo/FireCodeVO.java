/*
 * Holds one fire-safety law or standard as a Serializable bean of strings and Long dates, with no
 * logic beyond its getters and setters. The dates use Long so that a missing date stays null
 * rather than reading as 0. content carries HTML markup, and filePath with fileName describe the
 * single attachment.
 */
package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * A fire-safety law or standard document with its issuing data (dates in milliseconds), HTML
 * content and attachment.
 */
public class FireCodeVO implements Serializable {
    private String id;
    private String name;
    private String fireLawName;
    /**
     * promulgateOffice issued the document and approveOffice approved it; promulgateNo is kept as
     * text, so leading zeros and letters in the issue number survive.
     */
    private String promulgateOffice;
    private String approveOffice;
    private String promulgateNo;
    /**
     * promulgateDate, implementDate and createTime are milliseconds held as Long, so each may be
     * null and needs a check before being formatted or unboxed.
     */
    private Long promulgateDate;
    private Long implementDate;
    private Long createTime;
    private String createUserName;
    /**
     * content holds HTML, so showing it as plain text would display the tags.
     */
    private String content;
    /**
     * filePath and fileName together describe one attachment; both stay null unless set.
     */
    private String filePath;
    private String fileName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFireLawName() {
        return fireLawName;
    }

    public void setFireLawName(String fireLawName) {
        this.fireLawName = fireLawName;
    }

    public String getPromulgateOffice() {
        return promulgateOffice;
    }

    public void setPromulgateOffice(String promulgateOffice) {
        this.promulgateOffice = promulgateOffice;
    }

    public String getApproveOffice() {
        return approveOffice;
    }

    public void setApproveOffice(String approveOffice) {
        this.approveOffice = approveOffice;
    }

    public String getPromulgateNo() {
        return promulgateNo;
    }

    public void setPromulgateNo(String promulgateNo) {
        this.promulgateNo = promulgateNo;
    }

    public Long getPromulgateDate() {
        return promulgateDate;
    }

    public void setPromulgateDate(Long promulgateDate) {
        this.promulgateDate = promulgateDate;
    }

    public Long getImplementDate() {
        return implementDate;
    }

    public void setImplementDate(Long implementDate) {
        this.implementDate = implementDate;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
