package com.calratro.iot.prevention.event;

/**
 * EventBus message carrying a command name; "UP" asks the message screens to reload their counts.
 */
public class NameHolder {
    public String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
