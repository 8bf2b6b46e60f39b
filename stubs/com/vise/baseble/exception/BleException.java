package com.vise.baseble.exception;

/**
 * Stand-in for the ViseBle BleException: why a Bluetooth operation failed.
 */
public class BleException extends Exception {

    public BleException(String description) {
        super(description);
    }
}
