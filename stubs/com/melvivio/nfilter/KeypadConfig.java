package com.melvivio.nfilter;

import android.view.View;

/**
 * Stand-in for the nFilter secure-keypad SDK's keypad configuration (vendor code, missing from the first commit;
 * com.melvivio.nfilter.NFilter and the Kotlin SCIDLoginActivity fill it). Only the fields SCIDLoginActivity sets,
 * under the single-letter names its (R8-obfuscated) copy of the SDK uses; it is a plain holder.
 */
public class KeypadConfig {
    /** field name (bytes), public key, max length, keypad kind (KEYPADCHAR...), anchor view, result listener */
    public byte[] m;
    public byte[] G;
    public int k;
    public long L;
    public View o;
    public Object s;
    public boolean t, c, D, r, n, C, b, e, l, J, Z, Q, R, W, z, T, U, q, d0, b0;
    public int a, g, M, H, i, e0, d, y, B;
    public long p;
    public String E;
    public Object w, I, h, a0, u;
}
