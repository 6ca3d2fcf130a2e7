package com.samsung.sds.fido.uaf.asm.integrity;

import android.os.Build;

import java.io.File;

/**
 * Root indicators that the ASM checks before it serves a request: test-keys builds and su/superuser files.
 */
public final class DeviceIntegrity {

    public final String[] rootPaths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
            "/data/local/su", "/su/bin/su"};

    private DeviceIntegrity() {
    }

    public static final class IntegrityHolder {
        public static final DeviceIntegrity INSTANCE = new DeviceIntegrity();

        private IntegrityHolder() {
        }
    }

    public static boolean isRootIndicated() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    public static boolean checkFiles(File[] files) {
        for (File file : files) {
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }
}
