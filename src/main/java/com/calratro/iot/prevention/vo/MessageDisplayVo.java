/*
 * Holds eight int counters, from offLine to remindMessage, each with a getter and setter. There is
 * no constructor, so every counter starts at 0. The fields are package-private, so code in this
 * package can change them without the setters.
 */
package com.calratro.iot.prevention.vo;

public class MessageDisplayVo {

    /**
     * Nothing here rejects negative values or keeps any total across the eight counters.
     */
    int offLine;
    int violation;
    int systemNotice;
    int hiddenHazard;
    int fire;
    int fault;
    int event;
    int remindMessage;

    public int getOffLine() {
        return offLine;
    }

    public void setOffLine(int offLine) {
        this.offLine = offLine;
    }

    public int getViolation() {
        return violation;
    }

    public void setViolation(int violation) {
        this.violation = violation;
    }

    public int getSystemNotice() {
        return systemNotice;
    }

    public void setSystemNotice(int systemNotice) {
        this.systemNotice = systemNotice;
    }

    public int getHiddenHazard() {
        return hiddenHazard;
    }

    public void setHiddenHazard(int hiddenHazard) {
        this.hiddenHazard = hiddenHazard;
    }

    public int getFire() {
        return fire;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public int getFault() {
        return fault;
    }

    public void setFault(int fault) {
        this.fault = fault;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public int getRemindMessage() {
        return remindMessage;
    }

    public void setRemindMessage(int remindMessage) {
        this.remindMessage = remindMessage;
    }
}
