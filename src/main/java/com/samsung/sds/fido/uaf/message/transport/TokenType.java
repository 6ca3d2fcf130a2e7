/*
 * Keeps the fixed set of token type names that Token.validate accepts; contains tests a string for
 * exact membership in that set.
 */
package com.samsung.sds.fido.uaf.message.transport;

import java.util.HashSet;
import java.util.Set;

/**
 * Valid values: HTTP_COOKIE, OAUTH, OAUTH2, SAML1_1, SAML2, JWT, OPENID_CONNECT
 */
public final class TokenType {
    public static final String  HTTP_COOKIE    = "HTTP_COOKIE";
    public static final String  OAUTH          = "OAUTH";
    public static final String  OAUTH2         = "OAUTH2";
    public static final String  SAML1_1        = "SAML1_1";
    public static final String  SAML2          = "SAML2";
    public static final String  JWT            = "JWT";
    public static final String  OPENID_CONNECT = "OPENID_CONNECT";
    
    /**
     * Filled once in the static block below. Any new constant must also be added there, or
     * contains will reject it.
     */
    private static Set<String> request = new HashSet<>();

    static {
        request.add(HTTP_COOKIE);
        request.add(OAUTH);
        request.add(OAUTH2);
        request.add(SAML1_1);
        request.add(SAML2);
        request.add(JWT);
        request.add(OPENID_CONNECT);
    }

    private TokenType() { throw new AssertionError(); }
    /**
     * Returns false for null and for any string not in the set, letter case included.
     */
    public static boolean contains(String type) { return request.contains(type); }
}
