package com.melvivio.nfilter;

/**
 * Stand-in for the nFilter SDK's string decoder (vendor code, missing from the first commit): its callers pass only
 * emptied literals, which decode to themselves.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String c(String s) {
        return s;
    }
}
