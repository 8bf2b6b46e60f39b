package com.calratro.iot.prevention.vo.enums;

/**
 * Where a device archive or record screen was opened from. The code travels as the int extra
 * "extra_archivestype".
 */
public enum ArchivesType {
    /** 消息中心 */
    MSGCENTER(1),
    /** 设备巡检 */
    DEVICEPATROL(2),
    /** 应用首页 */
    INITAPP(3);

    private final int type;

    ArchivesType(int type) {
        this.type = type;
    }

    public int getTypeInt() {
        return type;
    }

    /**
     * Returns the constant for a code, or null for an unknown code (0 when the extra is missing).
     */
    public static ArchivesType getPointRecType(int type) {
        for (ArchivesType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
