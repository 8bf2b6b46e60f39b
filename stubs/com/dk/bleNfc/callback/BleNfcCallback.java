package com.dk.bleNfc.callback;

/**
 * Stand-in for the DK BLE-NFC SDK callback: told about the reader connection and the cards it
 * finds. Every method does nothing unless overridden.
 */
public abstract class BleNfcCallback {

    /** Whether connecting to the reader worked. */
    public void onConnectResult(boolean isConnected) {
    }

    /** The reader disconnected. */
    public void onDisconnect(boolean enable) {
    }

    public void onStateChanged(boolean enable) {
    }

    /** A card came near the reader: its type, UID and answer-to-select bytes. */
    public void onCardSearched(boolean isReadOperation, int cardType, byte[] uid, byte[] ats) {
    }
}
