package com.calratro.iot.prevention.vo.params;

/**
 * Query of air-switch or smoke devices (systemForm "22" or "21"), optionally under one gateway
 * module.
 */
public class AirSwitchDeviceParams extends BaseParams {
    private String moduleId;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
