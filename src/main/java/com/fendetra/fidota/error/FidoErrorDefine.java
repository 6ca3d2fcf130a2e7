/*
 * Gives the SDK two enums of numeric error codes and a set of message strings. ErrorCode uses
 * negative codes from -1000 for client failures, from -2002 for PIN pad failures, and positive
 * codes from 10001 for server-reported failures. ErrorCodeFido holds a smaller set, 0 to 7 plus
 * 255. Each enum turns a declaration position into a constant through a lazily cached values()
 * array, and value() gives the numeric code back. The MSG_ strings stand alone: nothing in this
 * file maps a code to its message, so callers pair them by name.
 */
package com.fendetra.fidota.error;

/**
 * Define ErrorCode and Error message.
 */
public class FidoErrorDefine {

    /**
     * A constant's ordinal is its position in this list, not its code. NO_ERROR has ordinal 0 and
     * code 0, but UNKNOWN_ERROR has ordinal 1 and code -1000. Inserting or reordering constants
     * shifts every later ordinal that getDataFromOrdinal relies on.
     */
    public enum ErrorCode {
        NO_ERROR(0),
        UNKNOWN_ERROR(-1000),
        FIDO_LICENSE_CHECK_ERROR(-1001),
        BAD_FIDO_PROTOCOL_ERROR(-1002),
        BAD_BIO_TYPE_ERROR(-1003),
        FIDO_SERVER_CONNECT_FAILED_ERROR(-1004),
        IS_NOT_REGISTERED_PASSCODE_ERROR(-1005),
        IS_ALREADY_REGISTERED_USER(-1006),
        IS_NOT_REGISTERED_USER(-1007),
        IS_NOT_SUPPORTED_FIDO_DEVICE(-1008),
        IS_NOT_SUPPORTED_KFIDO(-1009),
        IS_NOT_SUPPORTED_PURE_FIDO(-1010),
        IS_FAILED_TA_AUTHENTICATION_ERROR(-1011),
        IS_FAILED_AUTHENTICATION_PINCODE_ERROR(-1012),
        IS_FAILED_AUTHENTICATION_FINGERPRINT_ERROR(-1013),
        IS_NOT_TRY_FINGERPRINT_AUTHENTICATE(-1014),
        IS_NOT_REGISTERED_FINGERPRINT(-1015),
        IS_FAILED_FIDO_REGISTRATION_ERROR(-1016),
        IS_FAILED_FIDO_AUTHENTICATION_ERROR(-1017),
        IS_FAILED_FIDO_DELETION_ERROR(-1018),
        CANCELED_TO_AUTHENTICATION_ERROR(-1019),
        ENTERED_IN_FINGERPRINT_LOCK_MODE_ERROR(-1020),
        NO_HAVE_PERMISSION_FOR_APP(-1021),
        UNTRUSTED_FACET_ID(-1022),
        NO_SUITABLE_AUTHENTICATOR(-1023),
        WORKED_FINGERPRINT_TIME_LOCK(-1024),
        AT_BIO_INFO_HAS_BEEN_CHANGED(-1025),
        LT_BIO_INFO_HAS_BEEN_CHANGED(-1026),
        
        /* Error codes for Pinpad. */
        BAD_PINCODE_PROTOCOL_ERROR(-2002),
        IS_NOT_AUTHORITYED_TA_CLIENT_ERROR(-2003),
        IS_FAILED_TA_PROVISIONING_ERROR(-2004),
        IS_FAILED_PINCODE_REGISTRATION_ERROR(-2005),
        IS_ALREADY_REGISTERED_PINCODE(-2006),
        IS_FAILED_PINCODE_MODIFICATION_ERROR(-2007),
        IS_FAILED_PINCODE_DELETION_ERROR(-2008),
        IS_FAILED_TA_REGISTRATION_ERROR(-2009),
        IS_ALREADY_REGISTERED_TA_CLIENT_PINCODE_ERROR(-2010),
        IS_FAILED_TA_MODIFICATION_ERROR(-2011),
        IS_FAILED_TA_DELETION_ERROR(-2012),
        
        //--------------------------------------- FIDO Server Error Code ---------------------------------------------//
        
