/*
 * Names common HTTP status codes as int constants and maps each one back to its constant name
 * through a static lookup table. The table is filled once in the static initializer and afterwards
 * only read, by contains() and stringValueOf(). The class cannot be instantiated. Codes that are
 * not listed here, such as 306 or 418, are treated as unknown.
 */
package com.samsung.sds.fido.uaf.message.transport;

import java.util.HashMap;
import java.util.Map;

/**
 * Final, with a throwing private constructor, so it serves only as a holder of constants and
 * static lookups.
 */
public final class HttpStatusCode {
  /**
   * These are plain ints, so they can be passed straight to contains() or stringValueOf() and are
   * boxed on the call.
   */
  public static final int HTTP_CONTINUE = 100;
  public static final int HTTP_SWITCHING_PROTOCOLS = 101;
  public static final int HTTP_PROCESSING = 102;

  /**
   * The 2xx block runs without gaps from 200 to 207.
   */
  public static final int HTTP_OK = 200;
  public static final int HTTP_CREATED = 201;
  public static final int HTTP_ACCEPTED = 202;
  public static final int HTTP_NON_AUTHORITATIVE_INFORMATION = 203;
  public static final int HTTP_NO_CONTENT = 204;
  public static final int HTTP_RESET_CONTENT = 205;
  public static final int HTTP_PARTIAL_CONTENT = 206;
  public static final int HTTP_MULTI_STATUS = 207;

  /**
   * The 3xx block skips 306, so contains(306) is false.
   */
  public static final int HTTP_MULTIPLE_CHOICES = 300;
  public static final int HTTP_MOVED_PERMANENTLY = 301;
  public static final int HTTP_MOVED_TEMPORARILY = 302;
  public static final int HTTP_SEE_OTHER = 303;
  public static final int HTTP_NOT_MODIFIED = 304;
  public static final int HTTP_USE_PROXY = 305;
  public static final int HTTP_TEMPORARY_REDIRECT = 307;

  /**
   * Besides the standard 4xx codes, 419 and 420 are present. 418 and 421 are not, so lookups for
   * them return false or an empty string.
   */
  public static final int HTTP_BAD_REQUEST = 400;
  public static final int HTTP_UNAUTHORIZED = 401;
  public static final int HTTP_PAYMENT_REQUIRED = 402;
  public static final int HTTP_FORBIDDEN = 403;
  public static final int HTTP_NOT_FOUND = 404;
  public static final int HTTP_METHOD_NOT_ALLOWED = 405;
  public static final int HTTP_NOT_ACCEPTABLE = 406;
  public static final int HTTP_PROXY_AUTHENTICATION_REQUIRED = 407;
  public static final int HTTP_REQUEST_TIMEOUT = 408;
  public static final int HTTP_CONFLICT = 409;
  public static final int HTTP_GONE = 410;
  public static final int HTTP_LENGTH_REQUIRED = 411;
  public static final int HTTP_PRECONDITION_FAILED = 412;
  public static final int HTTP_REQUEST_TOO_LONG = 413;
  public static final int HTTP_REQUEST_URI_TOO_LONG = 414;
  public static final int HTTP_UNSUPPORTED_MEDIA_TYPE = 415;
  public static final int HTTP_REQUESTED_RANGE_NOT_SATISFIABLE = 416;
  public static final int HTTP_EXPECTATION_FAILED = 417;
  public static final int HTTP_INSUFFICIENT_SPACE_ON_RESOURCE = 419;
  public static final int HTTP_METHOD_FAILURE = 420;
  public static final int HTTP_UNPROCESSABLE_ENTITY = 422;
  public static final int HTTP_LOCKED = 423;
  public static final int HTTP_FAILED_DEPENDENCY = 424;

