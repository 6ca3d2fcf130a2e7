/*
 * Holds a fixed table from telephony network type codes to short names, which DeviceInfo uses to
 * label the current network type.
 */
package device;

import java.util.HashMap;

// Maps telephony network type codes to display names.
public final class NetworkTypeNames {


    /**
     * Raw map with boxed Integer keys; a lookup needs an Integer key, and any code not listed,
     * such as 0, returns null.
     */
    public static final HashMap TYPE_NAMES;

    static {
        TYPE_NAMES = new HashMap();
        TYPE_NAMES.put(7, "1xRTT");
        TYPE_NAMES.put(4, "CDMA");
        TYPE_NAMES.put(2, "EDGE");
        TYPE_NAMES.put(14, "EHRPD");
        TYPE_NAMES.put(5, "EVDO_0");
        TYPE_NAMES.put(6, "EVDO_A");
        TYPE_NAMES.put(12, "EVDO_B");
        TYPE_NAMES.put(1, "GPRS");
        TYPE_NAMES.put(16, "GSM");
        TYPE_NAMES.put(8, "HSDPA");
        TYPE_NAMES.put(10, "HSPA");
        TYPE_NAMES.put(15, "HSPAP");
        TYPE_NAMES.put(9, "HSUPA");
        TYPE_NAMES.put(11, "IDEN");
        TYPE_NAMES.put(18, "IWLAN");
        TYPE_NAMES.put(13, "LTE");
        TYPE_NAMES.put(17, "TD_SCDMA");
        TYPE_NAMES.put(3, "UMTS");
        TYPE_NAMES.put(20, "NR");
    }

}
