package com.calratro.iot.prevention.vo.enums;

/**
 * Kinds of measure-point card page. The code travels as the int extra "extra_navtype".
 */
public enum MeasureType {
    /** 水源 */
    WATERSOURCE(1),
    /** 消火栓 */
    FIRECOCK(2),
    /** 喷淋 */
    SPRAY(3);

    private final int type;

    MeasureType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the constant for a code, or null for an unknown code.
     */
    public static MeasureType getType(int type) {
        for (MeasureType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
