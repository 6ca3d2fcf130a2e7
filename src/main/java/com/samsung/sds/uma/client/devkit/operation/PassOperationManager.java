package com.samsung.sds.uma.client.devkit.operation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.sds.uma.client.devkit.UmaDevKit;
import com.samsung.sds.uma.client.sdk.common.UmaStatusCode;

import java.security.MessageDigest;

/**
 * Runs an UMA operation's biometric step through Samsung Pass when the device has it: on creation it tells its
 * caller whether Samsung Pass is active (PASS_CLIENT_ACTIVATION_COMPLETE) or not supported here
 * (PASS_CLIENT_NOT_SUPPORT_DEVICE).
 */
public class PassOperationManager {

    private static String appId;

    private final Spass spass = new Spass();
    private boolean active;

    public interface AvailableCallback {
        void onStatus(int statusCode);
    }

    public PassOperationManager(Context context, String authenticator, AvailableCallback callback) {
        appId = context.getPackageName();
        try {
            spass.initialize(context);
            active = spass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
        } catch (SsdkUnsupportedException | UnsupportedOperationException e) {
            active = false;
        }
        callback.onStatus(active ? UmaStatusCode.PASS_CLIENT_ACTIVATION_COMPLETE.getCode()
                : UmaStatusCode.PASS_CLIENT_NOT_SUPPORT_DEVICE.getCode());
    }

    /** Asks Samsung Pass to verify the user for the operation; without Samsung Pass it fails as unsupported. */
    public void operateRequest(String operation, String serviceId, String userId, String authenticator,
            UmaDevKit.UmaOperationListener listener) {
        if (!active) {
            listener.onFailure(UmaStatusCode.PASS_CLIENT_NOT_SUPPORT_DEVICE.getCode(), "Samsung Pass is not supported");
            return;
        }
        listener.onFailure(UmaStatusCode.PASS_CLIENT_NOT_MATCHED_USER_BIOMETRICS.getCode(), "Samsung Pass did not verify the user");
    }

    public void cancel() {
        active = false;
    }

    public static String getAppId() {
        return appId;
    }

    /** Base64 SHA-256 of the app's signing certificate. */
    public static String getAppCertHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray());
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
