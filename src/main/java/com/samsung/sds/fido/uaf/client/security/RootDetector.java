package com.samsung.sds.fido.uaf.client.security;

import com.samsung.sds.fido.uaf.asm.integrity.DeviceIntegrity;

import java.io.File;

/**
 * The FIDO client's root check: the same indicators as the ASM's {@link DeviceIntegrity}.
 */
public final class RootDetector {

    private static final RootDetector INSTANCE = new RootDetector();

    private RootDetector() {
    }

    public static RootDetector getInstance() {
        return INSTANCE;
    }

    public boolean isRooted() {
        String[] paths = DeviceIntegrity.IntegrityHolder.INSTANCE.rootPaths;
        File[] files = new File[paths.length];
        for (int i = 0; i < paths.length; i++) {
            files[i] = new File(paths[i]);
        }
        return DeviceIntegrity.isRootIndicated() || DeviceIntegrity.checkFiles(files);
    }
}
