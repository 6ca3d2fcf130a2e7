package com.ahnlab.v3mobileplus.interfaces;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for AhnLab's bundled auth helper (its native library is not in the first commit).
 * Gives the id V3MobileClient sends with its scan / auth-token requests: this device's ANDROID_ID.
 */
public final class AuthManager {
    private final Context context;

    private AuthManager(Context context) {
        this.context = context;
    }

    public static AuthManager b(Context context) {
        return new AuthManager(context);
    }

    public final String a() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