        FIDO_INCORRECT_PASSWORD_ERROR(10001),
        DB_INSERT_ERROR(10002),
        FIDO_LICENSE_IS_USER_VERIFY_NONE(10003),
        FIDO_LICENSE_TYPE_IS_PURE_FIDO(10004),
        FIDO_LICENSE_TYPE_IS_CERTIFICATE_FIDO(10005),
        FIDO_LICENSE_DOES_NOT_HAVE_THE_USER_VERIFY_FINGERPRINT(10006),
        FIDO_LICENSE_DOES_NOT_HAVE_THE_USER_VERIFY_PATTERN(10007),
        FIDO_LICENSE_DOES_NOT_HAVE_THE_USER_VERIFY_PASSCODE(10008),
        FIDO_LICENSE_DOES_NOT_HAVE_THE_USER_VERIFY_EYEPRINT(10009),
        REGISTERED_PASSWORD(10010),
        UAF_REQUEST_COUNT_IS_EMPTY(10011),
        ALREADY_REGISTERED_AAID(10012),
        CAN_NOT_USE_FINGERPRINT(10013),
        TOOLKIT_ERROR(10014),
        DB_DELETE_ERROR(10016),
        PINCODE_ERROR(10017),
        /**
         * The two policy codes come after PINCODE_ERROR in declaration order, so they take the
         * last two ordinals whatever their numbers.
         */
        UAF_REQUEST_POLICY_IS_EMPTY(10018),
        UAF_REQUEST_POLICY_ACCEPTED_IS_EMPTY(10019);

        /**
         * The numeric code that value() returns, kept apart from the ordinal.
         */
        private final int code;
        /**
         * values() builds a fresh array on each call, so this array is filled on first lookup and
         * reused after that. It is a plain static field with no locking. Two threads on first use
         * would each build an array with the same contents.
         */
        private static ErrorCode[] valuesCache = null;

        private ErrorCode(int code) {
            this.code = code;
        }

        /**
         * Returns the constant at the given ordinal, caching values() on first use.
         */
        public static ErrorCode getDataFromOrdinal(int ordinal) {
            // The argument must be an ordinal between 0 and the number of constants minus one.
            // Anything else throws ArrayIndexOutOfBoundsException. For example,
            // getDataFromOrdinal(1) returns UNKNOWN_ERROR, while passing its code, -1000, throws.
            if ( valuesCache == null ) {
                valuesCache = ErrorCode.values();
            }
            return valuesCache[ordinal];
        }

        /**
         * Returns the declared code. This file has no reverse lookup from a code back to its
         * constant.
         */
        public int value() {
            return code;
        }
    }

    /**
     * A second, separate code set. Codes 0 to 7 equal their ordinals, but UNKNOWN has code 255 and
     * ordinal 8.
     */
    public enum ErrorCodeFido {
        NO_ERROR(0),
        WAIT_USER_ACTION(1),
        INSECURE_TRANSPORT(2),
        USER_CANCELLED(3),
        UNSUPPORTED_VERSION(4),
        NO_SUITABLE_AUTHENTICATOR(5),
        PROTOCOL_ERROR(6),
        UNTRUSTED_FACET_ID(7),
        UNKNOWN(255);

        private final int code;
        /**
         * Has its own cache, independent of ErrorCode's, and is filled the same lazy way.
         */
        private static ErrorCodeFido[] valuesCache = null;

        private ErrorCodeFido(int code) {
            this.code = code;
        }

        /**
         * Returns the constant at the given ordinal, caching values() on first use.
         */
        public static ErrorCodeFido getDataFromOrdinal(int ordinal) {
            if ( valuesCache == null ) {
                valuesCache = ErrorCodeFido.values();
            }
            // getDataFromOrdinal(8) returns UNKNOWN, but getDataFromOrdinal(255) throws because
            // 255 is a code, not an ordinal.
            return valuesCache[ordinal];
        }

        /**
         * Returns the code, for example 255 for UNKNOWN, 0 for NO_ERROR.
         */
        public int value() {
            return code;
        }
    }

