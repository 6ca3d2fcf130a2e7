package com.melvivio;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Routes the native methods of NSaferJNI to the stand-in for libNSaferJNI (stubs/com/melvivio/NSaferNative) and skips
 * its System.loadLibrary. Registered for every test and the start command in robolectric.properties.
 */
@Implements(NSaferJNI.class)
public class ShadowNSaferJNI {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int N_InitLicense() { return NSaferNative.initLicense(); }

    @Implementation
    protected byte[] N_Base64Decode(String p0) { return NSaferNative.base64Decode(p0); }

    @Implementation
    protected String N_Base64Encode(byte[] p0) { return NSaferNative.base64Encode(p0); }

    @Implementation
    protected byte[] N_Decrypt(int p0, byte[] p1, byte[] p2) { return NSaferNative.decrypt(p0, p1, p2); }

    @Implementation
    protected byte[] N_DeriveKey(int p0, int p1, byte[] p2, byte[] p3) { return NSaferNative.deriveKey(p0, p1, p2, p3); }

    @Implementation
    protected byte[] N_Encrypt(int p0, byte[] p1, byte[] p2) { return NSaferNative.encrypt(p0, p1, p2); }

    @Implementation
    protected byte[] N_GenKeyGapString(byte[] p0, int p1, int p2) { return NSaferNative.genKeyGapString(p0, p1, p2); }

    @Implementation
    protected byte[] N_GenPadString(byte[] p0, int p1, int p2) { return NSaferNative.genPadString(p0, p1, p2); }

    @Implementation
    protected byte[] N_GenPermutation(byte[] p0, int p1) { return NSaferNative.genPermutation(p0, p1); }

    @Implementation
    protected byte[] N_GenRandFromSeed(byte[] p0, int p1) { return NSaferNative.genRandFromSeed(p0, p1); }

    @Implementation
    protected byte[][] N_GenerateKeypair(int p0, int p1) { return NSaferNative.generateKeypair(p0, p1); }

    @Implementation
    protected int N_GetStatusCode() { return NSaferNative.getStatusCode(); }

    @Implementation
    protected byte[] N_Sign(int p0, byte[] p1, byte[] p2) { return NSaferNative.sign(p0, p1, p2); }
}
