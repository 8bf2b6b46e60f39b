package com.calratro.iot.prevention.vo.enums;

/**
 * Which fire-alarm list an adapter shows: malfunctions, shielded parts, or fire feedback.
 */
public enum FireType {
    MALFUNCTION,
    SHIELD,
    FEEDBACK
}
