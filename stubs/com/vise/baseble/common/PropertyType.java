package com.vise.baseble.common;

/**
 * Stand-in for the ViseBle PropertyType: what a channel is bound for.
 */
public enum PropertyType {
    PROPERTY_WRITE,
    PROPERTY_NOTIFY,
    PROPERTY_INDICATE
}
