package com.calratro.iot.prevention.event;

/**
 * EventBus message carrying the selected message-center tab, as the tab's title text.
 */
public class CodeHolder {
    public String code;

    public CodeHolder(String code) {
        this.code = code;
    }
}
