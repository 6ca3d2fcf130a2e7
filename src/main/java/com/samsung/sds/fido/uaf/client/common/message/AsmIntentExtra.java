package com.samsung.sds.fido.uaf.client.common.message;

import java.util.HashSet;
import java.util.Set;

public final class AsmIntentExtra {
    public static final String MESSAGE = "message";

    private static Set<String> knownExtras = new HashSet<String>();
    static {
        // construct whitelist
        knownExtras.add(MESSAGE);
    }

    private AsmIntentExtra() {
        throw new java.lang.AssertionError();
    }

    /**
     * Tests whether this {@link AsmIntentExtra} contains the given {@code extra}.
     * 
     * @param extra the extra to test
     * @return {@code true} if the given extra exists
     */
    public static boolean contains(String extra) {
        return knownExtras.contains(extra);
    }
}
