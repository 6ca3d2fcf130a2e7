package com.fendetra;

/** String concatenation outlined by the build, whose result its callers drop (missing from the first commit). */
public final class a_2 {
    private a_2() {
    }

    public static String l(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }
}
