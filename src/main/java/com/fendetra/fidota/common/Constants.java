/*
 * Collects shared string keys, request and response codes, and user-verification bit flags. It
 * also holds process-wide settings in static fields behind static getters and setters. Because
 * those fields are static, a setter call changes the value every later caller in the process sees,
 * and nothing here resets them. fidoType and signType start at PURE_FIDO and PKCS7; the other
 * settings start at null, 0 or false. The two storage paths are computed once, when the class is
 * first loaded.
 */
package com.fendetra.fidota.common;

import android.os.Environment;

public class Constants {
    public static final String LICENSE = "License";
    public static final String LOWER_LICENSE = "license";
    public static final String LOWER_REQUEST_CODE = "requestCode";
    public static final String SUCCESS = "SUCCESS";
    public static final String FAIL = "FAIL";
    public static final String EXTDATA = "EXTDATA";
    public static final String AUTH = "Auth";
    public static final String REG = "Reg";
    public static final String DEREG = "Dereg";
    public static final String DIRECT_DEREG = "DirectDereg";

    public static final String TYPE_INFO = "TypeInfo";
    public static final String TA_INFO = "TaInfo";
    public static final String COMPANY_CODE = "CompanyCode";
    public static final String MODIFY = "Modify";
    public static final String BIO_TYPE = "BIOType";

    public static final String REG_STATUS = "RegStatus";
    public static final String INIT_REG = "InitReg";

    public static final String RESULT = "Result";
    public static final String REQUEST = "REQUEST";
    public static final String RESPONSE = "RESPONSE";
    /**
     * Request kinds with numeric codes grouped by range: 1 and 11 to 14 for registration variants,
     * 20 for authentication, 30 and 31 for transaction confirmation, and 100 for deregistration.
     */
    public enum OperationType {
        REQ_REGISTRATION(1),
        REQ_REGISTRATION_USE_INDEX(11),
        REQ_REGISTRATION_USE_CERT(12),
        REQ_REGISTRATION_STATE(13),
        REQ_INIT_REGISTRATION(14),
        REQ_AUTHENTICATION(20),
        REQ_TRANSACTION_CONFIRMATION(30),
        REQ_TRANSACTION_CONFIRMATION_SHOW_CONTENTS(31),
        REQ_DEREGISTRATION(100);

        private int value;

        private OperationType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public int value(int value) {
            this.value = value;
            return value;
        }

        private static OperationType[] vals = null;

        /**
         * Looks up by declaration position, not by numeric code: getDataFromOrdinal(1) gives
         * REQ_REGISTRATION_USE_INDEX, whose value is 11. An ordinal outside 0 to 8 throws
         * ArrayIndexOutOfBoundsException. values() builds a new array on each call, so the result
         * is cached on first use.
         */
        public static OperationType getDataFromOrdinal(int ordinal) {
            if(vals == null) {
                vals = OperationType.values();
            }
            return vals[ordinal];
        }
    }

    /**
     * Server status codes, with NONE (-1) as the value for no status.
     */
    public enum ResponseStatusCode {
        NONE(-1),
        COMPLETE(1200),
        MESSAGE_ACCEPTED(1202),
        SERVER_NOT_UNDERSTAND_MESSAGE(1400),
        UNAUTHORIZED(1401),
        FORBIDDEN(1403),
        NOT_FOUND(1404),
        REQUEST_TIMEOUT(1408),
        UNKNOWN_AAID(1480),
        UNKNOWN_KEYID(1481),
        CHANNEL_BINDING_REFUSED(1490),
        REQUEST_INVALID(1491),
        UNACCEPTABLE_AUTHENTICATOR(1492),
        REVOKED_AUTHENTICATOR(1493),
        UNACCEPTABLE_KEY(1494),
        UNACCEPTABLE_ALGORITHM(1495),
        UNACCEPTABLE_ATTESTATION(1496),
        UNACCEPTABLE_CLIENT_CAPABILITIES(1497),
        UNACCEPTABLE_COUNTENT(1498),
        INTERNAL_SERVER_ERROR(1500)
        ;
        private final int code;

        private ResponseStatusCode(int code) {
            this.code = code;
        }

        public int value() {
            return code;
        }
        private static ResponseStatusCode[] vals = null;
        /**
         * Same position-based lookup as OperationType: ordinal 0 is NONE and ordinal 1 is COMPLETE
         * with value 1200. Valid ordinals are 0 to 19.
         */
        public static ResponseStatusCode getDataFromOrdinal(int ordinal) {
            if(vals == null) {
                vals = ResponseStatusCode.values();
            }
            return vals[ordinal];
        }
    }

