package com.belrelor.shopping;

import android.util.Log;

/** Log of the certificate screens: case 6 logs a tagged message, case 10 an exception (code % 3041). */
public final class AppLogger {
    private AppLogger() {
    }

    public static Object invoke(int code, Object... args) {
        switch (code % (0x91e813d0 ^ codec.KeyProvider.value())) {
            case 6:
                Log.d(String.valueOf(args[0]), String.valueOf(args[1]));
                break;
            case 10:
                Log.w("ShpApp", (Throwable) args[0]);
                break;
            default:
                break;
        }
        return null;
    }
}
