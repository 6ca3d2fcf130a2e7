package com.pririra.launcher;

/** Call-state flags of a CallQuest service (missing from the first commit; written from its callers). */
public final class LauncherConstants {
    public static final byte CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGING = 0x01;
    public static final byte CALLQUEST_SERVICE_CALL_STATE_END_FROM_CALLING = 0x02;
    public static final byte CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGINGCALL = 0x04;

    private LauncherConstants() {
    }
}
