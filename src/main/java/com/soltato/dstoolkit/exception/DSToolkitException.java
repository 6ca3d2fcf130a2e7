package com.soltato.dstoolkit.exception;

/**
 * <p>DS Toolkit for Java</p>
 * <p>The exception every toolkit call throws; its message is the toolkit's error text.</p>
 */
public class DSToolkitException extends Exception {
    public DSToolkitException(String message) {
        super(message);
    }
}
