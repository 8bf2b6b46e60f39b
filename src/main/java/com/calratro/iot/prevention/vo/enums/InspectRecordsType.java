package com.calratro.iot.prevention.vo.enums;

/**
 * Inspection record tabs: records to check and records already checked. The code travels as the
 * int extra "extra_navtype".
 */
public enum InspectRecordsType {
    /** 待检查 */
    CHECK(1),
    /** 已检查 */
    CHECKED(2);

    private final int type;

    InspectRecordsType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the constant for a code, or null for an unknown code.
     */
    public static InspectRecordsType getType(int type) {
        for (InspectRecordsType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
