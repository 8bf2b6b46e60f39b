package com.calratro.iot.prevention.vo.enums;

/**
 * Risk point categories. The code is also the server's riskPointCategory and goes into the
 * standards URL.
 */
public enum RiskType {
    /** 区域风险点 */
    RISK_POINT_STATIC(1),
    /** 作业风险点 */
    RISK_POINT_JOB(2),
    /** 设备风险点 */
    RISK_POINT_DEVICE(3);

    private final int type;

    RiskType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The code as text, for string arguments such as "extra_type".
     */
    public String getTypeString() {
        return String.valueOf(type);
    }
}
