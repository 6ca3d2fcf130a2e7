/*
 * Configures the com.tms.sdk push manager at startup and wraps its message store and registration
 * calls. initPushConfig fills a PushManager builder and a notification builder and copies the
 * notification settings into a NotificationConfig. It then writes each applied option into
 * PrefStore, and it throws if the manifest lacks a nonzero TMS_SET_ICON meta-data entry.
 * registerFcm chooses between a Firebase token request and a stored key, and registerDevice saves
 * the token and customer id before sending user data. The remaining helpers fetch, query or send
 * message data, and they report synchronous failures to the callback as a null response.
 */
package app.startup;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.belrelor.shopping.R;
import com.belrelor.shopping.SplashActivity;
import com.tms.sdk.PushManager;
import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.noti.TMSNotiInterceptor;
import com.belrelor.shopping.noti.TMSPushRecevier;

import java.util.ArrayList;
import java.util.Objects;

import app.dto.LoginService;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONArray;

import app.zalreren.DebugLog;
import app.notification.PrefStore;
import app.notification.ConfigSource;
import app.zalreren.FcmTokenListener;
import app.prefs.AppPrefs;
import app.notification.NotificationConfig;
import app.notification.TmsFlags;
import app.notification.TmsLogger;
import app.notification.UserInfo;
import app.zalreren.ReadListCallback;
import app.notification.MessageItem;
import kotlin.jvm.internal.Intrinsics;
import com.tms.sdk.PushManager;
import app.network.NetworkClient;
import app.zalreren.UserDataCallback;
import app.zalreren.ZalreRenRequest;
import app.zalreren.ZalreRenClient;
import app.zalreren.MessageListRequest;

/**
 * Push notification bootstrapper and helpers.
 */
