package com.melvivio.nfilter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.melvivio.NSaferJNI;

/**
 * Stand-in for the nFilter secure-keypad SDK's keypad controller (vendor code, missing from the first commit:
 * NFilter, NFilterNum/Char/SerialNum and the Kotlin SCIDLoginActivity create it). The real controller draws the
 * shuffled keypad and encrypts every key with the native library (libNSaferJNI, not available here).
 * Like the SDK it first runs the licence check of the native library (NSaferJNI constructor: N_InitLicense); that
 * check stays in force: without the library or a licence it fails, and then no keypad is shown (the anchor view stays
 * hidden). This stand-in draws no keys itself.
 */
public class KeypadController {
    /** set once the SDK's static state was released (SCIDLoginActivity.onDestroy) */
    public static boolean released = false;

    public final Context context;
    public final KeypadConfig config;
    public final boolean licensed;

    public KeypadController(Context context, KeypadConfig config) {
        this.context = context;
        this.config = config;
        boolean ok;
        try {
            new NSaferJNI();
            ok = true;
        } catch (Throwable refused) {
            Log.w("nFilter", "keypad not available: " + refused);
            ok = false;
        }
        this.licensed = ok;
        View anchor = config.o;
        if (anchor != null && !ok) {
            anchor.setVisibility(View.GONE);
        }
    }

    /** Releases the SDK's static state. */
    public static void release() {
        released = true;
    }
}
