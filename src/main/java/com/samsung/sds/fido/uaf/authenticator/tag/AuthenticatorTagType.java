/*
 * Defines the 16-bit tag numbers that mark each TLV record in the authenticator command and
 * response encodings. The tag classes pass one of these to TlvEncoder.newEncoder, which writes it
 * little-endian as the first two bytes, so TAG_AAID (0x2E0B) goes out as 0x0B, 0x2E. No two
 * constants share a value, so each value names one record kind, and any new constant needs a value
 * not already listed.
 */
package com.samsung.sds.fido.uaf.authenticator.tag;

/**
 * Authenticator tag type.
 */
public class AuthenticatorTagType {

    /**
     * Every value here is below 0x7FFF, so each fits a signed short without a cast. A tag of
     * 0x8000 or more would need a (short) cast, though the encoder would still write the same two
     * bytes.
     */
    public static final short TAG_AAID = 0x2E0B;
    public static final short TAG_API_VERSION = 0x280E;
    public static final short TAG_APPID = 0x2804;
    public static final short TAG_ASSERTION_INFO = 0x2E0E;
    public static final short TAG_ASSERTION_SCHEME = 0x280A;
    public static final short TAG_ATTESTATION_BASIC_FULL = 0x3E07;
    public static final short TAG_ATTESTATION_BASIC_SURROGATE = 0x3E08;
    public static final short TAG_ATTESTATION_CERT = 0x2E05;
    public static final short TAG_ATTESTATION_TYPE = 0x2807;
    public static final short TAG_AUTHENTICATOR_ASSERTION = 0x280F;
    public static final short TAG_AUTHENTICATOR_INDEX = 0x280D;
    public static final short TAG_AUTHENTICATOR_INFO = 0x3811;
    public static final short TAG_AUTHENTICATOR_METADATA = 0x2809;
    public static final short TAG_AUTHENTICATOR_NONCE = 0x2E0F;
    public static final short TAG_COUNTERS = 0x2E0D;
    public static final short TAG_EXTENSION_CRITICAL = 0x3E11;
    public static final short TAG_EXTENSION_DATA = 0x2E14;
    public static final short TAG_EXTENSION_ID = 0x2E13;
    public static final short TAG_EXTENSION_NORMAL = 0x3E12;
    public static final short TAG_FINAL_CHALLENGE = 0x2E0A;
    public static final short TAG_KEYHANDLE = 0x2801;
    public static final short TAG_KEYHANDLE_ACCESS_TOKEN = 0x2805;
    public static final short TAG_KEYID = 0x2E09;
    public static final short TAG_NEXSIGN_ERROR_CODE = 0x4602;
    /**
     * The error-code pair does not follow the command pattern below: the response wrapper 0x4601
     * is one less than the inner error-code tag 0x4602, and TagNexsignErrorCodeResponse nests a
     * TagNexsignErrorCode record under it.
     */
    public static final short TAG_NEXSIGN_ERROR_CODE_RESPONSE = 0x4601;
    public static final short TAG_PUB_KEY = 0x2E0C;
    public static final short TAG_SIGNATURE = 0x2E06;
    public static final short TAG_STATUS_CODE = 0x2808;
    public static final short TAG_SUPPORTED_EXTENSION_ID = 0x2812;
    public static final short TAG_TC_DISPLAY_CONTENT_TYPE = 0x280C;
    public static final short TAG_TC_DISPLAY_PNG_CHARACTERISTICS = 0x280B;
    public static final short TAG_TRANSACTION_CONTENT = 0x2810;
    public static final short TAG_TRANSACTION_CONTENT_HASH = 0x2E10;
    public static final short TAG_UAFV1_AUTH_ASSERTION = 0x3E02;
    /**
     * Each *_CMD_RESPONSE value is its *_CMD value plus 0x0200, for example REGISTER 0x3402 and
     * 0x3602, and this holds for all five command pairs listed.
     */
    public static final short TAG_UAFV1_DEREGISTER_CMD = 0x3404;
    public static final short TAG_UAFV1_DEREGISTER_CMD_RESPONSE = 0x3604;
    public static final short TAG_UAFV1_GETINFO_CMD = 0x3401;
    public static final short TAG_UAFV1_GETINFO_CMD_RESPONSE = 0x3601;
    public static final short TAG_UAFV1_KRD = 0x3E03;
    public static final short TAG_UAFV1_OPEN_SETTINGS_CMD = 0x3406;
    public static final short TAG_UAFV1_OPEN_SETTINGS_CMD_RESPONSE = 0x3606;
    public static final short TAG_UAFV1_REGISTER_CMD = 0x3402;
    public static final short TAG_UAFV1_REGISTER_CMD_RESPONSE = 0x3602;
    public static final short TAG_UAFV1_REG_ASSERTION = 0x3E01;
    public static final short TAG_UAFV1_SIGNED_DATA = 0x3E04;
    public static final short TAG_UAFV1_SIGN_CMD = 0x3403;
    public static final short TAG_UAFV1_SIGN_CMD_RESPONSE = 0x3603;
    public static final short TAG_USERNAME = 0x2806;
    public static final short TAG_USERNAME_AND_KEYHANDLE = 0x3802;

    public static final short TAG_USERVERIFY_TOKEN = 0x2803;
}
