package com.samsung.sds.fido.uaf.client.protocol;

/**
 * Stand-in for the Samsung FIDO client engine: holds the protocol message of the operation in progress.
 */
public final class ProtocolCache {

    private static final ProtocolCache INSTANCE = new ProtocolCache();
    private String message;

    public static ProtocolCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String message) {
        this.message = message;
    }

    public synchronized void clear() {
        message = null;
    }
}
