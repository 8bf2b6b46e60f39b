package com.calratro.iot.prevention.vo.enums;

/**
 * Navigation mode of the patrol device list. No mode is defined yet; the list has a single view.
 */
public enum DevicesNaviType {
}