  /**
   * The 5xx block skips 506, so stringValueOf(506) returns an empty string.
   */
  public static final int HTTP_INTERNAL_SERVER_ERROR = 500;
  public static final int HTTP_NOT_IMPLEMENTED = 501;
  public static final int HTTP_BAD_GATEWAY = 502;
  public static final int HTTP_SERVICE_UNAVAILABLE = 503;
  public static final int HTTP_GATEWAY_TIMEOUT = 504;
  public static final int HTTP_HTTP_VERSION_NOT_SUPPORTED = 505;
  public static final int HTTP_INSUFFICIENT_STORAGE = 507;

  /**
   * Keyed by the boxed constant values. A lookup with any Integer equal to a key matches, because
   * HashMap compares keys with equals rather than identity.
   */
  private static Map<Integer, String> sHttpStatusCode = new HashMap<>();

  static {
    // Each constant above is registered here under its own field name. A new constant that is not
    // also added here is rejected by contains() and named as an empty string.
    sHttpStatusCode.put(HTTP_CONTINUE, "HTTP_CONTINUE");
    sHttpStatusCode.put(HTTP_SWITCHING_PROTOCOLS, "HTTP_SWITCHING_PROTOCOLS");
    sHttpStatusCode.put(HTTP_PROCESSING, "HTTP_PROCESSING");

    sHttpStatusCode.put(HTTP_OK, "HTTP_OK");
    sHttpStatusCode.put(HTTP_CREATED, "HTTP_CREATED");
    sHttpStatusCode.put(HTTP_ACCEPTED, "HTTP_ACCEPTED");
    sHttpStatusCode
        .put(HTTP_NON_AUTHORITATIVE_INFORMATION, "HTTP_NON_AUTHORITATIVE_INFORMATION");
    sHttpStatusCode.put(HTTP_NO_CONTENT, "HTTP_NO_CONTENT");
    sHttpStatusCode.put(HTTP_RESET_CONTENT, "HTTP_RESET_CONTENT");
    sHttpStatusCode.put(HTTP_PARTIAL_CONTENT, "HTTP_PARTIAL_CONTENT");
    sHttpStatusCode.put(HTTP_MULTI_STATUS, "HTTP_MULTI_STATUS");

    sHttpStatusCode.put(HTTP_MULTIPLE_CHOICES, "HTTP_MULTIPLE_CHOICES");
    sHttpStatusCode.put(HTTP_MOVED_PERMANENTLY, "HTTP_MOVED_PERMANENTLY");
    sHttpStatusCode.put(HTTP_MOVED_TEMPORARILY, "HTTP_MOVED_TEMPORARILY");
    sHttpStatusCode.put(HTTP_SEE_OTHER, "HTTP_SEE_OTHER");
    sHttpStatusCode.put(HTTP_NOT_MODIFIED, "HTTP_NOT_MODIFIED");
    sHttpStatusCode.put(HTTP_USE_PROXY, "HTTP_USE_PROXY");
    sHttpStatusCode.put(HTTP_TEMPORARY_REDIRECT, "HTTP_TEMPORARY_REDIRECT");

    sHttpStatusCode.put(HTTP_BAD_REQUEST, "HTTP_BAD_REQUEST");
    sHttpStatusCode.put(HTTP_UNAUTHORIZED, "HTTP_UNAUTHORIZED");
    sHttpStatusCode.put(HTTP_PAYMENT_REQUIRED, "HTTP_PAYMENT_REQUIRED");
    sHttpStatusCode.put(HTTP_FORBIDDEN, "HTTP_FORBIDDEN");
    sHttpStatusCode.put(HTTP_NOT_FOUND, "HTTP_NOT_FOUND");
    sHttpStatusCode.put(HTTP_METHOD_NOT_ALLOWED, "HTTP_METHOD_NOT_ALLOWED");
    sHttpStatusCode.put(HTTP_NOT_ACCEPTABLE, "HTTP_NOT_ACCEPTABLE");
    sHttpStatusCode
        .put(HTTP_PROXY_AUTHENTICATION_REQUIRED, "HTTP_PROXY_AUTHENTICATION_REQUIRED");
    sHttpStatusCode.put(HTTP_REQUEST_TIMEOUT, "HTTP_REQUEST_TIMEOUT");
    sHttpStatusCode.put(HTTP_CONFLICT, "HTTP_CONFLICT");
    sHttpStatusCode.put(HTTP_GONE, "HTTP_GONE");
    sHttpStatusCode.put(HTTP_LENGTH_REQUIRED, "HTTP_LENGTH_REQUIRED");
    sHttpStatusCode.put(HTTP_PRECONDITION_FAILED, "HTTP_PRECONDITION_FAILED");
    sHttpStatusCode.put(HTTP_REQUEST_TOO_LONG, "HTTP_REQUEST_TOO_LONG");
    sHttpStatusCode.put(HTTP_REQUEST_URI_TOO_LONG, "HTTP_REQUEST_URI_TOO_LONG");
    sHttpStatusCode.put(HTTP_UNSUPPORTED_MEDIA_TYPE, "HTTP_UNSUPPORTED_MEDIA_TYPE");
    sHttpStatusCode.put(HTTP_REQUESTED_RANGE_NOT_SATISFIABLE,
        "HTTP_REQUESTED_RANGE_NOT_SATISFIABLE");
    sHttpStatusCode.put(HTTP_EXPECTATION_FAILED, "HTTP_EXPECTATION_FAILED");
    sHttpStatusCode
        .put(HTTP_INSUFFICIENT_SPACE_ON_RESOURCE, "HTTP_INSUFFICIENT_SPACE_ON_RESOURCE");
    sHttpStatusCode.put(HTTP_METHOD_FAILURE, "HTTP_METHOD_FAILURE");
    sHttpStatusCode.put(HTTP_UNPROCESSABLE_ENTITY, "HTTP_UNPROCESSABLE_ENTITY");
    sHttpStatusCode.put(HTTP_LOCKED, "HTTP_LOCKED");
    sHttpStatusCode.put(HTTP_FAILED_DEPENDENCY, "HTTP_FAILED_DEPENDENCY");

    sHttpStatusCode.put(HTTP_INTERNAL_SERVER_ERROR, "HTTP_INTERNAL_SERVER_ERROR");
    sHttpStatusCode.put(HTTP_NOT_IMPLEMENTED, "HTTP_NOT_IMPLEMENTED");
    sHttpStatusCode.put(HTTP_BAD_GATEWAY, "HTTP_BAD_GATEWAY");
    sHttpStatusCode.put(HTTP_SERVICE_UNAVAILABLE, "HTTP_SERVICE_UNAVAILABLE");
    sHttpStatusCode.put(HTTP_GATEWAY_TIMEOUT, "HTTP_GATEWAY_TIMEOUT");
    sHttpStatusCode.put(HTTP_HTTP_VERSION_NOT_SUPPORTED, "HTTP_HTTP_VERSION_NOT_SUPPORTED");
    sHttpStatusCode.put(HTTP_INSUFFICIENT_STORAGE, "HTTP_INSUFFICIENT_STORAGE");
  }

  /**
   * Throwing here, rather than only being private, also stops creation through reflection.
   */
  private HttpStatusCode() {
    throw new AssertionError();
  }

  /**
   * Null is answered false before the map is consulted. For example, contains(404) is true and
   * contains(999) is false.
   */
  public static boolean contains(Integer sc) {
    return sc != null && sHttpStatusCode.containsKey(sc);
  }

  /**
   * Returns the constant's field name for a registered code and an empty string otherwise, never
   * null. For example, stringValueOf(503) gives "HTTP_SERVICE_UNAVAILABLE", while
   * stringValueOf(null) and stringValueOf(306) both give "". Callers that must tell unknown codes
   * apart should use contains() rather than test the result for emptiness.
   */
  public static String stringValueOf(Integer sc) {
    return (sc != null && contains(sc)) ? sHttpStatusCode.get(sc) : "";
  }
}
