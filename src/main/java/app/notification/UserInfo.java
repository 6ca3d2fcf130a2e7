package app.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Settings and facts the TMS SDK reads about the app and the device: SDK preferences (PrefStore), manifest
 * meta-data (TMS_*), assets/tms.properties and the package manager.
 */
public final class UserInfo {

    private static final String LARGE_ICON_FILE = "tms_large_icon.png";
    private static final String THUMBNAIL_FILE = "image/thumbnail.png";

    public static void init(Context context) {
        PrefStore.getString(context, "app_key");
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static int getOsLevel(Context context) {
        return Build.VERSION.SDK_INT;
    }

    public static String getCustId(Context context) {
        return PrefStore.getString(context, "cust_id");
    }

    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (Exception e) {
            return "";
        }
    }

    /** The SDK's flow states (e.g. "zalreren_complete" after a device registration) */
    public static void saveFlag(Context context, String status) {
        PrefStore.putString(context, "zalreren_status", status);
    }

    /** The built-in key the push server's encKey is encrypted with; empty: the server sends it plain */
    public static String getCipherKey() {
        return "";
    }

    public static JSONObject toJson(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            TmsLogger.error("[UserInfo] " + e.getMessage());
            return new JSONObject();
        }
    }

    private static Bundle metaData(Context context) {
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return bundle == null ? new Bundle() : bundle;
        } catch (Exception e) {
            return new Bundle();
        }
    }

    // --- notification look ---

    public static boolean isBigTextEnabled(Context context) {
        return !"N".equals(PrefStore.getString(context, "big_text_mode"));
    }

    /** The fixed collapsed text (TMS_NOTI_CONTENT), or "" to show the message */
    public static String getCollapsedText(Context context) {
        String text = PrefStore.getString(context, "TMS_NOTI_CONTENT");
        if (TextUtils.isEmpty(text)) {
            text = metaData(context).getString("TMS_NOTI_CONTENT", "");
        }
        return text;
    }

    public static boolean showExpandedLargeIcon(Context context) {
        return !"N".equals(PrefStore.getString(context, "notification_show_expanded_large_icon"));
    }

    public static boolean usePushImageAsLargeIcon(Context context) {
        return "Y".equals(PrefStore.getString(context, "notification_use_push_image_as_large_icon"));
    }

    public static boolean isLargeIconEnabled(Context context) {
        return getStoredBitmap(context) != null;
    }

    public static boolean isThumbnailLargeIconEnabled(Context context) {
        return "Y".equals(PrefStore.getString(context, "notification_show_thumbnail"));
    }

    public static boolean hasLargeImage(Context context) {
        return new File(context.getCacheDir(), THUMBNAIL_FILE).exists();
    }

    public static boolean needsFallbackImage(Context context) {
        return !hasLargeImage(context);
    }

    /** Keeps the app's large icon (PushSetup: R.mipmap.ic_app); null removes it */
    public static void setLargeIcon(Context context, Bitmap bitmap) {
        File file = new File(context.getFilesDir(), LARGE_ICON_FILE);
        if (bitmap == null) {
            file.delete();
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            TmsLogger.error("[UserInfo] setLargeIcon " + e.getMessage());
        }
    }

    public static Bitmap getStoredBitmap(Context context) {
        File file = new File(context.getFilesDir(), LARGE_ICON_FILE);
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        int res = metaData(context).getInt("TMS_SET_LARGE_ICON", 0);
        return res == 0 ? null : BitmapFactory.decodeResource(context.getResources(), res);
    }

    /** The push thumbnail PushReceiver saved to cache/image/thumbnail.png */
    public static Bitmap getThumbnailBitmap(Context context) {
        File file = new File(context.getCacheDir(), THUMBNAIL_FILE);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static boolean isShowBadge(Context context) {
        return "Y".equals(PrefStore.getString(context, "noti_o_badge"));
    }

    /** The sound resource (TMS_SET_NOTI_SOUND), or 0 for the default ringtone */
    public static int getNotificationSound(Context context) {
        return metaData(context).getInt("TMS_SET_NOTI_SOUND", 0);
    }

    public static boolean isNotificationAllowed(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    // --- click handling ---

    public static String getClickActivity(Context context) {
        return PrefStore.getString(context, "NotificationClickActivityClass");
    }

    public static String getClickAction(Context context) {
        String action = PrefStore.getString(context, "NotificationClickActivityAction");
        return TextUtils.isEmpty(action) ? "com.tms.sdk.push.clickActivity." + context.getPackageName() : action;
    }

    /** A click handler set by the app; while empty, PushReceiver forwards clicks to noti_receiver_class */
    public static String getClickHandler(Context context) {
        return PrefStore.getString(context, "notification_click_handler");
    }

    public static String getNotificationAction(Context context) {
        String action = PrefStore.getString(context, "noti_receiver_action");
        return TextUtils.isEmpty(action) ? getClickAction(context) : action;
    }

    // --- components ---

    public static boolean isComponentDeclared(Context context, String className) {
        try {
            Intent intent = new Intent().setPackage(context.getPackageName());
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS);
            if (receivers != null) {
                for (ResolveInfo info : receivers) {
                    if (info.activityInfo != null && className.equals(info.activityInfo.name)) {
                        return true;
                    }
                }
            }
            pm.getReceiverInfo(new ComponentName(context, className), PackageManager.GET_DISABLED_COMPONENTS);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isComponentEnabled(Context context, Class<?> component) {
        try {
            int state = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, component));
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        } catch (Exception e) {
            return false;
        }
    }

    // --- private (MQTT) push ---

    /** tms.properties "mqtt_flag": Y when the app uses the private MQTT push */
    public static String getPrivateSetting(Context context) {
        String flag = TmsUtils.getProperty(context, "mqtt_flag");
        return TextUtils.isEmpty(flag) ? "N" : flag;
    }

    public static String getPrivateFlag(Context context) {
        return getPrivateSetting(context);
    }

    public static String getPrivateMode(Context context) {
        return getPrivateSetting(context);
    }

    /** The MQTT broker URL for the protocol the server chose ("S" ssl, else tcp) */
    public static String getServerUrl(Context context) {
        String key = "S".equals(PrefStore.getString(context, "private_protocol")) ? "mqtt_server_ssl_url" : "mqtt_server_tcp_url";
        String url = PrefStore.getString(context, key);
        return TextUtils.isEmpty(url) ? TmsUtils.getProperty(context, key) : url;
    }

    public static String getPrivateServerUrl(Context context) {
        return getServerUrl(context);
    }
}
