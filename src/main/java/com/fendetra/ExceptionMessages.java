package com.fendetra;

/** String-builder outline: new StringBuilder(a).append(b). */
public class ExceptionMessages {
    public static StringBuilder concat(String a, String b) {
        return new StringBuilder(a).append(b);
    }
}
