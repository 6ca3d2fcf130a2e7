/*
 * Maps the SDK's storage kinds to the secure library's storage types and forwards each request to
 * SecureStorageManager. A caller can list the kinds the device supports, initialize one, and get a
 * new storage of that kind wrapped in UmaSecureStorage. Each call into the manager converts the
 * kind through toSecureStorageType first.
 */
package com.samsung.sds.uma.client.storage;

import android.content.Context;
import android.util.Log;

import com.samsung.sds.fido.uaf.common_secure_lib.SecureStorageManager;
import com.samsung.sds.fido.uaf.common_secure_lib.storage.SecureStorage;

import java.util.ArrayList;
import java.util.List;

public class UmaStorageKit {
    private static final String LOG_TAG = UmaStorageKit.class.getSimpleName();

    public static enum UmaStorageType {
        WBC,
        TEE,
        KEYSTORE
    };

    private static SecureStorageManager.StorageType toSecureStorageType(UmaStorageType type) {
        SecureStorageManager.StorageType secureStorageType;

        // A null type throws NullPointerException at the switch. The default maps any kind without
        // its own case to WBC, so a new enum value needs a case to map anywhere else.
        switch (type) {
            case TEE:
                secureStorageType = SecureStorageManager.StorageType.TEE;
                break;
            case KEYSTORE:
                secureStorageType = SecureStorageManager.StorageType.KEYSTORE;
                break;
            case WBC:
            default:
                secureStorageType = SecureStorageManager.StorageType.WBC;
                break;
        }

        return secureStorageType;
    }

    public static List<UmaStorageType> getSupportedStorageType(Context context) {
        // Probes in the fixed order WBC, TEE, KEYSTORE, so the list keeps that order and may be
        // empty.
        UmaStorageType[] types = { UmaStorageType.WBC, UmaStorageType.TEE, UmaStorageType.KEYSTORE };
        List<UmaStorageType> supports = new ArrayList<UmaStorageType>();

        for (int i = 0; i < types.length; i++) {
            if (isStorageTypeSupported(context, types[i])) {
                supports.add(types[i]);
            }
        }

        return supports;
    }

    public static boolean initializeStorage(Context context, UmaStorageType type) {
        return SecureStorageManager.initFIDOStorageType(context, toSecureStorageType(type));
    }

    public static boolean isStorageTypeSupported(Context context, UmaStorageType type) {
        return SecureStorageManager.isStorageTypeSupported(context, toSecureStorageType(type));
    }

    public static UmaSecureStorage newSecureStorage(Context context, UmaStorageType type) {
        SecureStorage storage = SecureStorageManager.newSecureStorage(context, toSecureStorageType(type));
        // A null from the manager is logged and returned as null, so callers must check the result
        // before use.
        if (storage == null) {
            Log.d(LOG_TAG, "Unable to allocate secure storage");
            return null;
        }

        return new UmaSecureStorage(storage);
    }
}
