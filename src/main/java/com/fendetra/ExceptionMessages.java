package com.fendetra;

/** String outlines: new StringBuilder(a).append(b); a decoded char array as a String. */
public class ExceptionMessages {
    public static StringBuilder concat(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static String decode(char[] chars) {
        return new String(chars).intern();
    }
}
