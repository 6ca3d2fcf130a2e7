package com.samsung.android.sdk;

/** Stand-in for the Samsung Pass SDK (vendor jar, not served): the device does not support the SDK. */
public class SsdkUnsupportedException extends Exception {

    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
