/*
 * Holds shared string keys that name stored values: key material, their hashes, device ID, STAN
 * and a download-complete marker. It also holds a fixed auth code string, the SDK name and
 * version, and two global flags.
 */
package com.velderia.cellfie.entry.data;

public class Config {

    public static final String KEK_KEY = "KEK_KEY";

    public static final String PUB_KEY = "PUB_KEY";
    public static final String PUB_KEY_HASH = "PUB_KEY_HASH";
    public static final String KEK_KEY_HASH = "KEK_KEY_HASH";
    public static final String HASH_FKINFO_FKKSN = "HASH_FKINFO_FKKSN";
    public static final String FKINFO_FKKSN = "FKINFO_FKKSN";

    // DeviceID 저장
    public static final String DEVICE_ID = "DEVICE_ID";
    // STAN 저장
    public static final String STAN = "STAN";
    public static final String KISVAN_AUTH_CODE = "#####KIS-PAY1001################";
    public static final String COMPLETE_KEY_DOWNLOAD = "COMPLETE_KEY_DOWNLOAD";

    /**
     * Non-final statics that start false, so any code may change them at runtime and every reader
     * sees the new value.
     */
    public static boolean bPROD = false;
    public static boolean bOUTPUT_LOG = false;
    public static final String SDK_VERSION = "1.0.0";
    public static final String SDK_NAME = "CellfieEntry(PririRa)";
}
