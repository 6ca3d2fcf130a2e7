package com.elnetec.apm.uem.mobile.android;

import android.os.Build;

import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RootDetector {

    private static final String TEST_KEYS = "test-keys";
    private static String LOGTAG = Global.LOG_PREFIX + RootDetector.class.getSimpleName();

    private static File SU_APK = new File("/system/app/Superuser.apk");
    private static String[] WHICH_SU = new String[] {"/system/xbin/which", "su"};

    /**
     * Returns true if any of the checks indicate the device is rooted
     */
    public static boolean isDeviceRooted() {
        if (checkTestKeys()) {
            return true;
        }

        if (checkSuperuserFiles()) {
            return true;
        }

        if (checkSuBinary()) {
            return true;
        }

        return false;
    }

    /**
     * Call which su to see if we can find it in the system. If the call returns any output we
     * have found "su"
     */
    private static boolean checkSuBinary() {
        List<String> result = new ArrayList<String>();
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(WHICH_SU);
        } catch (Exception e) {
            return false;
        }

        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(p.getInputStream()));
        } catch (Exception e) {
            Utility.zlogE(LOGTAG, WHICH_SU.toString(), e);
            p.destroy();
            return false;
        }

        try {
            String line;
            while ((line = in.readLine()) != null) {
                result.add(line);
            }
        } catch (Exception e) {
            Utility.zlogE(LOGTAG, WHICH_SU.toString(), e);
            return false;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                // ignore
            }
            p.destroy();
        }
        return result.size() > 0;
    }

    /**
     * Check if the Superuser.apk is located in /system/app
     */
    private static boolean checkSuperuserFiles() {
        try {
            return SU_APK.exists();
        } catch (Exception e) {
            Utility.zlogE(LOGTAG, SU_APK.toString(), e);
        }
        return false;
    }

    /**
     * Look at build tags. If test-keys is found we might have a rooted system.
     */
    private static boolean checkTestKeys() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains(TEST_KEYS);
    }
}
