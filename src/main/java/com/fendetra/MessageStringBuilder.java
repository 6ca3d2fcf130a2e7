package com.fendetra;

/** String-concatenation outline: a + b + c. */
public class MessageStringBuilder {
    public static String concat(Object a, Object b, Object c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }
}