    /**
     * Most names here are MSG_ plus an ErrorCode name, but not all.
     * MSG_BAD_PASSCODE_PROTOCOL_ERROR matches BAD_PINCODE_PROTOCOL_ERROR, and
     * MSG_ENTERED_IN_FINGERPRINT_LOCKMODE_ERROR drops an underscore. A lookup built on exact names
     * would miss these.
     */
    public static final String MSG_NO_ERROR = "SUCCESS";
    public static final String MSG_UNKNOWN_ERROR = "UNKNOWN ERROR";
    public static final String MSG_FIDO_LICENSE_CHECK_ERROR = "LICENSE ERROR";
    public static final String MSG_BAD_FIDO_PROTOCOL_ERROR = "BAD CCFIDO PROTOCOL";
    public static final String MSG_BAD_PASSCODE_PROTOCOL_ERROR = "BAD PROTOCOL";
    public static final String MSG_BAD_BIO_TYPE_ERROR = "UNAVAILABLE BIO TYPE";
    public static final String MSG_FIDO_SERVER_CONNECT_FAILED_ERROR = "FAILED TO CONNECT FIDO SERVER";
    public static final String MSG_IS_NOT_REGISTERED_PASSCODE_ERROR = "DON'T REGISTERED PASSCODE";
    public static final String MSG_IS_ALREADY_REGISTERED_USER = "ALREADY REGISTERED USER";
    public static final String MSG_IS_NOT_REGISTERED_USER = "UNREGISTERED USER";
    public static final String MSG_IS_NOT_SUPPORTED_FIDO_DEVICE = "DON'T SUPPORTED DEVICE";
    public static final String MSG_IS_NOT_SUPPORTED_KFIDO = "DON'T SUPPORTED K-FIDO";
    public static final String MSG_IS_NOT_SUPPORTED_PURE_FIDO = "DON'T SUPPORTED PURE FIDO";
    public static final String MSG_IS_FAILED_TA_AUTHENTICATION_ERROR = "FAILED TO FIDO VERIFICATION (TA PIN VERIFICATION)";
    public static final String MSG_IS_FAILED_AUTHENTICATION_PINCODE_ERROR = "FAILED TO FIDO VERIFICATION (PIN VERIFICATION)";
    public static final String MSG_IS_FAILED_AUTHENTICATION_FINGERPRINT_ERROR = "FAILED TO FIDO VERIFICATION (FINGERPRINT VERIFICATION)";
    public static final String MSG_IS_NOT_TRY_FINGERPRINT_AUTHENTICATE = "CAN'T USE FINGERPRINT AUTHENTICATION";
    public static final String MSG_IS_NOT_REGISTERED_FINGERPRINT = "UNREGISTERED FINGERPRINT";
    public static final String MSG_IS_FAILED_FIDO_REGISTRATION_ERROR = "FAILED TO FIDO REGISTRATION";
    public static final String MSG_IS_FAILED_FIDO_AUTHENTICATION_ERROR = "FAILED TO FIDO AUTHENTICATION";
    public static final String MSG_IS_FAILED_FIDO_DELETION_ERROR = "FAILED TO FIDO DELETION";
    public static final String MSG_CANCELED_TO_AUTHENTICATION_ERROR = "CANCEL_TO_AUTHENTICATION";
    public static final String MSG_ENTERED_IN_FINGERPRINT_LOCKMODE_ERROR = "ENTERED_IN_FINGERPRINT_LOCKMODE";
    public static final String MSG_NO_HAVE_PERMISSION_FOR_APP = "NO_HAVE_PERMISSION_FOR_APP";
    public static final String MSG_UNTRUSTED_FACET_ID = "UNTRUSTED FACET ID";
    public static final String MSG_NO_SUITABLE_AUTHENTICATOR = "NO_SUITABLE_AUTHENTICATOR";
    public static final String MSG_WORKED_FINGERPRINT_TIME_LOCK = "WORKED_FINGERPRINT_TIME_LOCK";
    /**
     * There is one message constant here, while ErrorCode has two codes for a changed biometric:
     * AT_BIO_INFO_HAS_BEEN_CHANGED and LT_BIO_INFO_HAS_BEEN_CHANGED.
     */
    public static final String MSG_BIO_INFO_HAS_BEEN_CHANGED = "BIO_INFO_HAS_BEEN_CHANGED";
    
