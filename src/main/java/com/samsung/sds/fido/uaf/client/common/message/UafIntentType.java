package com.samsung.sds.fido.uaf.client.common.message;

import java.util.HashSet;
import java.util.Set;

/**
 * UAF intent types which are used in intents.
 */
public final class UafIntentType {
    public static final String DISCOVER = "DISCOVER";
    public static final String DISCOVER_RESULT = "DISCOVER_RESULT";
    public static final String CHECK_POLICY = "CHECK_POLICY";
    public static final String CHECK_POLICY_RESULT = "CHECK_POLICY_RESULT";
    public static final String UAF_OPERATION = "UAF_OPERATION";
    public static final String UAF_OPERATION_RESULT = "UAF_OPERATION_RESULT";
    public static final String UAF_OPERATION_COMPLETION_STATUS = "UAF_OPERATION_COMPLETION_STATUS";

    private static Set<String> knownTypes = new HashSet<String>();
    static {
        // construct whitelist
        knownTypes.add(DISCOVER);
        knownTypes.add(DISCOVER_RESULT);
        knownTypes.add(CHECK_POLICY);
        knownTypes.add(CHECK_POLICY_RESULT);
        knownTypes.add(UAF_OPERATION);
        knownTypes.add(UAF_OPERATION_RESULT);
        knownTypes.add(UAF_OPERATION_COMPLETION_STATUS);
    }

    private UafIntentType() {
        throw new java.lang.AssertionError();
    }

    /**
     * Tests whether the given {@code type} is a valid UAF intent type
     * 
     * @param type a type
     * @return {@code true} if the given {@code type} is valid
     */
    public static boolean contains(String type) {
        return knownTypes.contains(type);

    }

    /**
     * Returns the result type of the given {@code type}.
     * 
     * @param type a type
     * @return the result type of the given {@code type}
     */
    public static String getResultOfType(String type) {
        String result = null;

        switch (type) {
            case DISCOVER:
                result = DISCOVER_RESULT;
                break;

            case CHECK_POLICY:
                result = CHECK_POLICY_RESULT;
                break;

            case UAF_OPERATION:
                result = UAF_OPERATION_RESULT;
                break;

            default:
                break;
        }

        return result;
    }
}
