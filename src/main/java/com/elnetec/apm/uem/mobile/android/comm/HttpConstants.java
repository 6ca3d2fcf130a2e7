/*
 * Shared comm-layer state and fixed names. createMessage sets bGCommIoErr on failed or missing
 * responses and writes RESPONSE, RESPONSE_ID and RESPONSE_SUCCESS as Bundle keys that
 * handleMessage reads back.
 */
package com.elnetec.apm.uem.mobile.android.comm;

import java.security.KeyStore;

/**
 * This class provides some common constant fields.
 *
 */
public class HttpConstants {
	// Internal flags
	public static boolean bGHttps = false;
	public static boolean bGHttpsAnyCert = false;
	public static boolean bGCommIoErr = false;
	public static KeyStore mKeyStore = null;
	public static int iCommTimeout = 300;
	public static final boolean SYNC_MSG = true;
	public static String CookieString = null;
	public static final int HTTP_RC_500 = 500;

    public static final String MIME_APP_ZIP = "application/zip";
    public static final String RESPONSE = "RESPONSE";
    public static final String RESPONSE_ID = "RESPONSE_ID";
    public static final String RESPONSE_SUCCESS = "RESPONSE_SUCCESS";

    /**
     * encode replaces every occurrence with System.currentTimeMillis() at encoding time.
     */
    public static final String MAKRO_NOW = "__tsNow__";

    public static final String COOKIE = "Cookie";
    public static final String CONTENT_TYPE = "Content-Type";
}
