package com.calratro.iot.prevention.vo.enums;

/**
 * Kinds of real-time monitoring page. The code travels as the int extra "extra_navtype".
 */
public enum RealTimeMonitorType {
    /** 电气火灾 */
    ELECTRICALFIRE(1),
    /** 用电 */
    SUPPLYPOWER(2),
    /** 空气开关 */
    AIR_SWITCH(3),
    /** 控制 */
    CONTROL(4),
    /** 烟感 */
    SMOKE(5),
    /** 风机水泵 */
    FANPUMP(6),
    /** 可燃气体 */
    INDUSTRIALGASES(7),
    /** 消防电源 */
    FIREPOWER(8);

    private final int type;

    RealTimeMonitorType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the constant for a code, or null for an unknown code.
     */
    public static RealTimeMonitorType getType(int type) {
        for (RealTimeMonitorType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
