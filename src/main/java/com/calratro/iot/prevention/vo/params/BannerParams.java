/*
 * Banner request fields, a version string and a picture flag, added to BaseParams and stored as
 * given with no parsing or validation.
 */
package com.calratro.iot.prevention.vo.params;

public class BannerParams extends BaseParams {
    // 版本号
    private String newVersion;
    private String picFlag;

    public String getPicFlag() {
        return picFlag;
    }

    public void setPicFlag(String picFlag) {
        this.picFlag = picFlag;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }
}
