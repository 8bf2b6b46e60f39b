package com.calratro.iot.prevention.ui.prevention.hiddendannger.adapter;

/**
 * 包名：com.calratro.iot.prevention.ui.prevention.hiddendannger.adapter
 */
class HiddenDangerPlaceholder {
}
