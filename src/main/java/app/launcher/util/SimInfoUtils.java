package app.launcher.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/** Device-state helpers of the call-gate SDK (missing from the first commit; the members its callers use). */
public final class SimInfoUtils {
    private SimInfoUtils() {
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    /** The number of a SIM on this device that is the given number, or null. */
    public static String findMatchingPhoneNumber(Context context, String number) {
        if (StringUtils.isEmpty(number)) {
            return null;
        }
        try {
            SubscriptionManager subscriptions = context.getSystemService(SubscriptionManager.class);
            if (subscriptions != null && subscriptions.getActiveSubscriptionInfoList() != null) {
                for (SubscriptionInfo info : subscriptions.getActiveSubscriptionInfoList()) {
                    if (number.equals(info.getNumber())) {
                        return info.getNumber();
                    }
                }
            }
        } catch (SecurityException e) {
            Logger.logException(e);
        }
        return null;
    }

    /** The device's own number, "" when it cannot be read. */
    public static String getSimPhoneNumber(Context context) {
        try {
            TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
            String number = telephony == null ? null : telephony.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }
}
