package com.samsung.sds.fido.uaf.common_secure_lib;

import android.content.Context;

import com.samsung.sds.fido.uaf.common_secure_lib.storage.SecureStorage;

/**
 * Stand-in for Samsung's secure storage library (native, not here): hands out {@link SecureStorage}s. Only the
 * white-box (WBC) and keystore kinds work here; the device has no TEE.
 */
public final class SecureStorageManager {

    public enum StorageType {
        WBC, TEE, KEYSTORE
    }

    private SecureStorageManager() {
    }

    public static SecureStorage newSecureStorage(Context context, StorageType type) {
        return context == null ? null : new SecureStorage(context.getApplicationContext(), type.name());
    }

    public static boolean isStorageTypeSupported(Context context, StorageType type) {
        return type != StorageType.TEE;
    }

    public static boolean initFIDOStorageType(Context context, StorageType type) {
        return isStorageTypeSupported(context, type);
    }
}
