/*
 * Holds fixed byte strings and numeric codes for use with the TLV classes: 16-bit tag numbers,
 * status and algorithm codes, and single-bit flag masks. Everything is a compile-time constant
 * except the byte arrays, which are built once at class load from string literals.
 */
package com.fendetra.fidota.tlv;

/**
 * Contains only static constants, so nothing here holds state or needs an instance.
 */
public class Tags {


	/**
	 * getBytes() uses the platform default charset; these ASCII literals come out as one byte per
	 * character under common defaults such as UTF-8.
	 */
	public final static byte[] TRANSACTION_CONFIRMATION_DISPLAY_CONTENT_TEXT = "text/plain".getBytes();

	public final static byte[] TRANSACTION_CONFIRMATION_DISPLAY_CONTENT_IMAGE = "image/png".getBytes();

	/**
	 * Each identifier is the bytes of its own name; for example, BIOHSM_CERTIFICATE is 18 bytes.
	 */
	public final static byte[] ID_BIOHSM_CERTIFICATE = "BIOHSM_CERTIFICATE".getBytes();

	public final static byte[] ID_BIOHSM_SIGNED_DATA_RESP = "BIOHSM_SIGNED_DATA_RESP".getBytes();

	public final static byte[] ID_BIO_TYPE = "BIO_TYPE".getBytes();

	public final static byte[] ID_ENVELOPED_DATA = "ENVELOPED_DATA".getBytes();

	/**
	 * These are declared as int rather than short, so values of 0x8000 and above stay positive and
	 * can equal the unsigned tag that TLVParser.getTag returns.
	 */
	public final static int BIOHSM_SIGNED_DATA = 0x9100;

	public final static int BIOHSM_MESSAGE = 0x9101;

	/**
	 * These are consecutive codes from 0x8100 to 0x8108. All of them exceed 0x7FFF, so a (short)
	 * cast makes them negative; for example, 0x8100 becomes -32512.
	 */
	public final static int BIOHSM_CERT_STORE    = 0x8100;
	public final static int BIOHSM_CERT_LIST     = 0x8101;
	public final static int BIOHSM_CERT_DELETE   = 0x8102;
	public final static int BIOHSM_CERT_CHANGE_PASSWORD = 0x8103;
	public final static int BIOHSM_DEVICE_FINGER_CHECK = 0x8104;
	public final static int BIOHSM_DEVICE_FINGER_REGISTER = 0x8105;
	public final static int BIOHSM_CERT_SELECT = 0x8106;
	public final static int BIOHSM_CERT_SEL = 0x8107;
	public final static int BIOHSM_CERT_INSERT = 0x8108;

	/**
	 * These are small codes, not single-bit flags: 0x11 has two bits set.
	 */
	public final static int BIOHSM_SIGN_CERT     = 0x01;
	public final static int BIOHSM_SIGN_PRIKEY   = 0x02;
	public final static int BIOHSM_KM_CERT = 0x10;
	public final static int BIOHSM_KM_PRIKEY = 0x11;

	/**
	 * These are bit flags that can be ORed together. NONE is 0, so it can only be tested by
	 * equality, never with a mask.
	 */
	public final static byte TRANSACTION_CONFIRMATION_DISPLAY_ANY = 0x01;
	public final static byte TRANSACTION_CONFIRMATION_DISPLAY_NONE = 0x00;
	public final static byte TRANSACTION_CONFIRMATION_DISPLAY_PRIVILEGED_SOFTWARE = 0x02;
	public final static byte TRANSACTION_CONFIRMATION_DISPLAY_TEE = 0x04;
	public final static byte TRANSACTION_CONFIRMATION_DISPLAY_HARDWARE = 0x08;
	public final static byte TRANSACTION_CONFIRMATION_DISPLAY_REMOTE = 0x10;
    /**
     * These are sequential status codes from 0 to 7, compared by equality rather than as bits.
     */
    public final static short UAF_CMD_STATUS_OK = 0x0000;
    public final static short UAF_CMD_STATUS_ERR_UNKNOWN = 0x0001;
    public final static short UAF_CMD_STATUS_ACCESS_DENIED = 0x0002;
    public final static short UAF_CMD_STATUS_USER_NOT_ENROLLED = 0x0003;
    public final static short UAF_CMD_STATUS_CANNOT_RENDER_TRANSACTION_CONTENT = 0x0004;
    public final static short UAF_CMD_STATUS_USER_CANCELLED = 0x0005;
    public final static short UAF_CMD_STATUS_CMD_NOT_SUPPORTED = 0x0006;
    public final static short UAF_CMD_STATUS_ATTESTATION_NOT_SUPPORTED = 0x0007;