public final class PushSetup {
    /**
     * Settings pass through three stages: builder fields, a NotificationConfig copied from the
     * notification builder, and PrefStore writes guarded by each apply flag. An option whose apply
     * flag is false keeps whatever value was stored earlier.
     */
    public static void initPushConfig() {
        // The development server URL selects a fixed push endpoint; any other value uses the
        // tms_server_url string resource.
        String serverUrl = Intrinsics.areEqual(ShpApplication.DEV_SERVER_URL, "https://shopping.example")
                ? "https://push.example/msg-api/" : AppContextProvider.getContext().getString(R.string.tms_server_url);
        PushManager.Builder builder = new PushManager.Builder();
        builder.debugEnabled = true;
        builder.applyDebug = true;
        builder.debugTag = "";
        builder.extraOption = false;
        builder.applyExtraOption = true;
        builder.gcmProjectId = "";
        builder.appKey = "";
        builder.serverUrl = serverUrl;
        NotificationConfig.Builder notiBuilder = new NotificationConfig.Builder();
        notiBuilder.bigTextMode = true;
        notiBuilder.vibrate = true;
        notiBuilder.ring = true;
        notiBuilder.largeIconRes = -1;
        notiBuilder.notiBack = 0;
        ImageView.ScaleType.CENTER_CROP.ordinal();
        notiBuilder.notiBack = 0;
        notiBuilder.applyNotiBack = true;
        notiBuilder.bigTextMode = true;
        notiBuilder.applyBigTextMode = true;
        notiBuilder.ring = true;
        notiBuilder.applyRing = true;
        notiBuilder.vibrate = true;
        notiBuilder.applyVibrate = true;
        notiBuilder.applyNotiGroup = true;
        notiBuilder.applyStackable = true;
        notiBuilder.applyScreenWakeup = true;
        // This later assignment replaces the -1 set above, so the large-icon branch below decodes
        // R.mipmap.ic_app instead of clearing the icon.
        notiBuilder.largeIconRes = R.mipmap.ic_app;
        notiBuilder.applyLargeIcon = true;
        notiBuilder.clickActivityAction = "com.belrelor.shopping";
        notiBuilder.clickActivityClass = SplashActivity.class;
        notiBuilder.useBackStack = true;
        notiBuilder.pushReceiverAction = "com.belrelor.shopping.ui.setting.noti";
        notiBuilder.pushReceiverClass = TMSPushRecevier.class;
        notiBuilder.interceptorAction = "com.belrelor.shopping.ui.setting.noti";
        notiBuilder.interceptorClass = TMSNotiInterceptor.class;
        notiBuilder.applyAlert = true;
        NotificationConfig config = new NotificationConfig();
        config.bigTextMode = notiBuilder.bigTextMode;
        // Group, stackable and screen-wakeup are fixed to true and alert is fixed to false here,
        // whatever the notification builder holds.
        config.notiGroup = true;
        config.stackable = true;
        config.vibrate = notiBuilder.vibrate;
        config.ring = notiBuilder.ring;
        config.screenWakeup = true;
        config.alert = false;
        config.largeIconRes = notiBuilder.largeIconRes;
        config.notiBack = notiBuilder.notiBack;
        config.applyBigTextMode = notiBuilder.applyBigTextMode;
        config.applyNotiGroup = notiBuilder.applyNotiGroup;
        config.applyStackable = notiBuilder.applyStackable;
        config.applyVibrate = notiBuilder.applyVibrate;
        config.applyRing = notiBuilder.applyRing;
        config.applyScreenWakeup = notiBuilder.applyScreenWakeup;
        config.applyAlert = notiBuilder.applyAlert;
        config.applyLargeIcon = notiBuilder.applyLargeIcon;
        config.applyNotiBack = notiBuilder.applyNotiBack;
        config.pushReceiverAction = notiBuilder.pushReceiverAction;
        config.pushReceiverClass = notiBuilder.pushReceiverClass;
        config.interceptorAction = notiBuilder.interceptorAction;
        config.interceptorClass = notiBuilder.interceptorClass;
        config.clickActivityAction = notiBuilder.clickActivityAction;
        config.clickActivityClass = notiBuilder.clickActivityClass;
        config.useBackStack = notiBuilder.useBackStack;
        builder.notificationConfig = config;
        TmsFlags tmsFlags = new TmsFlags();
        tmsFlags.oreoBadge = false;
        tmsFlags.launcherBadge = false;
        tmsFlags.launcherBadgeAutoUpdate = true;
        tmsFlags.applyOreoBadge = true;
        tmsFlags.applyLauncherBadge = true;
        tmsFlags.applyLauncherBadgeAutoUpdate = true;
        builder.badgeFlags = tmsFlags;
        ShpApplication application = ShpApplication.instance;
        Context context = AppContextProvider.getContext();
        PushManager pushManager = PushManager.getInstance(context);
        // Each text setting is written only when it is non-empty, so a blank value leaves the
        // previously stored value in place.
        if (!TextUtils.isEmpty(builder.gcmProjectId)) {
            String gcmProjectId = builder.gcmProjectId;
            if (!TextUtils.isEmpty(gcmProjectId)) {
                PrefStore.putString(context, "gcm_project_id", gcmProjectId);
            }
        }
        if (!TextUtils.isEmpty(builder.appKey)) {
            PrefStore.putString(context, "app_key", builder.appKey);
        }
        if (!TextUtils.isEmpty(builder.serverUrl)) {
            String url = builder.serverUrl;
            if (!TextUtils.isEmpty(url)) {
                PrefStore.putString(context, "server_url", url);
            }
        }
        boolean applyDebug = builder.applyDebug;
        String empty = "N";
        if (applyDebug) {
            boolean debugEnabled = builder.debugEnabled;
            // debugEnabled is true, so this stores "Y" and turns TmsLogger on for the process.
            PrefStore.putString(context, "debug_flag", debugEnabled ? "Y" : "N");
            TmsLogger.enabled = debugEnabled;
        }
        if (!TextUtils.isEmpty(builder.debugTag)) {
            String debugTag = builder.debugTag;
            PrefStore.putString(context, "debug_tag", debugTag);
            TmsLogger.tag = debugTag;
        }
        if (builder.applyExtraOption) {
            PrefStore.putString(context, "", builder.extraOption ? "" : "");
        }
        if (!TextUtils.isEmpty(null) || !TextUtils.isEmpty(null)) {
            String[] mqttUrls = {null, null};
            if (!TextUtils.isEmpty(mqttUrls[0])) {
                PrefStore.putString(context, "mqtt_server_ssl_url", mqttUrls[0]);
            }
            if (!TextUtils.isEmpty(mqttUrls[1])) {
                PrefStore.putString(context, "mqtt_server_tcp_url", mqttUrls[1]);
            }
        }
        NotificationConfig notificationConfig = builder.notificationConfig;
        if (notificationConfig != null) {
            // A null PushManager stops here with a NullPointerException before any notification
            // setting is written.
            Objects.requireNonNull(pushManager);
            if (notificationConfig.applyBigTextMode) {
                // These writes go through PushManager's static context rather than the local
                // context fetched above.
                PrefStore.putString(PushManager.context, "big_text_mode", notificationConfig.bigTextMode ? "Y" : "N");
            }
            if (notificationConfig.applyNotiGroup) {
                PrefStore.putString(PushManager.context, "noti_group_flag", notificationConfig.notiGroup ? "Y" : "N");
            }
            if (notificationConfig.applyStackable) {
                PrefStore.putString(PushManager.context, "notification_stackable", notificationConfig.stackable ? "Y" : "N");
            }
            PrefStore.putString(PushManager.context, "TMS_NOTI_CONTENT", "");
            if (notificationConfig.applyVibrate) {
                PrefStore.putString(PushManager.context, "vibe_flag", notificationConfig.vibrate ? "Y" : "N");
            }
            if (notificationConfig.applyRing) {
                PrefStore.putString(PushManager.context, "ring_flag", notificationConfig.ring ? "Y" : "N");
            }
            if (notificationConfig.applyAlert) {
                // Stores "N": the copy fixed alert to false while applyAlert came through as true.
                PrefStore.putString(PushManager.context, "alert_flag", notificationConfig.alert ? "Y" : "N");
            }
            if (notificationConfig.applyScreenWakeup) {
                PrefStore.putString(PushManager.context, "screen_wakeup_flag", notificationConfig.screenWakeup ? "Y" : "N");
            }
            if (notificationConfig.applyLargeIcon) {
                int iconRes = notificationConfig.largeIconRes;
                // -1 clears the large icon; any other value is decoded as a drawable resource into
                // a Bitmap.
                if (iconRes == -1) {
                    UserInfo.setLargeIcon(PushManager.context, null);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(PushManager.context.getResources(), iconRes);
                    UserInfo.setLargeIcon(PushManager.context, bitmap);
                }
            }
            if (notificationConfig.applyNotiBack) {
                Context pushContext = PushManager.context;
                int notiBack = notificationConfig.notiBack;
                // A zero background value is stored as an empty text instead of "0".
                if (notiBack == 0) {
                    PrefStore.putString(pushContext, "TMS_NOTI_BACK", "");
                } else {
                    PrefStore.putString(pushContext, "TMS_NOTI_BACK", String.valueOf(notiBack));
                }
            }
            PrefStore.putString(PushManager.context, "notification_channel_id_set_by_forced", "");
            if (!TextUtils.isEmpty(null)) {
                Context pushContext = PushManager.context;
                if (!TextUtils.isEmpty(null)) {
                    PrefStore.putString(pushContext, "noti_receiver_action", null);
                }
            }
            String pushReceiverAction = notificationConfig.pushReceiverAction;
            // A blank action skips the write, so the prior stored action stays.
            if (!TextUtils.isEmpty(pushReceiverAction)) {
                Context pushContext = PushManager.context;
                if (!TextUtils.isEmpty(pushReceiverAction)) {
                    PrefStore.putString(pushContext, "push_receiver_action", pushReceiverAction);
                }
            }
            Class<?> pushReceiverClass = notificationConfig.pushReceiverClass;
            if (pushReceiverClass != null) {
                // Receiver and interceptor classes are stored by canonical name, not as Class
                // objects.
                PrefStore.putString(PushManager.context, "push_receiver_class", pushReceiverClass.getCanonicalName());
            }
            String interceptorAction = notificationConfig.interceptorAction;
            if (interceptorAction != null) {
                Context pushContext = PushManager.context;
                if (!TextUtils.isEmpty(interceptorAction)) {
                    PrefStore.putString(pushContext, "notificationInterceptorAction", interceptorAction);
                }
            }
            Class<?> interceptorClass = notificationConfig.interceptorClass;
            if (interceptorClass != null) {
                PrefStore.putString(PushManager.context, "notificationInterceptorReceiver", interceptorClass.getCanonicalName());
            }
            if (!TextUtils.isEmpty(null) && !TextUtils.isEmpty(null)) {
                PrefStore.putString(PushManager.context, "do_not_disturb_time", "nullnull");
            }
            // The small icon must be declared in the manifest meta-data.
            boolean hasIcon;
            try {
                // Flag 128 is PackageManager.GET_META_DATA. A missing bundle or key, or a value
                // that is not an Integer, throws here and counts as no icon.
                hasIcon = ((Integer) PushManager.context.getPackageManager().getApplicationInfo(PushManager.context.getPackageName(), 128).metaData
                        .get("TMS_SET_ICON")).intValue() != 0;
            } catch (Exception e) {
                hasIcon = false;
            }
            // Everything above is already persisted when this throws, but the click-activity and
            // badge settings below are not written.
            if (!hasIcon) {
                throw new IllegalArgumentException("AndroidManifest\uc5d0 smallIcon\uc774 \uc124\uc815\ub418\uc5b4 \uc788\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ud544\uc218\uac12\uc774\ubbc0\ub85c \uc124\uc815\ud558\uc5ec \uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.\n\uc608\uc2dc)<meta-data android:name=\"TMS_SET_ICON\" android:resource=\"@drawable/...\"/>");
            }
            String clickActivityAction = notificationConfig.clickActivityAction;
            if (!TextUtils.isEmpty(clickActivityAction)) {
                Context pushContext = PushManager.context;
                if (!TextUtils.isEmpty(clickActivityAction)) {
                    PrefStore.putString(pushContext, "NotificationClickActivityAction", clickActivityAction);
                }
            }
            Context pushContext = PushManager.context;
            Class<?> clickActivityClass = notificationConfig.clickActivityClass;
            // A null class writes an empty value, which replaces any earlier class name.
            if (clickActivityClass != null) {
                PrefStore.putString(pushContext, "NotificationClickActivityClass", clickActivityClass.getCanonicalName());
            } else {
                PrefStore.putString(pushContext, "NotificationClickActivityClass", "");
            }
            // Only a true flag is written; false leaves any earlier "Y" in place.
            if (notificationConfig.useBackStack) {
                PrefStore.putString(PushManager.context, "NotificationClickActivityUseBackStack", "Y");
            }
        }
        TmsFlags badgeFlags = builder.badgeFlags;
        if (badgeFlags != null) {
            Objects.requireNonNull(pushManager);
            if (badgeFlags.applyOreoBadge) {
                PrefStore.putString(PushManager.context, "noti_o_badge", badgeFlags.oreoBadge ? "Y" : "N");
            }
            if (badgeFlags.applyLauncherBadge) {
                PrefStore.putString(PushManager.context, "launcher_badge_enabled", badgeFlags.launcherBadge ? "Y" : "N");
            }
            if (badgeFlags.applyLauncherBadgeAutoUpdate) {
                // empty holds "N", so this write behaves like the other Y/N writes.
                PrefStore.putString(PushManager.context, "launcher_badge_auto_update_enabled", badgeFlags.launcherBadgeAutoUpdate ? "Y" : empty);
            }
        }
        // This assertion comes after all the writes; because notificationConfig is always set
        // above, a null instance would already have failed at requireNonNull.
        Intrinsics.checkNotNullExpressionValue(pushManager, "build(...)");
    }

