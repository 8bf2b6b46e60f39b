package com.calratro.iot.prevention.vo.enums;

/**
 * What a feedback upload reports on. The code travels as the int extra "extra_feedbackType".
 */
public enum FeedbackType {
    /** 设备上报 */
    DEVICE_REPORT(1),
    /** 设备巡检 */
    DEVICE_PATROL(2),
    /** 设备维修 */
    DEVICE_REPAIR(3),
    /** 设备保养 */
    DEVICE_MAINTENANCE(4);

    private final int type;

    FeedbackType(int type) {
        this.type = type;
    }

    public int getTypeInt() {
        return type;
    }

    /**
     * Returns the constant for a code, or null for an unknown code.
     */
    public static FeedbackType getFeedbackType(int type) {
        for (FeedbackType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
