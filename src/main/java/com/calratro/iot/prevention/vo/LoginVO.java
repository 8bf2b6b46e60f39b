/*
 * Serializable holder for one depInfo string, which stays null until setDepInfo is called.
 */
package com.calratro.iot.prevention.vo;

import java.io.Serializable;

public class LoginVO implements Serializable {

    private String depInfo;


    public String getDepInfo() {
        return depInfo;
    }

    public void setDepInfo(String depInfo) {
        this.depInfo = depInfo;
    }


}