    public static void requestMessages(NetworkClient.ResponseCallback callback) {
        // This call sits outside the try, so a failure here propagates instead of reaching the
        // callback.
        String maxUserMsgId = getPushClient().store.getMaxUserMsgId();
        Intrinsics.checkNotNullExpressionValue(maxUserMsgId, "getMaxUserMsgId(...)");
        String lastMsgId = "-1";
        String option;
        // With a stored maximum of "-1", the request sends "-1" as the last id; with, say, "57",
        // it sends "57". option is the same literal either way.
        if (Intrinsics.areEqual("-1", maxUserMsgId)) {
            option = "";
        } else {
            option = "";
            lastMsgId = maxUserMsgId;
        }
        try {
            ShpApplication application = ShpApplication.instance;
            Context context = AppContextProvider.getContext();
            new MessageListRequest(context).fetchMessages(option, lastMsgId, "-1", "1", "1000", callback);
        } catch (Throwable e) {
            // A synchronous failure is reported as a null response, so the caller still gets a
            // callback.
            callback.onResponse(null, null);
        }
    }

    // Routes the call to the handler selected by the key.
    public static Object dispatch(int key, Object... args) {
        PushManager pushManager = null;
        // The modulus mixes in MersenneRandom output, so which branch a key selects depends on
        // that generator's state.
        switch (key % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
            case 2:
                {
                    ShpApplication application = ShpApplication.instance;
                    pushManager = PushManager.getInstance(AppContextProvider.getContext());
                    // Throws if getInstance returned null, with a message built by StringDecoder2.
                    Intrinsics.checkNotNullExpressionValue(pushManager, StringDecoder2.decode("", (short) (MersenneRandom.nextInt() ^ 0xffffcfff)));
                    break;
                }
            case 8:
                {
                    String registrationId = (String) args[0];
                    LoginService loginService = (LoginService) args[1];
                    // An empty registration id ends the branch without starting any work, and the
                    // method then returns null.
                    if (registrationId.length() == 0) {
                        break;
                    }
                    // The sync is fire-and-forget: each call creates a fresh IO scope and the
                    // returned Job is not kept, so it cannot be cancelled or awaited from here.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TmsSyncCoroutine(loginService, registrationId, null));
                    break;
                }
            default:
                return null;
        }
        // Only the instance-lookup branch sets pushManager; the sync branch returns null.
        return pushManager;
    }

