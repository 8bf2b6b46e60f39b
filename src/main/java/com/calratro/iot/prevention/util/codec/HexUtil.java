package com.calratro.iot.prevention.util.codec;

/**
 * Bytes as an upper-case hex string (NFC tag ids sent as card codes, BLE frames in the log).
 * The three names are the same conversion.
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    public static String bytesToHexString(byte[] bytes) {
        return toHexString(bytes);
    }

    public static String bytesToHex(byte[] bytes) {
        return toHexString(bytes);
    }
}
