package com.samsung.sds.fido.uaf.message.util;

import com.google.common.io.BaseEncoding;

import java.util.regex.Pattern;

/**
 * Value checks of the FIDO UAF data types (UAF protocol and metadata specifications).
 */
public final class TypeValidator {

    private static final Pattern AAID = Pattern.compile("^[0-9A-Fa-f]{4}#[0-9A-Fa-f]{4}$");
    private static final Pattern AAGUID =
            Pattern.compile("^[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}$");
    private static final Pattern HEX = Pattern.compile("^([0-9a-f]{2})+$");
    private static final Pattern ISO8601_DATE = Pattern.compile("^\\d{4}-(0[1-9]|1[0-2])-(0[1-9]|[12]\\d|3[01])$");

    private TypeValidator() {
    }

    public static boolean isOctet(long value) {
        return value >= 0 && value <= 0xFF;
    }

    public static boolean isUnsignedShort(long value) {
        return value >= 0 && value <= 0xFFFF;
    }

    public static boolean isUnsignedLong(long value) {
        return value >= 0 && value <= 0xFFFFFFFFL;
    }

    public static boolean isValidAaid(String aaid) {
        return aaid != null && AAID.matcher(aaid).matches();
    }

    public static boolean isValidAaguid(String aaguid) {
        return aaguid != null && AAGUID.matcher(aaguid).matches();
    }

    /** Hex string (lower case) of the SHA-1 of an attestation certificate's public key. */
    public static boolean isValidAttestationCertificateKeyIdentifier(String identifier) {
        return identifier != null && HEX.matcher(identifier).matches();
    }

    public static boolean isValidIso8601Date(String date) {
        return date != null && ISO8601_DATE.matcher(date).matches();
    }

    /** base64url(byte[32..2048]). */
    public static boolean isValidKeyId(String keyId) {
        return decodedLengthIn(keyId, 32, 2048);
    }

    /** base64url(byte[8..64]). */
    public static boolean isValidServerChallenge(String challenge) {
        return decodedLengthIn(challenge, 8, 64);
    }

    /** A trusted facet: an Android APK key hash, an iOS bundle ID or an https origin. */
    public static boolean isValidTrustedFacetId(String facetId) {
        return facetId != null && (facetId.startsWith("android:apk-key-hash:") || facetId.startsWith("ios:bundle-id:")
                || facetId.startsWith("https://"));
    }

    private static boolean decodedLengthIn(String encoded, int min, int max) {
        if (encoded == null) {
            return false;
        }
        try {
            int length = BaseEncoding.base64Url().decode(encoded).length;
            return length >= min && length <= max;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
