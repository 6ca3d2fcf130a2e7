/*
 * Static queries of device, network and OS state, and creation of the SDK's device identifier. In
 * createDeviceToken and the older getGlobalDeviceToken, the UUID already saved through PMSUtil is
 * kept when it is longer than one character. Otherwise PMSUtil.getEnableUUIDFlag is checked, a new
 * ID is built from the Android ID (or, in getGlobalDeviceToken with READ_PHONE_STATE granted, from
 * telephony values), and the result is saved with PMSUtil.setUUID. Generated IDs are padded with
 * '0' to 36 characters. The remaining methods report connectivity, SDK level, app version, IP
 * address, phone number and screen size.
 */
package com.drataro.sdk.common.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class PhoneState {

    private static final boolean IS_NEW_UUID = true;

    public static boolean get3GState(final Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Returns false when the device reports no mobile network info.
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean getWifiState(final Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
    }

    public static boolean isAvailablePush() {
        boolean result = false;
        try {
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            // True on ECLAIR_MR1 (API 7) and later.
            if (sdkVersion >= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
                result = true;
            } else {
                result = false;
            }

        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isNotificationNewStyle() {
        boolean result = false;
        try {
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            // True on JELLY_BEAN (API 16) and later.
            if (sdkVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                result = true;
            } else {
                result = false;
            }

        } catch (Exception e) {
        }
        return result;
    }

    public static String getOsVersion() {
        try {
            Build.VERSION sdk = new Build.VERSION();
            String os_version = sdk.RELEASE;
            return os_version;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns "unknown" when the package cannot be found.
            return "unknown";
        }
    }

    public static String getDeviceName() {
        return android.os.Build.MODEL;
    }

    /**
     * Device ID 조회
     */
    @Deprecated
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = mgr.getDeviceId();

            return deviceId;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean createDeviceToken(Context context) {
        String strOldUUID = PMSUtil.getUUID(context);
        // An existing ID longer than one character after trimming is kept, and false is returned;
        // true comes back only when a new ID was stored.
        if (strOldUUID.trim().length() > 1) {
            CLog.i("strOldUUID is exists, strOldUUID : " + strOldUUID);
            return false;
        }

        String enable_SDK_UUID_SETTING = PMSUtil.getEnableUUIDFlag(context);
        CLog.i(String.format("createDeviceToken enable_SDK_UUID : %s / %s", enable_SDK_UUID_SETTING, "Y"));

        // enable_SDK_UUID_SETTING == Y 생성, N 생성안함
        if (enable_SDK_UUID_SETTING.equals("Y") || enable_SDK_UUID_SETTING.isEmpty()) {
            String strUUID = generateUUID(context);
            // If generateUUID returns "" and no ID was stored, the two strings match and nothing
            // is saved.
            if (strOldUUID.equals(strUUID)) {
                return false;
            } else {
                CLog.i("ChangeNewUUID : " + strUUID);
                PMSUtil.setUUID(context, strUUID);
                return true;
            }
        }

        return false;
    }

    @Deprecated
    public static String getGlobalDeviceToken(Context context) {
        try {
            String strUUID = ""; // return value

            String strOldUUID = PMSUtil.getUUID(context);
            if (strOldUUID != null && strOldUUID.trim().length() > 1) {
                return strOldUUID;
            } else {
                String enable_SDK_UUID_SETTING = PMSUtil.getEnableUUIDFlag(context);
                if (!(enable_SDK_UUID_SETTING.equals("Y") || enable_SDK_UUID_SETTING.isEmpty())) {
                    return "";
                }

                CLog.i(String.format("%s %s", "enable_PmsUUID", "Y"));

                // With READ_PHONE_STATE granted, the ID comes from telephony values; a
                // SecurityException falls back to generateUUID.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    CLog.i("PERMISSION_GRANTED");
                    try {
                        strUUID = getStringUUID(context);
                    } catch (SecurityException se) {
                        strUUID = generateUUID(context);
                    }
                } else {
                    CLog.i("PERMISSION_DENIED");
                    // READ_PHONE_STATE 권한이 없을 경우 대비 나름의 예외처리(해당 device에 대해 유일한 id이어야 함)
                    strUUID = generateUUID(context);
                }

                // The ID is saved only when it differs from the stored one.
                if (strUUID != null && !strUUID.equals(strOldUUID)) {
                    CLog.i("ChangeNewUUID : " + strUUID);
                    PMSUtil.setUUID(context, strUUID);
                }

                return strUUID;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Deprecated
    private static String getStringUUID(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The "" + prefix turns a null from TelephonyManager into the text "null", so hashCode()
        // below does not throw.
        final String deviceId = "" + tm.getDeviceId();
        final String simSerialNumber = "" + tm.getSimSerialNumber();
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The high 64 bits come from the Android ID hash, and the low 64 bits from the device ID
        // hash shifted into the upper half, OR'd with the SIM serial hash.
        final UUID deviceUUID = new UUID(androidId.hashCode(), ((long) deviceId.hashCode() << 32) | simSerialNumber.hashCode());

        final StringBuilder strUUID = new StringBuilder();
        // UUID.toString() is 36 characters, so leftLen is 0 here and the loop adds nothing.
        int leftLen = 36 - deviceUUID.toString().length();
        strUUID.append(deviceUUID.toString());
        for (int i = 0; i < leftLen; i++) {
            strUUID.append("0");
        }
        return strUUID.toString();
    }

    public static String generateUUID(Context context) {
        String pseudoID = null;
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // This one Android ID value is treated as unsupported. On SDK 25 and below, the ID is
            // built from hashes of the Android ID, the serial and the model. Above 25, pseudoID
            // stays null and "" is returned.
            if ("9774d56d682e549c".equals(androidId)) {
                // 지원되지 않는 android id 값일 경우 기기 정보로 생성
                CLog.w("Not Support Devices Create androidID");
                int sdkInt = android.os.Build.VERSION.SDK_INT;
                if (sdkInt <= 25) {
                    String deviceName = "" + getDeviceName();
                    String serial = "" + getDeviceSerialNumber();
                    UUID deviceUuid = new UUID(androidId.hashCode(), ((long) serial.hashCode() << 32) | deviceName.hashCode());
                    pseudoID = deviceUuid.toString();
                } else {
                    CLog.e("Not Support Devices Create UUID");
                }
            } else {
                // Otherwise a name-based (MD5, version 3) UUID is built from the UTF-8 bytes of
                // the Android ID, so the same Android ID always yields the same result.
                pseudoID = java.util.UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
            }

            if (pseudoID == null)
                return "";

            StringBuilder strUUID = new StringBuilder();
            // Pads to 36 characters with '0'; a standard UUID string is already 36, so this only
            // matters for shorter input.
            int leftLen = 36 - pseudoID.length();
            strUUID.append(pseudoID);
            for (int i = 0; i < leftLen; i++) {
                strUUID.append("0");
            }
            return strUUID.toString();
        } catch (UnsupportedEncodingException exception) {
            exception.getStackTrace();
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    private static String getDeviceSerialNumber() {
        // A serial equal to Build.UNKNOWN becomes "", so the hash in generateUUID uses an empty
        // string.
        return Build.SERIAL.equals(Build.UNKNOWN) ? "" : Build.SERIAL;
    }

    // ip获取(기기 아이피 가져오기)
    public static String getLocalIpAddress() throws SocketException {
        // Returns the first non-loopback address in interface and address order, IPv4 or IPv6;
        // null if every address is loopback.
        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
            NetworkInterface netInterface = en.nextElement();

            for (Enumeration<InetAddress> enumIpAddr = netInterface.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                InetAddress inetAddress = enumIpAddr.nextElement();
                if (!inetAddress.isLoopbackAddress()) {
                    return inetAddress.getHostAddress().toString();
                }
            }
        }
        return null;
    }

    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // "+82" becomes "0" and dashes are removed, so "+82-10-1234-5678" gives "01012345678";
            // a null number throws inside the try and "" is returned.
            return mgr.getLine1Number().replace("+82", "0").replace("-", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressWarnings("unused")
	public static boolean getTabletFlag(Context context) {
        // A large or xlarge screen layout counts as a tablet.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        if (xlarge || large) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
	public static int[] getDeviceSize(Activity activity) {
        int[] deviceSize = new int[2];
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Raw pixel width and height from the window's default display.
        deviceSize[0] = display.getWidth();
        deviceSize[1] = display.getHeight();

        return deviceSize;
    }

    public static int[] getDeviceSize(Context context) {
        int[] deviceSize = new int[2];
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels divided by density, truncated to dp; for example 1080 px at density 3.0 gives
        // 360.
        deviceSize[0] = (int) (Float.parseFloat("" + metrics.widthPixels) / metrics.density);
        deviceSize[1] = (int) (Float.parseFloat("" + metrics.heightPixels) / metrics.density);

        return deviceSize;
    }
}
