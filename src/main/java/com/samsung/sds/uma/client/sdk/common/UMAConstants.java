/*
 * Shared string constants for UMA operation URIs: parameter names, scheme pieces, key= prefixes
 * composed from those names, two-digit operation codes, authenticator type names, and token and
 * extra keys. UmaUriBuilder joins the key= prefixes with AMPERSAND, starts the URI with
 * UMA_PROTOCOL and HOST, and separates its signed payload with DELIMITER.
 */
package com.samsung.sds.uma.client.sdk.common;

/**
 * UMA 관련 상수를 정의한 클래스.
 */
public class UMAConstants {

    //+-------------------+
    //| Operation fields. |
    //+-------------------+
    public static final String OPERATION = "operation";

    /**
     * Has the same value as OPERATION, from which HOST and UMA_OPERATION are built.
     */
    public static final String OPERATION_KEY_OPERATION = "operation";

    public static final String OPERATION_KEY_ORGANIZATION = "organization";

    public static final String OPERATION_KEY_SYSTEM = "system";

    public static final String OPERATION_KEY_SYSTEM_TYPE_CODE = "systemTypeCode";

    public static final String OPERATION_KEY_SERVICE_ID = "serviceId";

    /**
     * The value is username, so UMA_USER_NAME yields username= rather than userId=.
     */
    public static final String OPERATION_KEY_USER_ID = "username";

    public static final String OPERATION_KEY_AUTHENTICATORS = "authenticators";

    public static final String OPERATION_KEY_CLIENT_ID = "clientId";

    public static final String OPERATION_KEY_AUTHORIZATION_CODE = "authorizationCode";

    public static final String OPERATION_KEY_REQUEST_SIGN_MESSAGE = "requestSignMessage";

    public static final String OPERATION_KEY_DEVICE_ID = "deviceId";

    public static final String OPERATION_KEY_SIGNATURE = "signature";

    /**
     * Unlike the parameter names above, these three values repeat their own constant names.
     */
    public static final String OPERATION_KEY_MESSAGE_CONVERTER_KEY = "OPERATION_KEY_MESSAGE_CONVERTER_KEY";

    public static final String OPERATION_KEY_LISTENER_KEY = "OPERATION_KEY_LISTENER_KEY";

    public static final String OPERATION_KEY_BIO_AUTHENTICATION_KEY = "OPERATION_KEY_BIO_AUTHENTICATION_KEY";

    //+--------------------+
    //| UMA URL scheme     |
    //+--------------------+
    public static final String UMA_SCHEME = "uma";

    public static final String PROTOCOL = "://";

    public static final String HOST = OPERATION + "?";

    /**
     * The same ? already ends HOST.
     */
    public static final String QUESTION = "?";

    public static final String AMPERSAND = "&";

    public static final String EQUAL = "=";

    /**
     * Separates fields in the payload that becomes the signature, while query parameters use
     * AMPERSAND instead.
     */
    public static final String DELIMITER = "|";

    public static final String UMA_PROTOCOL = UMA_SCHEME + PROTOCOL;

    //+--------------------+
    //| UMA Operation Key. |
    //+--------------------+
    public static final String UMA_OPERATION = OPERATION + EQUAL;

    public static final String UMA_USER_NAME = OPERATION_KEY_USER_ID + EQUAL;

    public static final String UMA_ORGANIZATION = OPERATION_KEY_ORGANIZATION + EQUAL;

    public static final String UMA_SYSTEM = OPERATION_KEY_SYSTEM + EQUAL;

    public static final String UMA_SERVICE_ID = OPERATION_KEY_SERVICE_ID + EQUAL;

    public static final String UMA_CLIENT_ID = OPERATION_KEY_CLIENT_ID + EQUAL;

    public static final String UMA_AUTHORIZATION_CODE = OPERATION_KEY_AUTHORIZATION_CODE + EQUAL;

    public static final String UMA_REQUEST_SIGN_MESSAGE = OPERATION_KEY_REQUEST_SIGN_MESSAGE + EQUAL;

    public static final String UMA_DEVICE_ID = OPERATION_KEY_DEVICE_ID + EQUAL;

