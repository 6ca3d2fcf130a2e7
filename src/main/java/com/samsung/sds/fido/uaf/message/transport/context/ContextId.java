/*
 * Keeps the set of accepted context identifiers, which holds only LOCATION, and tests strings for
 * exact membership.
 */
package com.samsung.sds.fido.uaf.message.transport.context;

import java.util.HashSet;
import java.util.Set;

/**
 * Valid values: LOCATION
 */
public final class ContextId {
    public static final String LOCATION = "LOCATION";
    
    private static Set<String> contextId = new HashSet<>();

    static {
        contextId.add(LOCATION);
    }

    private ContextId() { throw new AssertionError(); }
    /**
     * Returns false for null and for any other string, including lowercase "location".
     */
    public static boolean contains(String type) { return contextId.contains(type); }
}
