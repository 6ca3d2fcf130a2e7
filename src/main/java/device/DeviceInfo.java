/*
 * Captures a snapshot of device and network details at construction: the screen size in pixels,
 * the network operator name, the active connection type and a telephony network type label. Every
 * value is read once in the constructor and kept in a final field.
 */
package device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import ab.StringHelper;
import ag.LevelUtil;

import java.util.HashMap;

public final class DeviceInfo {

    public final int screenWidth;
    public final int screenHeight;
    public final String operatorName;
    public final String networkTypeName;
    public final String networkTypeLabel;

    public DeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        HashMap networkTypes = NetworkTypeNames.TYPE_NAMES;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        String operatorNameRaw = telephonyManager.getNetworkOperatorName();
        // Pipe characters are removed, e.g. "A|B" becomes "AB"; a null or empty name becomes "".
        this.operatorName = (operatorNameRaw == null || operatorNameRaw.length() == 0) ? "" : operatorNameRaw.replaceAll("\\|", "");
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Only a network that is connected or connecting reports its type name.
        this.networkTypeName = (info != null && info.isConnectedOrConnecting()) ? info.getTypeName() : "No Connection";
        HashMap typeNames = NetworkTypeNames.TYPE_NAMES;
        int type = 0;
        try {
            // If this throws, type stays 0, which has no entry in the table and so becomes
            // "Unknown".
            type = telephonyManager.getNetworkType();
        } catch (Exception e) {
            if (LevelUtil.rank(StringHelper.logLevel) >= LevelUtil.rank(3)) {
                Log.i("nlogger", "네트워크 유형 조회에 실패하였습니다. READ_PHONE_STATE 권한이 있는지 확인하기 바랍니다.");
            }
        }
        // The int is boxed to an Integer to match the table's keys, e.g. 13 maps to "LTE".
        String label = (String) typeNames.get(type);
        this.networkTypeLabel = label != null ? label : "Unknown";
    }
}