    public static final String UMA_SIGNATURE = OPERATION_KEY_SIGNATURE + EQUAL;

    public static final String UMA_AUTHENTICATORS = OPERATION_KEY_AUTHENTICATORS + EQUAL;

    //+-------------------+
    //| UMA Oparation Map |
    //+-------------------+

    public static final String UMA_OPERATION_AUTHENTICATORS = "90";
    /**
     * Operation codes, including UMA_OPERATION_AUTHENTICATORS above, are two-digit strings. By
     * name, registration uses 10 and 11, authentication and confirmation 20 to 26, deregistration
     * 40 to 43, and queries 90 and 91.
     */
    public static final String UMA_OPERATION_APP_INFO = "91";
    public static final String UMA_OPERATION_REGISTER = "10";
    public static final String UMA_OPERATION_REGISTER_WITH_KFTC = "11";
    public static final String UMA_OPERATION_AUTHENTICATE = "20";
    /**
     * Each _WITH_KFTC operation has its own code rather than a flag on the plain one: authenticate
     * is 20, but 25 in this form.
     */
    public static final String UMA_OPERATION_AUTHENTICATE_WITH_KFTC = "25";
    public static final String UMA_OPERATION_CONFIRMATION = "21";
    public static final String UMA_OPERATION_CONFIRMATION_WITH_KFTC = "26";
    public static final String UMA_OPERATION_PERMISSION = "22";
    public static final String UMA_OPERATION_TRANSACTION_CONFIRMATION = "23";
    public static final String UMA_OPERATION_DEREGISTER = "40";
    public static final String UMA_OPERATION_DEREGISTER_WITH_KFTC = "43";
    public static final String UMA_OPERATION_DEREGISTER_ALL = "41";
    public static final String UMA_OPERATION_DEREGISTER_BY_AAID = "42";

    //+-----------------------+
    //| UMA Authenticator.    |
    //+-----------------------+
    public static final String AUTHENTICATOR_DELIMITER = "\\+";
    /**
     * AUTHENTICATOR_DELIMITER above is the regex form of +. It is needed because a bare + passed
     * to String.split throws PatternSyntaxException, and it splits the +-joined lists that
     * UmaUriBuilder writes.
     */
    public static final String UMA_AUTHENTICATOR_TYPE_FACE = "uaf-face";
    public static final String UMA_AUTHENTICATOR_TYPE_IRIS = "uaf-iris";
    public static final String UMA_AUTHENTICATOR_TYPE_VOICE = "uaf-voice";
    /**
     * Face, iris, voice and fingerprint match the names UmaAuthenticator maps from types 16, 64, 8
     * and 2, while passcode and face-voice have no int mapping there.
     */
    public static final String UMA_AUTHENTICATOR_TYPE_FINGERPRINT = "uaf-fingerprint";
    public static final String UMA_AUTHENTICATOR_TYPE_PASSCODE = "uaf-passcode";
    public static final String UMA_AUTHENTICATOR_TYPE_FACE_VOICE = "uaf-face-voice";

    //+-----------------------+
    //| Extra.                |
    //+-----------------------+
    public static final String EXTRA_AUTHENTICATORS = "authenticators";

    //+-----------------------+
    //| Token Info.           |
    //+-----------------------+
    public static final String TOKEN_ACCESS_TOKEN = "ACCESS_TOKEN";

    public static final String TOKEN_REFRESH_TOKEN = "REFRESH_TOKEN";

    public static final String TOKEN_ID_TOKEN = "ID_TOKEN";

    public static final String TOKEN_SCOPE = "SCOPE";

    public static final String TOKEN_EXPIRES_IN = "EXPIRES_IN";

    public static final String REQUEST_SIGNING_MESSAGE = "REQUEST_SIGNIG_MESSAGE";


    public static final String BASE_URL = "base_url";

    public static final String RESPONSE_PATH = "response_path";

    public static final String RESPONSE_PARAM = "response_param";

    public static final String REQUEST_PATH = "request_path";

    public static final String REQUEST_PARAM = "request_param";

    public static final String VERIFY_DATA = "verify_data";


}
