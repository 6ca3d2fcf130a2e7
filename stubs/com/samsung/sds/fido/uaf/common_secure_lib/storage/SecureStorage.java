package com.samsung.sds.fido.uaf.common_secure_lib.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.samsung.sds.fido.uaf.asm.integrity.DeviceIntegrity;
import com.samsung.sds.fido.uaf.client.security.RootDetector;
import com.samsung.sds.fido.uaf.common_secure_lib.type.DeviceStatusType;

/**
 * Stand-in for Samsung's secure storage (native white-box / TEE library, not here): a key-value store in the
 * app's private preferences, one file per storage type. No TEE exists here: TEE status is "not supported" and
 * provisioning fails. Its root check is the client's own {@link RootDetector}, so it stays in force.
 */
public class SecureStorage {

    public interface CommonInterface {
        void onFinish(boolean success);
    }

    private final SharedPreferences prefs;
    private final boolean tee;

    public SecureStorage(Context context, String type) {
        this.prefs = context.getSharedPreferences("samsung_secure_storage_" + type, Context.MODE_PRIVATE);
        this.tee = "TEE".equals(type);
    }

    public boolean checkRooting() {
        return RootDetector.getInstance().isRooted() || DeviceIntegrity.isRootIndicated();
    }

    public DeviceStatusType getDeviceStatus(Context context) {
        return DeviceStatusType.TEE_NOT_SUPPORTED;
    }

    public boolean provisioning(CommonInterface callback) {
        callback.onFinish(false);
        return false;
    }

    public byte[] getData(byte[] key) {
        String value = prefs.getString(name(key), null);
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    public boolean isExist(byte[] key) {
        return prefs.contains(name(key));
    }

    public boolean store(byte[] key, byte[] value) {
        return !tee && prefs.edit().putString(name(key), Base64.encodeToString(value, Base64.NO_WRAP)).commit();
    }

    public boolean modify(byte[] key, byte[] value) {
        return isExist(key) && store(key, value);
    }

    public boolean remove(byte[] key) {
        return isExist(key) && prefs.edit().remove(name(key)).commit();
    }

    private static String name(byte[] key) {
        return Base64.encodeToString(key, Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
