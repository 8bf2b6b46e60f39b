package com.calratro.iot.prevention.vo.enums;

/**
 * Message kinds. ALARM, WARNING and FAILURE use the server's record type codes (207, 201, 603) and
 * STATIC_RISK and HIGH_RISK the hidden-danger target types (11, 12), so a server type parsed as an
 * int maps straight back through getType(int).
 */
public enum MessageType {
    /** 报警 */
    ALARM(207),
    /** 预警 */
    WARNING(201),
    /** 故障 */
    FAILURE(603),
    /** 离线 */
    OUTLINE(4),
    /** 到期提醒 */
    ERMIND(5),
    /** 公告 */
    NOTICE(6),
    /** 动作 */
    ACTION(7),
    /** 违规 */
    VIOLATION(8),
    /** 隐患 */
    HIDDENHAZARDS(9),
    /** 待办 */
    TODO(10),
    /** 区域隐患 */
    STATIC_RISK(11),
    /** 作业隐患 */
    HIGH_RISK(12),
    /** 未知 */
    UNKNOWN(-1);

    private final int type;

    MessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the constant for a code, or UNKNOWN for any code not listed (including -1).
     */
    public static MessageType getType(int type) {
        for (MessageType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