    /* Error string for Pinpad. */
    public static final String MSG_IS_NOT_AUTHORITYED_TA_CLIENT_ERROR = "No TA-PINPAD PERMISSION";
    public static final String MSG_IS_FAILED_TA_PROVISIONING_ERROR = "FAILED TO TA-PINPAD INSTALLATION";
    public static final String MSG_IS_FAILED_PINCODE_REGISTRATION_ERROR = "FAILED TO PIN REGISTRATION";
    public static final String MSG_IS_ALREADY_REGISTERED_PINCODE = "ALREADY REGISTERED PIN";
    public static final String MSG_IS_FAILED_PINCODE_MODIFICATION_ERROR = "FAILED TO PIN CHANGE";
    public static final String MSG_IS_FAILED_PINCODE_DELETION_ERROR = "FAILED TO PIN REMOVE";
    public static final String MSG_IS_ALREADY_REGISTERED_TA_CLIENT_PINCODE_ERROR = "ALREADY REGISTERED TA-PIN";
    public static final String MSG_IS_FAILED_TA_REGISTRATION_ERROR = "FAILED TO TA-PIN REGISTRATION";
    public static final String MSG_IS_FAILED_TA_MODIFICATION_ERROR = "FAILED TO TA-PIN REMOVE";
    public static final String MSG_IS_FAILED_TA_DELETION_ERROR = "FAILED TO TA-PIN REMOVE";

    /* Error Message of SDK for server error codes. */
    public static final String MSG_INCORRECT_PASSWORD_ERROR = "The password is incorrect.";
    public static final String MSG_DB_INSERT_ERROR = "DB_INSERT_FAIL";
    public static final String MSG_FIDO_LICENSE_IS_USER_VERIFY_NONE = "FIDO License policy is USER_VERIFY_NONE.";
    public static final String MSG_FIDO_LICENSE_TYPE_IS_PURE_FIDO = "FIDO License type is PURE_FIDO.";
    public static final String MSG_FIDO_LICENSE_TYPE_IS_CERTIFICATE_FIDO = "FIDO License type is CERTIFICATE_FIDO.";
    public static final String MSG_FIDO_LICENSE_DOES_NOT_HAVE_THE_USER_VERIFY_FINGERPRINT = "FIDO License does not have the USER_VERIFY_FINGERPRINT.";
    public static final String MSG_FIDO_LICENSE_DOES_NOT_HAVE_THE_USER_VERIFY_PATTERN = "FIDO License does not have the USER_VERIFY_PATTERN.";
    public static final String MSG_FIDO_LICENSE_DOES_NOT_HAVE_THE_USER_VERIFY_PASSCODE = "FIDO License does not have the USER_VERIFY_PASSCODE.";
    public static final String MSG_FIDO_LICENSE_DOES_NOT_HAVE_THE_USER_VERIFY_EYEPRINT = "FIDO License does not have the USER_VERIFY_EYEPRINT.";
    public static final String MSG_REGISTERED_PASSWORD = "Registered password, please.";
    public static final String MSG_UAF_REQUEST_COUNT_IS_EMPTY = "UafRequest count is 0.";
    public static final String MSG_UAF_REQUEST_POLICY_IS_EMPTY = "There is no UafRequest policy.";
    public static final String MSG_UAF_REQUEST_POLICY_ACCEPTED_IS_EMPTY = "There is no accepted UafRequest policy.";
    public static final String MSG_ALREADY_REGISTERED_AAID = "Already registered AAID.";
    public static final String MSG_CAN_NOT_USE_FINGERPRINT = "CAN'T USE A FINGERPRINT.";
    public static final String MSG_DB_DELETE_ERROR = "DB_DELETE_FAIL";
    /**
     * This message, MSG_SAVE_CERT_ERROR and MSG_OPEN_TA_CLIENT_ERROR have no same-named ErrorCode
     * constant. This line and MSG_OPEN_TA_CLIENT_ERROR contain non-ASCII text, so the source must
     * be compiled as UTF-8 or the text will be garbled.
     */
    public static final String MSG_PINCODE_DIGIT_ERROR = "핀코드 6자리를 입력해 주세요.";
    public static final String MSG_SAVE_CERT_ERROR = "It failed to save Cert.";
    public static final String MSG_OPEN_TA_CLIENT_ERROR = "TA Client Open에 실패하였습니다.";


    /**
     * Separate from MSG_UNKNOWN_ERROR ("UNKNOWN ERROR"). Its name matches ErrorCodeFido.UNKNOWN,
     * while MSG_UNKNOWN_ERROR's name matches ErrorCode.UNKNOWN_ERROR.
     */
    public static final String MSG_UNKNOWN = "UNKNOWN";
}