    public static void launchMessageJob(String name, LoginService accessToken) {
        // Arguments go in the order the sync branch reads them: the String at index 0 and the
        // LoginService at index 1.
        dispatch(35706, name, accessToken);
    }

    public static void registerFcm() {
        if (Intrinsics.areEqual(ShpApplication.DEV_SERVER_URL, "https://shopping.example")) {
            // Token retrieval is asynchronous; FcmTokenListener handles the result after this
            // method returns.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener());
        } else {
            AppPrefs.getString(AppContextProvider.getApplication().getPrefs().getPreferences(), "pref_fb_key");
            // Passes the stored pref_fb_key value on; nothing here checks that a key has been
            // saved.
            registerDevice(AppPrefs.getString(AppContextProvider.getApplication().getPrefs().getPreferences(), "pref_fb_key"));
        }
    }

    public static PushManager getPushClient() {
        // Returns whatever the dispatcher yields for this key, and null from the default branch.
        return (PushManager) dispatch(52176);
    }

    public static void registerDevice(String registrationId) {
        ShpApplication application = ShpApplication.instance;
        PushManager pushManager = PushManager.getInstance(AppContextProvider.getContext());
        Objects.requireNonNull(pushManager);
        // The token and customer id are stored before the network request, so they persist even if
        // the request fails.
        PrefStore.putString(PushManager.context, "registration_id", registrationId);
        // Marks on the manager that a push token has been supplied.
        pushManager.pushTokenSet = true;
        String custId = AppContextProvider.getApplication().getPrefs().getCustId();
        PrefStore.putString(PushManager.context, "cust_id", custId);
        Objects.toString(new ZalreRenRequest(AppContextProvider.getContext()).buildRequestBody(null));
        try {
            ZalreRenRequest zalreRenRequest = new ZalreRenRequest(AppContextProvider.getContext());
            DebugLog debugLog = new DebugLog();
            // Any Throwable from building or sending this request is swallowed. The earlier body
            // build runs outside the try, so its failures propagate.
            zalreRenRequest.requestZalreRen(new UserDataCallback(zalreRenRequest, debugLog));
        } catch (Throwable e) {
        }
    }

