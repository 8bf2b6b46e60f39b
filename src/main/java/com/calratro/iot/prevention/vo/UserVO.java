/*
 * Plain bean for the logged-in user, with a getter and setter for each identity, organization,
 * contact and logo field. It does no checks of its own, so any rule about these values, such as
 * testing agreementFlag, is applied by whoever reads them.
 */
package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * The logged-in user as the login reply's depInfo describes it. agreementFlag "1" means the user
 * agreed to the user agreement.
 */
public class UserVO implements Serializable {

    private String id;
    /**
     * orgId and orgName identify the organization; depName names the department only as text, with
     * no id field here.
     */
    private String orgId;
    private String orgName;
    private String cdmId;
    private String depName;
    private String name;
    private String userName;
    private String phone;
    private String logoOssPath;
    /**
     * Kept as text, not as a boolean, so testing it means comparing with the string "1"; it stays
     * null when it is never set.
     */
    private String agreementFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getCdmId() {
        return cdmId;
    }

    public void setCdmId(String cdmId) {
        this.cdmId = cdmId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLogoOssPath() {
        return logoOssPath;
    }

    public void setLogoOssPath(String logoOssPath) {
        this.logoOssPath = logoOssPath;
    }

    public String getAgreementFlag() {
        return agreementFlag;
    }

    public void setAgreementFlag(String agreementFlag) {
        this.agreementFlag = agreementFlag;
    }
}
