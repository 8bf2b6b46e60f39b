package com.calratro.iot.prevention.vo.enums;

/**
 * Task list tabs. The code travels as the int argument "key_type".
 */
public enum TaskType {
    /** 我的任务 */
    MYTASK(1),
    /** 待接单 */
    CLAIMEDTASK(2),
    /** 部门任务 */
    DEPARTMENTTASK(3),
    /** 已超期 */
    OVERDUE(4);

    private final int type;

    TaskType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the constant for a code, or null for an unknown code.
     */
    public static TaskType getType(int type) {
        for (TaskType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
