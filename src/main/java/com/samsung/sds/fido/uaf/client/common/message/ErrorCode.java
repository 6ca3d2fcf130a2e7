package com.samsung.sds.fido.uaf.client.common.message;

import java.util.HashMap;
import java.util.Map;

/**
 * Error codes which are used in intents and messages.
 */
public final class ErrorCode {
    public static final short NO_ERROR                    = (short) 0;
    public static final short WAIT_USER_ACTION            = (short) 1;
    public static final short INSECURE_TRANSPORT          = (short) 2;
    public static final short USER_CANCELLED              = (short) 3;
    public static final short UNSUPPORTED_VERSION         = (short) 4;
    public static final short NO_SUITABLE_AUTHENTICATOR   = (short) 5;
    public static final short PROTOCOL_ERROR              = (short) 6;
    public static final short UNTRUSTED_FACET_ID          = (short) 7;
    public static final short UNKNOWN                     = (short) 255;

    private static Map<Short, String> messages = new HashMap<Short, String>();
    static {
        messages.put(NO_ERROR, "NO_ERROR");
        messages.put(WAIT_USER_ACTION, "WAIT_USER_ACTION");
        messages.put(INSECURE_TRANSPORT, "INSECURE_TRANSPORT");
        messages.put(USER_CANCELLED, "USER_CANCELLED");
        messages.put(UNSUPPORTED_VERSION, "UNSUPPORTED_VERSION");
        messages.put(NO_SUITABLE_AUTHENTICATOR, "NO_SUITABLE_AUTHENTICATOR");
        messages.put(PROTOCOL_ERROR, "PROTOCOL_ERROR");
        messages.put(UNTRUSTED_FACET_ID, "UNTRUSTED_FACET_ID");
        messages.put(UNKNOWN, "UNKNOWN");
    }

    private ErrorCode() {
        throw new java.lang.AssertionError();
    }

    /**
     * Checks that the given error code exists within the defined set of error codes.
     *
     * @param errorCode the error code to check
     * @return true if the code exists within the defined set of error codes.
     */
    public static boolean contains(Short errorCode) {
        return errorCode != null && messages.containsKey(errorCode);
    }

    /**
     * Checks that the given error code exists within the defined set of error codes, and get the corresponding message.
     *
     * @param errorCode the error code to check
     * @return corresponding message if the code exists within the defined set of error codes; empty string otherwise.
     */
    public static String stringValueOf(Short errorCode) {
        return contains(errorCode) ? messages.get(errorCode) : "";
    }
}
