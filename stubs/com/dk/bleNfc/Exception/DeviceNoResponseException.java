package com.dk.bleNfc.Exception;

/**
 * Stand-in for the DK BLE-NFC SDK DeviceNoResponseException: the reader did not answer.
 */
public class DeviceNoResponseException extends Exception {

    public DeviceNoResponseException(String message) {
        super(message);
    }
}
