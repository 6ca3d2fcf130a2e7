/*
 * Maps each known UAF status code number to its constant name. This gives ServerResponse a
 * membership test for validation and a name lookup for toString. The table is filled once in the
 * static block, so a new constant has no effect until it is also put in the map.
 */
package com.samsung.sds.fido.uaf.message.transport;

import java.util.HashMap;
import java.util.Map;

/**
 * Known UAF status codes and their names.
 */
public final class UafStatusCode {
    
    public static final int OK         = 1200;
    public static final int ACCEPTED   = 1202;
    
    public static final int BAD_REQUEST  = 1400;
    public static final int UNAUTHORIZED = 1401;
    public static final int FORBIDDEN    = 1403;
    public static final int NOT_FOUND    = 1404;
    public static final int REQUEST_TIMEOUT  = 1408;
    public static final int UNKNOWN_AAID     = 1480;
    public static final int UNKNOWN_KEYID    = 1481;

    public static final int CHANNEL_BINDING_REFUSED        = 1490;
    
    public static final int REQUEST_INVALID                = 1491;
    
    public static final int UNACCEPTABLE_AUTHENTICATOR     = 1492;
    
    public static final int REVOKED_AUTHENTICATOR          = 1493;
    public static final int UNACCEPTABLE_KEY               = 1494;
    public static final int UNACCEPTABLE_ALGORITHM         = 1495;
    public static final int UNACCEPTABLE_ATTESTATION       = 1496;
    
    public static final int UNACCEPTABLE_CLIENT_CAPABILITIES = 1497;
    public static final int UNACCEPTABLE_CONTENT           = 1498;
    
    public static final int INTERNAL_SERVER_ERROR          = 1500;

    /**
     * Keys are the boxed code constants; values are the names that stringValueOf returns.
     */
    private static Map<Integer, String> sUafStatusCode = new HashMap<>();
    
    static {
        sUafStatusCode.put(OK        , "OK");
        sUafStatusCode.put(ACCEPTED  , "ACCEPTED");
        
        sUafStatusCode.put(BAD_REQUEST    , "BAD_REQUEST");
        sUafStatusCode.put(UNAUTHORIZED   , "UNAUTHORIZED");
        sUafStatusCode.put(FORBIDDEN      , "FORBIDDEN");
        sUafStatusCode.put(NOT_FOUND      , "NOT_FOUND");
        sUafStatusCode.put(REQUEST_TIMEOUT, "REQUEST_TIMEOUT");
        sUafStatusCode.put(UNKNOWN_AAID   , "UNKNOWN_AAID");
        sUafStatusCode.put(UNKNOWN_KEYID  , "UNKNOWN_KEYID");
        
        sUafStatusCode.put(CHANNEL_BINDING_REFUSED  , "CHANNEL_BINDING_REFUSED");
        sUafStatusCode.put(REQUEST_INVALID          , "REQUEST_INVALID");
        sUafStatusCode.put(UNACCEPTABLE_AUTHENTICATOR , "UNACCEPTABLE_AUTHENTICATOR");
        sUafStatusCode.put(REVOKED_AUTHENTICATOR    , "REVOKED_AUTHENTICATOR");
        sUafStatusCode.put(UNACCEPTABLE_KEY         , "UNACCEPTABLE_KEY");
        sUafStatusCode.put(UNACCEPTABLE_ALGORITHM   , "UNACCEPTABLE_ALGORITHM");
        sUafStatusCode.put(UNACCEPTABLE_ATTESTATION , "UNACCEPTABLE_ATTESTATION");
        sUafStatusCode.put(UNACCEPTABLE_CLIENT_CAPABILITIES  , "UNACCEPTABLE_CLIENT_CAPABILITIES");
        sUafStatusCode.put(UNACCEPTABLE_CONTENT     , "UNACCEPTABLE_CONTENT");
        
        sUafStatusCode.put(INTERNAL_SERVER_ERROR    , "INTERNAL_SERVER_ERROR");
    }
    
	private UafStatusCode() { throw new AssertionError(); }
	/**
	 * Null-safe membership test. For example, 1200 gives true, while 1201 gives false because no
	 * entry holds it.
	 */
	public static boolean contains(Integer status) { return (null != status && sUafStatusCode.containsKey(status)); }
	/**
	 * Returns the stored name, or an empty string for null and unknown codes. For example, 1401
	 * gives "UNAUTHORIZED" while 1499 gives "".
	 */
	public static String stringValueOf(Integer status) { return (null != status && contains(status))? sUafStatusCode.get(status): ""; }
}
