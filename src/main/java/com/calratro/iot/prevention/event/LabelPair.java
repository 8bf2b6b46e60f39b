package com.calratro.iot.prevention.event;

/**
 * EventBus message made of a label and an optional value. Labels such as "update",
 * "connectBle", "enableBle" and "closeBle" are commands on their own; a card read is posted with
 * the target screen's simple class name as label and the card id as value.
 */
public class LabelPair {
    public String label;
    public String value;

    public LabelPair(String label) {
        this.label = label;
    }

    public LabelPair(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
