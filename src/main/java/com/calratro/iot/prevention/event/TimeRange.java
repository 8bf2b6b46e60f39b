package com.calratro.iot.prevention.event;

/**
 * EventBus message with a chosen time range in milliseconds.
 */
public class TimeRange {
    public long startTime;
    public long endTime;

    public TimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
