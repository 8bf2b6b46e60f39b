package com.calratro.iot.prevention.ui.comm.ble.command;

import java.nio.charset.StandardCharsets;

/**
 * One request to the Bluetooth patrol instrument and the reading it answers with.
 * <p>
 * A request is three bytes: the header 0xAA, the command (which measurement to take) and a
 * checksum, the low byte of the sum of the bytes before it. The instrument answers with the header,
 * the same command, the length of the reading, the reading as ASCII text (e.g. "36.5") and the
 * checksum over all bytes before it.
 */
public class BleCommand {

    public static final byte HEADER = (byte) 0xAA;

    private final byte command;

    public BleCommand(byte command) {
        this.command = command;
    }

    public byte[] toBytes() {
        return new byte[]{HEADER, command, (byte) (HEADER + command)};
    }

    /**
     * The reading in an answer, or null when the bytes are not a whole answer with a right
     * checksum.
     */
    public static String parseReading(byte[] data) {
        if (data == null || data.length < 4 || data[0] != HEADER) {
            return null;
        }
        int length = data[2] & 0xFF;
        if (data.length != length + 4) {
            return null;
        }
        byte sum = 0;
        for (int i = 0; i < data.length - 1; i++) {
            sum += data[i];
        }
        if (sum != data[data.length - 1]) {
            return null;
        }
        return new String(data, 3, length, StandardCharsets.US_ASCII);
    }
}
