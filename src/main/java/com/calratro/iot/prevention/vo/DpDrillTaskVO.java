package com.calratro.iot.prevention.vo;

/**
 * A fire drill task: the fields of a training plan, with its requirements and result (1 passed).
 */
public class DpDrillTaskVO extends DpTrainingDutyVO {
    private String requirements;
    private Integer result;

    public String getRequirements() {
        return requirements;
    }

    public void setRequirements(String requirements) {
        this.requirements = requirements;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }
}
