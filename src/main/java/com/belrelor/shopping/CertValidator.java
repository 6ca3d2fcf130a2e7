package com.belrelor.shopping;

/**
 * Checks of the certificate screen's input, by code % 3041: 4 a resident registration number (13 digits whose last
 * digit is the check digit of the first twelve, weights 2..9,2..5).
 */
public final class CertValidator {
    private CertValidator() {
    }

    public static Object invoke(int code, Object... args) {
        if (code % (0x91e813d0 ^ codec.KeyProvider.value()) != 4) {
            return null;
        }
        String jumin = (String) args[0];
        if (jumin == null || !jumin.matches("\\d{13}")) {
            return false;
        }
        int[] weights = {2, 3, 4, 5, 6, 7, 8, 9, 2, 3, 4, 5};
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            sum += (jumin.charAt(i) - '0') * weights[i];
        }
        return (11 - sum % 11) % 10 == jumin.charAt(12) - '0';
    }
}
