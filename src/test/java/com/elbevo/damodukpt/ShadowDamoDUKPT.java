package com.elbevo.damodukpt;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.GeneralSecurityException;

/** Routes DamoDUKPT's natives to the stand-in for libjnidukpt_cli (stubs/com/elbevo/damodukpt/DukptNative). */
@Implements(DamoDUKPT.class)
public class ShadowDamoDUKPT {
    private interface Native {
        int run() throws GeneralSecurityException;
    }

    /** A crypto failure inside the library comes back as an error code, as from the native call. */
    private static int call(Native op) {
        try {
            return op.run();
        } catch (GeneralSecurityException e) {
            return -99;
        }
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int DAMO_DUKPT_Client_PK_Auth_Start(byte[] ak, byte[] mac, byte[] integrity, byte[] vdata, byte[] challenge, byte[] ret) {
        return call(() -> DukptNative.authStart(ak, mac, integrity, vdata, challenge, ret));
    }

    @Implementation
    protected int DAMO_DUKPT_Client_PK_Auth_End(byte[] challenge, byte[] assign, byte[] kid, byte[] keyinfo, byte[] result) {
        return DukptNative.authEnd(challenge, assign, kid, keyinfo, result);
    }

    @Implementation
    protected int DAMO_DUKPT_Request_Pin_Entry(byte[] currentKid, int kidLen, byte[] pinSession, int plen, int pinFormat, byte[] ksn,
                                               byte[] pinBlock, byte[] pinLength, byte[] maxDigit, byte[] syncAuth, byte[] dataKey, byte[] guiReq) {
        return call(() -> DukptNative.requestPinEntry(ksn, dataKey));
    }

    @Implementation
    protected int DAMO_CRYPT_EncryptEx(byte[] encData, int encLen, byte[] plainData, int plainLen, byte[] key, int klen,
                                       int akeyid, int mode, byte[] extraData, int extraLength) {
        return call(() -> DukptNative.encryptEx(encData, plainData, key));
    }

    @Implementation
    protected int DAMO_DUKPT_Import_Future_Key_Info_Ek(byte[] kekCtx, byte[] kekblock, byte[][] fkInfo) {
        return call(() -> DukptNative.importFutureKeys(kekCtx, fkInfo));
    }

    @Implementation
    protected int DAMO_DUKPT_Export_Future_Key_Info_Ek(byte[] kekCtx, byte[] kekblock, byte[][] fkInfo) {
        return call(() -> DukptNative.exportFutureKeys(kekCtx, kekblock, fkInfo));
    }

    @Implementation
    protected int DAMO_DUPKT_Load_Initial_Key(byte[] initKey, int initLen, byte[] initKid, int initKidLen) {
        return DukptNative.loadInitialKey(initKey, initKid);
    }
}
