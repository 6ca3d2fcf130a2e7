package com.samsung.sds.uma.client.devkit;

import android.content.Intent;

/**
 * The UMA devkit's callbacks: the answer of an operation (register 10, authenticate 20, confirm 21, deregister 40,
 * account 90) and the biometric steps of one.
 */
public final class UmaDevKit {

    private UmaDevKit() {
    }

    /** Answer of an UMA operation. */
    public interface UmaOperationListener {
        void onSuccess(int resultCode, Intent data);

        void onFailure(int errorCode, String message);

        void onCancel();
    }

    /** Steps of the biometric verification inside an operation. */
    public interface UmaBiometricsAuthenticationListener {
        void onBiometricsStarted();

        void onBiometricsReady();

        void onBiometricsFinished(int resultCode, Intent data);

        void onBiometricsCompleted();
    }
}