    /**
     * Each value uses one bit, so several combine with OR; for example, SOFTWARE | TEE gives 0x03.
     */
    public static final byte MATCHER_PROTECTION_SOFTWARE = 0x01;
    public static final byte MATCHER_PROTECTION_TEE = 0x02;
    public static final byte MATCHER_PROTECTION_ON_CHIP = 0x04;

    /**
     * This group follows the same one-bit scheme with five values, 0x01 to 0x10.
     */
    public static final byte KEY_PROTECTION_SOFTWARE = 0x01;
    public static final byte KEY_PROTECTION_HARDWARE = 0x02;
    public static final byte KEY_PROTECTION_TEE = 0x04;
    public static final byte KEY_PROTECTION_SECURE_ELEMENT = 0x08;
    public static final byte KEY_PROTECTION_REMOTE_HANDLE = 0x10;

    /**
     * These are plain values 1 and 2, not a mask.
     */
    public final static byte AUTHENTICATION_MODE_USER_EXPLICITLY_VERIFIED = 1;
    public final static byte AUTHENTICATION_MODE_TRANSACTION_CONTENT_CONFIRMED = 2;

    /**
     * Each value sets one of eleven bits, from 0x0001 to 0x0400, so a mask such as FINGERPRINT |
     * PASSCODE = 0x0006 sets both bits.
     */
    public final static short USER_VERIFY_PRESENCE                  = 0x0001;
    public final static short USER_VERIFY_FINGERPRINT               = 0x0002;
    public final static short USER_VERIFY_PASSCODE                  = 0x0004;
    public final static short USER_VERIFY_VOICEPRINT                = 0x0008;
    public final static short USER_VERIFY_FACEPRINT                 = 0x0010;
    public final static short USER_VERIFY_LOCATION                  = 0x0020;
    public final static short USER_VERIFY_EYEPRINT                  = 0x0040;
    public final static short USER_VERIFY_PATTERN                   = 0x0080;
    public final static short USER_VERIFY_HANDPRINT                 = 0x0100;
    public final static short USER_VERIFY_NONE                      = 0x0200;
    public final static short USER_VERIFY_ALL                       = 0x0400;

    /**
     * These are sequential codes starting at 0x0100, not flags.
     */
    public final static short UAF_ALG_KEY_ECC_X962_RAW = 0x0100;
    public final static short UAF_ALG_KEY_ECC_X962_DER = 0x0101;
    public final static short UAF_ALG_KEY_RSA_2048_PSS_RAW = 0x0102;
    public final static short UAF_ALG_KEY_RSA_2048_PSS_DER = 0x0103;

    /**
     * These are codes 1 to 6 in pairs, with RAW on the odd value and DER on the even one.
     */
    public final static byte UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_RAW = 0x01;
    public final static byte UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_DER = 0x02;
    public final static byte UAF_ALG_SIGN_RSASSA_PSS_SHA256_RAW = 0x03;
    public final static byte UAF_ALG_SIGN_RSASSA_PSS_SHA256_DER = 0x04;
    public final static byte UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_RAW = 0x05;
    public final static byte UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_DER = 0x06;

    /**
     * These bit flags fill all eight bits. READY is (byte)0x80, which is -128, so mask it with
     * 0xFF before widening to int.
     */
    public static final byte ATTACHMENT_HINT_INTERNAL = (byte) 0x01;
    public static final byte ATTACHMENT_HINT_EXTERNAL = (byte) 0x02;
    public static final byte ATTACHMENT_HINT_WIRED = (byte) 0x04;
    public static final byte ATTACHMENT_HINT_WIRELESS = (byte) 0x08;
    public static final byte ATTACHMENT_HINT_NFC = (byte) 0x10;
    public static final byte ATTACHMENT_HINT_BLUETOOTH = (byte) 0x20;
    public static final byte ATTACHMENT_HINT_NETWORK = (byte) 0x40;
    public static final byte ATTACHMENT_HINT_READY = (byte) 0x80;

    /**
     * These are single-bit flags from 0x0001 to 0x0040, combinable with OR.
     */
    public final static short AUTHENTICATOR_TYPE_SECONDFACTOR_AUTHENTICATOR = 0x0001;
    public final static short AUTHENTICATOR_TYPE_ROAMING_AUTHENTICATOR = 0x0002;
    public final static short AUTHENTICATOR_TYPE_KEYHANDLE_MANAGEDBY_AUTHENTICATOR = 0x0004;
    public final static short AUTHENTICATOR_TYPE_BUILTINUI_ENROLL_VERIFY = 0x0008;
    public final static short AUTHENTICATOR_TYPE_BUILTINUI_SETTINGS = 0x0010;
    public final static short AUTHENTICATOR_TYPE_EXPECT_APPID_ARGUMENT = 0x0020;
    public final static short AUTHENTICATOR_TYPE_USERENROLLED = 0x0040;

