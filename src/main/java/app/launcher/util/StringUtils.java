/*
 * Static helpers for SIM state, resource lookup and null-tolerant string checks, each returning a
 * fallback value instead of throwing.
 */
package app.launcher.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import app.launcher.StringDecoder;

@SuppressLint({"UseValueOf", "DefaultLocale"})
public final class StringUtils {

    public static boolean isSimReady(Context context) {
        if (context == null) {
            return false;
        }
        String simOperator = StringDecoder.decode("phone");
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(simOperator);
        if (telephonyManager == null) {
            return true;
        }
        int simState = telephonyManager.getSimState();
        // States 0, 1, 7, 8 and 9 count as not ready. Every other state returns true, as does a
        // missing TelephonyManager.
        return (simState == 0 || simState == 1 || simState == 7 || simState == 8 || simState == 9) ? false : true;
    }

    @SuppressLint({"DiscouragedApi"})
    public static int getResourceId(Context context, String resourceId, String resourceType) {
        if (context == null) {
            return 0;
        }
        try {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            // Returns 0 when no such resource exists, the same value as a null context or an
            // exception.
            return resources.getIdentifier(resourceId, resourceType, packageName);
        } catch (Exception e) {
            Logger.logException(e);
            return 0;
        }
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static int toInt(String str) {
        try {
            // Null or non-numeric input returns -1, so "-1" and "abc" give the same result.
            return Integer.parseInt(str);
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isBlank(String str) {
        // Null, "" and whitespace-only strings such as "  " all count as blank.
        return str == null ? true : str.equals("") || str.trim().equals("");
    }
}
