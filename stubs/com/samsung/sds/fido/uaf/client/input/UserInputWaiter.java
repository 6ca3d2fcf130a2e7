package com.samsung.sds.fido.uaf.client.input;

/**
 * Stand-in for the Samsung FIDO client engine: an operation waiting for the user's pick is released when the
 * client service ends.
 */
public final class UserInputWaiter {

    private static final UserInputWaiter INSTANCE = new UserInputWaiter();

    public static UserInputWaiter getInstance() {
        return INSTANCE;
    }

    public synchronized void release() {
        notifyAll();
    }
}