    /**
     * TLVData writes tags low byte first, so 0x3E01 is sent as 01 3E.
     */
    public static final short TAG_UAFV1_REG_ASSERTION = (short) 0x3E01;
    public static final short TAG_UAFV1_AUTH_ASSERTION = (short) 0x3E02;
    public static final short TAG_UAFV1_KRD = (short) 0x3E03;
    public static final short TAG_UAFV1_SIGNED_DATA = (short) 0x3E04;

    /**
     * Each response tag equals its command tag plus 0x0200; for example, 0x3401 pairs with 0x3601.
     */
    public static final short TAG_UAFV1_GETINFO_CMD = (short) 0x3401;
    public static final short TAG_UAFV1_GETINFO_CMD_RESPONSE = (short) 0x3601;
    public static final short TAG_UAFV1_REGISTER_CMD = (short) 0x3402;
    public static final short TAG_UAFV1_REGISTER_CMD_RESPONSE = (short) 0x3602;
    public static final short TAG_UAFV1_SIGN_CMD = (short) 0x3403;
    public static final short TAG_UAFV1_SIGN_CMD_RESPONSE = (short) 0x3603;
    public static final short TAG_UAFV1_DEREGISTER_CMD = (short) 0x3404;
    public static final short TAG_UAFV1_DEREGISTER_CMD_RESPONSE = (short) 0x3604;
    public static final short TAG_UAFV1_OPEN_SETTINGS_CMD = (short) 0x3406;
    public static final short TAG_UAFV1_OPEN_SETTINGS_CMD_RESPONSE = (short) 0x3606;

    /**
     * All of these are below 0x8000, so the (short) casts leave their values unchanged and they
     * compare directly with TLVParser's unsigned tags.
     */
    public static final short TAG_AUTHENTICATOR_INFO = (short) 0x3811;
    public static final short TAG_KEYHANDLE = (short) 0x2801;
    public static final short TAG_USERVERIFY_TOKEN = (short) 0x2803;
    public static final short TAG_APPID = (short) 0x2804;
    public static final short TAG_ASSERTION_SCHEME = (short) 0x280A;
    public static final short TAG_AUTHENTICATOR_METADATA = (short) 0x2809;
    public static final short TAG_STATUS_CODE = (short) 0x2808;
    public static final short TAG_KEYHANDLE_ACCESS_TOKEN = (short) 0x2805;
    public static final short TAG_USERNAME = (short) 0x2806;
    public static final short TAG_ATTESTATION_TYPE = (short) 0x2807;
    public static final short TAG_TC_DISPLAY_PNG_CHARACTERISTICS = (short) 0x280B;
    public static final short TAG_AUTHENTICATOR_INDEX = (short) 0x280D;
    public static final short TAG_TC_DISPLAY_CONTENT_TYPE = (short) 0x280C;
    public static final short TAG_AUTHENTICATOR_ASSERTION = (short) 0x280F;
    public static final short TAG_TRANSACTION_CONTENT = (short) 0x2810;
    public static final short TAG_API_VERSION = (short) 0x280E;
    public static final short TAG_SUPPORTED_EXTENSION_ID = (short) 0x2812;
    public static final short TAG_USERNAME_AND_KEYHANDLE = (short) 0x3802;

    /**
     * These share the 0x2Exx range and run from 0x2E05 to 0x2E14, listed out of numeric order.
     */
    public final static short TAG_AAID = (short) 0x2E0B;
    public final static short TAG_ASSERTION_INFO = (short) 0x2E0E;
    public final static short TAG_FINAL_CHALLENGE = (short) 0x2E0A;
    public final static short TAG_KEYID = (short) 0x2E09;
    public final static short TAG_SIGNATURE = (short) 0x2E06;
    public final static short TAG_ATTESTATION_CERT = (short) 0x2E05;
    public final static short TAG_COUNTERS = (short) 0x2E0D;
    public final static short TAG_PUB_KEY = (short) 0x2E0C;
    public final static short TAG_TRANSACTION_CONTENT_HASH = (short) 0x2E10;
    public final static short TAG_AUTHENTICATOR_NONCE = (short) 0x2E0F;
    public final static short TAG_EXTENSION_ID = (short) 0x2E13;
    public final static short TAG_EXTENSION_DATA = (short) 0x2E14;

    /**
     * These sit in the same 0x3Exx range as the assertion tags above, at 0x3E07 and 0x3E08.
     */
    public final static short TAG_ATTESTATION_BASIC_FULL = (short) 0x3E07;
    public final static short TAG_ATTESTATION_BASIC_SURROGATE = (short) 0x3E08;

    /**
     * 0x3E11 also falls in the 0x3Exx range, past the attestation values.
     */
    public final static short TAG_EXTENSION = (short) 0x3E11;
}
