package com.melvivio.nfilter;

/**
 * Stand-in for the nFilter SDK's second string decoder (vendor code, missing from the first commit): its callers pass only
 * emptied literals, which decode to themselves.
 */
public final class StringResolver {
    private StringResolver() {
    }

    public static String c(String s) {
        return s;
    }
}
