package com.calratro.iot.prevention.event;

/**
 * EventBus message naming the list to reload, e.g. "event_refrsh" or "training_refrsh".
 */
public class TitleHolder {
    public String title;

    public TitleHolder(String title) {
        this.title = title;
    }
}