    /**
     * Scans the push message table and reports a count and two chosen rows in a BoundsHolder.
     */
    public static BoundsHolder queryMessages(String lookupKey) {
        ArrayList items = new ArrayList<>();
        Cursor cursor = getPushClient().selectMsgList();
        Intrinsics.checkNotNullExpressionValue(cursor, "selectMsgList(...)");
        boolean moveToFirst = cursor.moveToFirst();
        int count = 0;
        ConfigSource selected = null;
        ConfigSource firstFlagged;
        if (moveToFirst) {
            ConfigSource keyMatch = null;
            do {
                ConfigSource row = new ConfigSource(cursor);
                String code = row.code;
                Intrinsics.checkNotNullExpressionValue(code, "");
                // Rows with any of these six codes are ignored completely: they are not counted,
                // not matched and not listed.
                if (!Intrinsics.areEqual("APHOP00027", code) && !Intrinsics.areEqual("APHOP00024", code) && !Intrinsics.areEqual("APHOP00022", code)
                        && !Intrinsics.areEqual("APHOP00023", code) && !Intrinsics.areEqual("APHOP00025", code) && !Intrinsics.areEqual("APHOP00021", code)) {
                    if (lookupKey != null) {
                        String rowKey = row.key;
                        // A later row with the same key replaces an earlier match, so the last
                        // match wins.
                        if (rowKey != null && Intrinsics.areEqual(rowKey, lookupKey)) {
                            keyMatch = row;
                        }
                    }
                    // Rows whose status equals the compared literal are counted, and the first of
                    // them is remembered.
                    if (Intrinsics.areEqual("", row.status)) {
                        if (count == 0) {
                            selected = row;
                        }
                        count++;
                    }
                    items.add(new MessageItem(row));
                }
            } while (cursor.moveToNext());
            // selected is reused: it held the first counted row and now takes the key match.
            firstFlagged = selected;
            selected = keyMatch;
        } else {
            // With no rows, the count stays 0 and both bounds end up null.
            firstFlagged = null;
        }
        // The cursor is closed after the scan, once every row has been read.
        cursor.close();
        BoundsHolder boundsHolder = new BoundsHolder();
        boundsHolder.size = count;
        // lowerBound is the key match or null, and upperBound falls back to the first counted row.
        // Example: row A (counted) and row B (key equals lookupKey) give size 1, lower B and upper
        // B; with lookupKey null they give lower null and upper A.
        boundsHolder.lowerBound = selected;
        if (selected != null) {
            boundsHolder.upperBound = selected;
        } else {
            boundsHolder.upperBound = firstFlagged;
        }
        return boundsHolder;
    }

    public static void sendDeviceInfo(String jsonString, NetworkClient.ResponseCallback callback) {
        if (jsonString == null) {
            // A null payload returns at once without invoking the callback.
            return;
        }
        JSONArray array = new JSONArray();
        array.put(UserInfo.toJson(jsonString));
        try {
            ShpApplication application = ShpApplication.instance;
            Context context = AppContextProvider.getContext();
            // ReadListCallback receives both the caller's callback and the array that was sent.
            new ZalreRenClient(context).send(array, new ReadListCallback(callback, array));
        } catch (Throwable e) {
            // Synchronous failures are turned into a null response.
            callback.onResponse(null, null);
        }
    }
}
