/*
 * Reports fingerprint support by checking three sources in turn: the platform FingerprintManager,
 * the Spass SDK, then a partner client. It returns true at the first that succeeds.
 */
package com.samsung.sds.uma.client.devkit.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.sds.fido.uaf.authenticator.util.ClientOrderer;

public class UmaBiometricsUtil {
    public static boolean isFingerprintSupported(Context context) {
        // 1. Check Fingerprint hardware
        FingerprintManager fingerprintManager = null;
        try {
            fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);

            // A missing service or a SecurityException returns false at once, which skips the
            // Spass and partner checks.
            if (null == fingerprintManager) {
                return false;
            }
            // Hardware that is not detected is not final, because control falls through to the
            // Spass check.
            if (fingerprintManager.isHardwareDetected()) {
                return true;
            }
        } catch (SecurityException e) {
            return false;
        }

        // 2. Check Samsung Fingerprint
        Spass spass = new Spass();

        // If Spass throws SsdkUnsupportedException the answer is false, so the partner check runs
        // only when Spass initializes but reports the fingerprint feature off.
        try {
            spass.initialize(context);
            if (spass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT)) {
                return true;
            }
        } catch (SsdkUnsupportedException unsupportedException) {
            return false;
        }

        // 3. Partner Fingerprint Check
        ClientOrderer.getInstance().distinguishPartnerClient(context);
        if (ClientOrderer.getInstance().isPartnerClientInstalled()) {
            return true;
        }


        return false;
    }

}
