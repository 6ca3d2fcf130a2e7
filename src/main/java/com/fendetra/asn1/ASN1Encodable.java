package com.fendetra.asn1;

/** Obfuscator's opaque-predicate holder: the static flag Streams (and the toolkit classes) test for null. */
public class ASN1Encodable {
    private static int[] flags;

    public static void b(int[] value) {
        flags = value;
    }

    public static int[] b() {
        return flags;
    }
}
