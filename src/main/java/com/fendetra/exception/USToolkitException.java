package com.fendetra.exception;

/** Error of the Fendetra crypto toolkit (unchecked: callers catch it only where they expect it). */
public class USToolkitException extends RuntimeException {
    private final int code;

    public USToolkitException() {
        this(-1, null);
    }

    public USToolkitException(String msg) {
        this(-1, msg);
    }

    public USToolkitException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
