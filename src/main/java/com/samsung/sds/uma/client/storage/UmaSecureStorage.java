/*
 * Passes each byte-array key-value operation to a wrapped SecureStorage and returns its result
 * unchanged.
 */
package com.samsung.sds.uma.client.storage;

import com.samsung.sds.fido.uaf.common_secure_lib.storage.SecureStorage;

class UmaSecureStorage {
    private SecureStorage storage;

    /**
     * This constructor leaves storage null, so any call on the instance throws
     * NullPointerException. UmaStorageKit uses the other constructor.
     */
    public UmaSecureStorage() {
    }

    public UmaSecureStorage(SecureStorage storage) {
        this.storage = storage;
    }

    public byte[] getData(byte[] key) {
        return this.storage.getData(key);
    }

    public boolean isExist(byte[] key) {
        return this.storage.isExist(key);
    }

    public boolean modify(byte[] key, byte[] value) {
        return this.storage.modify(key, value);
    }

    public boolean remove(byte[] key) {
        return this.storage.remove(key);
    }

    public boolean store(byte[] key, byte[] value) {
        return this.storage.store(key, value);
    }
}
