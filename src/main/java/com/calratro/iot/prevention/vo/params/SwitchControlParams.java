package com.calratro.iot.prevention.vo.params;

/**
 * Remote switch command for one measure point: the point, its current value, the operator password
 * and the command type (e.g. "3", "4", "5", "9").
 */
public class SwitchControlParams extends BaseParams {
    private String pointId;
    private String pointValue;
    private String passWord;
    private String type;

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointValue() {
        return pointValue;
    }

    public void setPointValue(String pointValue) {
        this.pointValue = pointValue;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
