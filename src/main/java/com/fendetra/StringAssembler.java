package com.fendetra;

/** String-concatenation outline: a + b + c + d + e. */
public class StringAssembler {
    public static String assemble(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }
}
