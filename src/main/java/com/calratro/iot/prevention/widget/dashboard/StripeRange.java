package com.calratro.iot.prevention.widget.dashboard;

/**
 * A coloured band of a {@link DashboardView}'s scale: from a start angle, over a sweep, in degrees
 * clockwise from 3 o'clock.
 */
public class StripeRange {

    private final int startAngle;
    private final int sweepAngle;
    private final int color;

    public StripeRange(int startAngle, int sweepAngle, int color) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.color = color;
    }

    public int getStartAngle() {
        return startAngle;
    }

    public int getSweepAngle() {
        return sweepAngle;
    }

    public int getColor() {
        return color;
    }
}
