package com.pririra.launcher.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import ocs.PrefStore;

/**
 * The launcher's device and registration data that its server requests carry (missing from the first commit;
 * written from app.payload and after LauncherTemporaryData): launcher id, management number and invoke method in
 * the preferences file "<package>.launcher.local", the client id the SDK registered, the rest from the device.
 */
public class LauncherLocalData {
    public static final String LAUNCHER_VERSION = "1.0.0";
    private static final LauncherLocalData INSTANCE = new LauncherLocalData();

    private Context context;
    private SharedPreferences preferences;

    public void init(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(this.context.getPackageName() + ".launcher.local", Context.MODE_PRIVATE);
    }

    public static LauncherLocalData getInstance() {
        return INSTANCE;
    }

    /** The service agreement the SDK stored (ServiceAgreementStore): "Y", "N" or null. */
    public String getAgreeState() {
        PrefStore prefStore = PrefStore.getInstance();
        prefStore.init(context);
        return prefStore.getAgreementFlag();
    }

    public boolean exists() {
        return preferences != null && preferences.contains("launcherId");
    }

    public String getMdn() {
        try {
            TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
            return telephony == null ? null : telephony.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getPlatformType() {
        return "A";
    }

    public String getPlatformVer() {
        return Build.VERSION.RELEASE;
    }

    public String getModelName() {
        return Build.MODEL;
    }

    public String getNetworkOP() {
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        return telephony == null ? null : telephony.getNetworkOperator();
    }

    public String getLauncherID() {
        return preferences.getString("launcherId", null);
    }

    public String getLauncherVer() {
        return LAUNCHER_VERSION;
    }

    public String getClientID() {
        PrefStore prefStore = PrefStore.getInstance();
        prefStore.init(context);
        return prefStore.getCQClientID();
    }

    public String getMngNumber() {
        return preferences.getString("mngNumber", null);
    }

    public String getInvokeMethod() {
        return preferences.getString("invokeMethod", null);
    }

    public String getCanDrawOverlays() {
        return Settings.canDrawOverlays(context) ? "Y" : "N";
    }
}
