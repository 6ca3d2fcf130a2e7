package com.samsung.sds.fido.uaf.client.common.message;

import java.util.HashSet;
import java.util.Set;

/**
 * UAF intent extras that are used in intents.
 */
public final class UafIntentExtra {
    public static final String UAF_INTENT_TYPE = "UAFIntentType";
    public static final String DISCOVERY_DATA = "discoveryData";
    public static final String NEXT_POLICY = "next_policy";
    public static final String BIO_TEMPLATE_SYNC = "bioTemplateSync";
    public static final String COMPONENT_NAME = "componentName";
    public static final String ERROR_CODE = "errorCode";
    public static final String MESSAGE = "message";
    public static final String ORIGIN = "origin";
    public static final String CHANNEL_BINDINGS = "channelBindings";
    public static final String REQUEST_CODE = "requestCode";
    public static final String RESPONSE_CODE = "responseCode";

    public static final String NEXSIGN_STATUS_CODE = "nexsignStatusCode";

    private static Set<String> knownExtras = new HashSet<String>();
    static {
        // construct whitelist
        knownExtras.add(UAF_INTENT_TYPE);
        knownExtras.add(DISCOVERY_DATA);
        knownExtras.add(COMPONENT_NAME);
        knownExtras.add(ERROR_CODE);
        knownExtras.add(MESSAGE);
        knownExtras.add(ORIGIN);
        knownExtras.add(CHANNEL_BINDINGS);
        knownExtras.add(RESPONSE_CODE);
    }

    private UafIntentExtra() {
        throw new java.lang.AssertionError();
    }

    /**
     * Checks whether this {@link UafIntentExtra} contains the given {@code extra}.
     * 
     * @param extra the extra to test
     * @return {@code true} if the given extra exists
     */
    public static boolean contains(String extra) {
        return knownExtras.contains(extra);

    }

}
