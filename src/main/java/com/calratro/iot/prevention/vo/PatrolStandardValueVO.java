/*
 * Plain bean pairing a standard's name with the result recorded for it and that result's unit,
 * with one getter and setter per field.
 */
package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * One standard item of a patrol record and the value recorded for it.
 */
public class PatrolStandardValueVO implements Serializable {
    private String standardName;
    /**
     * result is kept as text, so this class does no number parsing or range check; unit is a
     * separate field rather than part of result.
     */
    private String result;
    private String unit;

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
