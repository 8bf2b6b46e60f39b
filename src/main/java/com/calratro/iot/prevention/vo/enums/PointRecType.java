package com.calratro.iot.prevention.vo.enums;

/**
 * Measure point types that get their own card view. The code is the server's point type, e.g.
 * 11001 for a water level.
 */
public enum PointRecType {
    WATER_LEVEL(11001);

    private final int type;

    PointRecType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the constant for a point type code, or null when the type has no card view of its
     * own.
     */
    public static PointRecType getPointRecType(int type) {
        for (PointRecType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