    /**
     * Values for the static fidoType setting, which defaults to PURE_FIDO.
     */
    public static final int K_FIDO = 1;
    public static final int PURE_FIDO = 0;

    /**
     * Values for the static signType setting, which starts as PKCS7.
     */
    public static final int PKCS7 = 0; // PKI Sign Type : PKCS#7
    public static final int PKCS9 = 1; // PKI Sign Type : PKCS#9

    /**
     * Each USER_VERIFY flag is a distinct single bit, so methods combine with bitwise OR and are
     * tested with AND. For example, FINGERPRINT | PASSCODE is 0x0006, and 0x0006 &
     * USER_VERIFY_PASSCODE is nonzero.
     */
    public static final int USER_VERIFY_PRESENCE = 0x0001; //객체 존재 여부만 체크 (pin)
    public static final int USER_VERIFY_FINGERPRINT = 0x0002; //지문
    public static final int USER_VERIFY_PASSCODE = 0x0004; //Passcode
    public static final int USER_VERIFY_VOICEPRINT = 0x0008; //Voiceprint
    public static final int USER_VERIFY_FACEPRINT = 0X0010; // faceprint
    public static final int USER_VERIFY_LOCATION = 0X0020; //Location
    public static final int USER_VERIFY_EYEPRINT = 0x0040; //eyeprint
    public static final int USER_VERIFY_PATTERN = 0x0080; //pattern
    public static final int USER_VERIFY_HANDPRINT = 0x0100; // handprint
    public static final int USER_VERIFY_NONE = 0x0200; // authentication none
    public static final int USER_VERIFY_ALL = 0X0400; // all

    /**
     * Static state shared by every caller in the process, read and written only through the
     * accessors below.
     */
    private static String publicKey;
    private static String fidoUnisignKey;
    private static String userName;
    private static String vidr;
    private static String signedData;
    private static int libraryType;
    private static String signedDataP7; // Not Require Param : Depreciation
    private static boolean isFacetIdCheckPass;
    private static int fidoType = PURE_FIDO;
    private static int signType = PKCS7;

    /**
     * Compile-time constant, so any code that tests it is fixed when compiled and cannot be
     * switched at run time.
     */
    public static final boolean REAL_MODE =false;


    /**
     * Resolved once at class load from the external storage root. The final segments, 4 and 128,
     * equal the decimal values of USER_VERIFY_PASSCODE (0x0004) and USER_VERIFY_PATTERN (0x0080).
     */
    public static final String PASSCODE_PERMANENT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/NPKI/FENDETRA/4";
    public static final String PATTERN_PERMANENT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/NPKI/FENDETRA/128";

    public static int getFidoType() {
        return fidoType;
    }

    public static void setFidoType(int fidoType) {
        Constants.fidoType = fidoType;
    }

    public static String getPublicKey() {
        return publicKey;
    }

    public static void setPublicKey(String publicKey) {
        Constants.publicKey = publicKey;
    }

    public static String getFidoUnisignKey() {
        return fidoUnisignKey;
    }

    public static void setFidoUnisignKey(String fidoUnisignKey) {
        Constants.fidoUnisignKey = fidoUnisignKey;
    }

    public static int getLibraryType() {
        return libraryType;
    }

    public static void setLibraryType(int libraryType) {
        Constants.libraryType = libraryType;
    }

    public static int getSignType() {
        return signType;
    }

    public static void setSignType(int signType) {
        Constants.signType = signType;
    }

    public static String getSignedData() {
        return signedData;
    }

    public static void setSignedData(String signedData) {
        Constants.signedData = signedData;
    }

    /**
     * Returns false until setIsFacetIdCheckPass stores true.
     */
    public static boolean isIsFacetIdCheckPass() {
        return isFacetIdCheckPass;
    }

    public static void setIsFacetIdCheckPass(boolean isFacetIdCheckPass) {
        Constants.isFacetIdCheckPass = isFacetIdCheckPass;
    }

    /**
     * Deprecated accessors for a field independent of signedData. Within this class, only
     * setSignedDataP7 writes it.
     */
    @Deprecated
    public static String getSignedDataP7() {
        return signedDataP7;
    }

    @Deprecated
    public static void setSignedDataP7(String signedDataP7) {
        Constants.signedDataP7 = signedDataP7;
    }

    /**
     * Read and write the static vidr field under the VIDR spelling.
     */
    public static String getVIDR() {  return vidr; }

    public static void setVIDR(String VIDR) {  vidr = VIDR; }

    public static String getUserName() { return userName; }

    public static void setUserName(String userName) { Constants.userName = userName; }
}
