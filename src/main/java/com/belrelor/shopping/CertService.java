package com.belrelor.shopping;

import java.math.BigInteger;

/**
 * Certificate display service of the login screens, by code % 3041: 8 (static) the instance; on it, 3 the
 * certificate number shown for a serial (the hex serial as a decimal number).
 */
public final class CertService {
    private static final CertService INSTANCE = new CertService();

    private CertService() {
    }

    public static Object invoke(int code, Object... args) {
        return code % (0x91e813d0 ^ codec.KeyProvider.value()) == 8 ? INSTANCE : null;
    }

    public Object dispatch(int code, Object... args) {
        if (code % (0x91e813d0 ^ codec.KeyProvider.value()) != 3) {
            return null;
        }
        String serial = (String) args[0];
        try {
            return new BigInteger(serial, 16).toString();
        } catch (RuntimeException e) {
            return serial;
        }
    }
}
