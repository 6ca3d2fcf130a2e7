package com.samsung.sds.uma.client.devkit.util;

import android.content.Context;

import com.samsung.sds.fido.uaf.common_secure_lib.SecureStorageManager;
import com.samsung.sds.fido.uaf.common_secure_lib.storage.SecureStorage;

import java.io.IOException;

/**
 * The devkit's keys in the secure storage (white-box kind).
 */
public final class CertificationUtil {

    private CertificationUtil() {
    }

    public static void removeKey(Context context, byte[] key) throws IOException {
        SecureStorage storage = SecureStorageManager.newSecureStorage(context, SecureStorageManager.StorageType.WBC);
        if (storage == null) {
            throw new IOException("secure storage is not available");
        }
        storage.remove(key);
    }
}
