package com.belrelor.shopping;

/**
 * Fields of a certificate DN ("cn=...,ou=...,o=...,c=kr") for the certificate card, by code % 3041: 9 the name (cn),
 * 7 the organisation (o).
 */
public final class CertTextHelper {
    private CertTextHelper() {
    }

    static String field(String dn, String key) {
        for (String part : dn.split(",")) {
            if (part.regionMatches(true, 0, key, 0, key.length())) {
                return part.substring(key.length());
            }
        }
        return "";
    }

    public static Object invoke(int code, Object... args) {
        String dn = args[0] == null ? "" : (String) args[0];
        switch (code % (0x91e813d0 ^ codec.KeyProvider.value())) {
            case 9:
                return field(dn, "cn=");
            case 7:
                return field(dn, "o=");
            default:
                return null;
        }
    }
}
