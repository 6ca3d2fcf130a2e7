/*
 * Handles broadcasts that carry either a launcher badge command or an MQTT push payload, and turns
 * the payload into a posted notification with its follow-up effects. onReceive resets the
 * per-message state and handles badge commands directly. For any other action it flattens the JSON
 * message into intent extras, passes it to an optional interceptor and drops incomplete,
 * duplicate, disabled or do-not-disturb messages. It then either downloads the notification image
 * through a listener or goes straight to loadThumbnailAndShow, which calls showRichNotification.
 * That either starts an animated or sliding foreground service or calls showStyledNotification,
 * whose result showNotification posts before bumping the badge and calling dispatchMessage. The
 * prefs object, the thumbnail flags and the static bitmap are shared across these steps, so
 * onReceive must run before any of the other methods.
 */
package com.tms.sdk.push;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.IconCompat;

import com.tms.sdk.push.mqtt.RestartReceiver;

import app.database.AppDatabase;

import app.notification.ChannelBuilder;

import app.messages.MessageDb;

import app.network.ResultTask;

import app.notification.ConfigSource;
import app.notification.NotificationData;

import app.network.NetworkClient;
import app.network.NetworkContainer;

import app.network.ResponseParser;

import app.notification.PrefStore;

import app.network.RequestError;
import app.network.RequestQueue;

import app.notification2.AnimatedNotificationService;
import app.notification2.NotificationSlideService;
import app.notification2.PushImageListener;

import app.startup.ActivityTracker;

import app.notification.NotificationHelper;
import app.notification.StringUtils;
import app.notification.TmsLogger;
import app.notification.TmsPrefs;
import app.notification.TmsUtils;
import app.notification.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Fields carry state from onReceive into its asynchronous image callbacks and the notification
 * builders; each onReceive overwrites them before doing anything else.
 */
public class PushReceiver extends BroadcastReceiver {
    /**
     * Static, so every instance of the receiver shares it; onReceive sets it to null and
     * showStyledNotification reads it as the big picture for the image, full-image, video and
     * conversation layouts. When it is null, the conversation layout writes an empty file and
     * falls back to the image style.
     */
    public static Bitmap thumbnailBitmap;
    /**
     * Holds the wake lock most recently created by dispatchMessage; releaseWakeLockTask releases
     * it only if it is still held.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Created anew in each onReceive; the badge methods read and write the stored badge count
     * through it, so calling them before onReceive would dereference a null field.
     */
    public TmsPrefs prefs;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the receiver; its only use is to schedule the wake lock release.
     */
    public final Handler handler = new Handler();
    /**
     * Reset to false at each onReceive; when true, buildNotification picks the image style and
     * showStyledNotification takes its rich-content branch.
     */
    public boolean bigPictureStyle = false;
    /**
     * Set only after a thumbnail download returns a bitmap; passed to every notification style and
     * into the rich service intents as EXTRA_KEY_HAS_THUMBNAIL.
     */
    public boolean hasThumbnail = false;

    /**
     * Decides whether a popup may be shown. Returns false while the keyguard is locked; otherwise
     * returns true only if the top foreground process has a launcher-like or lock-screen-like
     * name, is one of a fixed list of package names, or is this app. From API 28 the lock check
     * uses isKeyguardLocked; older releases use inKeyguardRestrictedInputMode.
     */
    @SuppressLint("DefaultLocale")
    public static boolean isHomeOrOwnAppOnTop(Context context) {
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isLocked;
        if (Build.VERSION.SDK_INT >= 28) {
            isLocked = myKM.isKeyguardLocked();
        } else {
            isLocked = myKM.inKeyguardRestrictedInputMode();
        }

        if (isLocked) {
            TmsLogger.debug("screen is locked");
            return false;
        } else {
            TmsLogger.debug("screen is unlocked");
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The process state is read by reflection from the field processState; if the lookup
            // fails the field stays null, the loop below matches nothing, and the method returns
            // false.
            Field processStateField = null;
            try {
                processStateField = RunningAppProcessInfo.class.getDeclaredField("processState");
            } catch (NoSuchFieldException e) {
                TmsLogger.error(e.getMessage());
            }
            List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();

            RunningAppProcessInfo runningAppProcessInfo = null;
            // Among processes with foreground importance, the first whose processState equals 2 is
            // taken as the top one; a failed read leaves processState null and that process is
            // skipped.
            for (RunningAppProcessInfo process : processes) {
                if (processStateField != null && process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Integer processState = null;
                    try {
                        processState = processStateField.getInt(process);
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        TmsLogger.error(e.getMessage());
                    }
                    if (processState != null && processState == 2 /* PROCESS_STATE_TOP */) {
                        runningAppProcessInfo = process;
                        break;
                    }
                }
            }

            if (runningAppProcessInfo == null) {
                return false;
            }
            String HomeOrOwnAppOnTop = runningAppProcessInfo.processName;
            TmsLogger.info("TOP Activity : " + HomeOrOwnAppOnTop);
            // The first two checks lowercase the name, so "com.example.Launcher3" matches on
            // "launcher"; the remaining package-name checks are exact and case-sensitive.
            return HomeOrOwnAppOnTop.toLowerCase().indexOf("launcher") != -1
                    || HomeOrOwnAppOnTop.toLowerCase().indexOf("locker") != -1
                    || HomeOrOwnAppOnTop.equals("com.google.android.googlequicksearchbox")
                    || HomeOrOwnAppOnTop.equals("com.cashslide")
                    || HomeOrOwnAppOnTop.equals("com.kakao.home")
                    || HomeOrOwnAppOnTop.equals(context.getPackageName());
        }
    }

    /**
     * Ignores broadcasts with an empty action and registration broadcasts. Badge actions are
     * handled and return early; any other action is treated as a push whose JSON text is in the
     * extra org.mosquitto.android.mqtt.MSG.
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (TextUtils.isEmpty(intent.getAction())) {
            TmsLogger.warn("action is empty");
            return;
        }

        if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            return;
        }

        TmsLogger.info("onReceive() -> " + intent.toString());

        // State is reset before branching, so badge commands and push messages both start with a
        // fresh prefs object and no thumbnail left over from an earlier message.
        prefs = new TmsPrefs(context);
        thumbnailBitmap = null;
        bigPictureStyle = false;
        hasThumbnail = false;

        // badge events
        if (intent.getAction().equals("pushreceiver.badge.action")) {
            // The type selects the command: 1 is a throttled decrement, 2 a notification click, 3
            // sets a given count, 4 clears, 5 increments. Any other value, including the default 0
            // when the extra is missing, does nothing.
            int badgeType = intent.getIntExtra("pushreceiver.badge.type", 0);
            switch (badgeType) {
                case 1: {
                    // throttles badge updates arriving in bursts within 5 seconds
                    long lastTime = -1L;
                    try {
                        lastTime = prefs.prefs.getLong("pushreceiver.badge.type.time", -1L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    long now = new Date().getTime();
                    int countInTime = -1;
                    try {
                        countInTime = prefs.prefs.getInt("pushreceiver.badge.update.countInTime", -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A stored time of exactly 0 opens a new window at now and increments the
                    // count. The -1 default for a missing value goes to the else branch, where now
                    // minus -1 is never under 5000, so it just decrements.
                    if (lastTime == 0L) {
                        prefs.saveBadgeTime(now);
                        prefs.putInt(countInTime + 1, "pushreceiver.badge.update.countInTime");
                        decrementBadgeCount(context);
                    } else {
                        // Example: a stored time of 10000 and now at 12000 give a 2000 ms gap.
                        // With a count of 3 the badge is decremented, the count becomes 4 and the
                        // method returns without moving the stored time, so the window stays
                        // anchored at the first event of the burst. Once the count exceeds 40
                        // inside the window, the badge is cleared instead.
                        if (now - lastTime < 5000L) {
                            if (countInTime <= 40) {
                                decrementBadgeCount(context);
                                prefs.putInt(countInTime + 1, "pushreceiver.badge.update.countInTime");
                                return;
                            }
                            // Passing false leaves posted notifications in place and only zeroes
                            // the badge.
                            clearNotifications(context, false);
                        } else {
                            decrementBadgeCount(context);
                        }
                        // Reached after a clear or after a gap of 5 seconds or more; the window
                        // restarts at now with a count of 0.
                        prefs.saveBadgeTime(now);
                        prefs.putInt(0, "pushreceiver.badge.update.countInTime");
                    }
                    return;
                }
                case 2: {
                    // Clicks are forwarded only when no click handler is configured. The receiver
                    // class is looked up in the current prefs, then in the legacy prefs (copied
                    // forward when found), then in the app properties.
                    if (TextUtils.isEmpty(UserInfo.getClickHandler(context))) {
                        final Bundle extraData2 = intent.getExtras();
                        String clickAction = UserInfo.getClickAction(context);

                        String noti_receiver = PrefStore.getString(context, "noti_receiver_class");
                        if (TextUtils.isEmpty(noti_receiver)) {
                            if (!TextUtils.isEmpty(noti_receiver = PrefStore.getLegacyString(context, "noti_receiver_class"))) {
                                PrefStore.putString(context, "noti_receiver_class", noti_receiver);
                            } else {
                                noti_receiver = TmsUtils.getProperty(context, "noti_receiver_class");
                            }
                        }

                        if (!TextUtils.isEmpty(noti_receiver)) {
                            // The class must be declared in the manifest. If it is declared but
                            // cannot be loaded, an implicit broadcast with the click action is
                            // sent instead of the explicit one.
                            if (UserInfo.isComponentDeclared(context, noti_receiver)) {
                                Intent clickIntent = null;
                                Class<?> clazz = null;
                                try {
                                    clazz = Class.forName(noti_receiver);
                                    clickIntent = new Intent(context, clazz).putExtras(extraData2);
                                    clickIntent.setAction(clickAction);

                                } catch (ClassNotFoundException e) {
                                    TmsLogger.info("cannot found (" + noti_receiver + ")");
                                }

                                if (clickIntent == null) {
                                    clickIntent = new Intent(clickAction).putExtras(extraData2);
                                }

                                TmsLogger.info("sendClickEvent " + clickIntent.toString());
                                context.sendBroadcast(clickIntent);
                            } else {
                                TmsLogger.warn("you must declare " + noti_receiver + " on your AndroidManifest.xml first");
                            }
                        }
                    }

                    // Rich pushes, marked by a non-empty richPushType extra, leave the badge
                    // unchanged on click.
                    if (TextUtils.isEmpty(intent.getStringExtra("richPushType"))) {
                        decrementBadgeCount(context);
                    }
                    return;
                }
                case 3:
                    // The count comes from the extra and defaults to 0; on API 26 and up
                    // setBadgeCount stores 0 whatever is passed.
                    setBadgeCount(context, intent.getIntExtra("pushreceiver.badge.extra", 0));
                    return;
                case 4:
                    // The boolean extra decides whether all posted notifications are also
                    // cancelled; the badge is reset either way.
                    clearNotifications(context, intent.getBooleanExtra("pushreceiver.badge.extra", false));
                    return;
                case 5: {
                    // Increments only when automatic badge updates are "Y"; for example, a stored
                    // 2 becomes 3 below API 26.
                    String autoUpdateEnabled = PrefStore.getString(context, "launcher_badge_auto_update_enabled");
                    if (!TextUtils.isEmpty(autoUpdateEnabled) && "Y".equals(autoUpdateEnabled)) {

                        setBadgeCount(context, prefs.getInt("pref_badge_count", 0) + 1);

                    }
                    return;
                }
                default:
                    return;
            }
        }

        try {
            // A missing or non-JSON message makes the JSONObject constructor throw, and the outer
            // catch logs it and ends processing.
            String message = intent.getStringExtra("org.mosquitto.android.mqtt.MSG");
            TmsLogger.info("onReceive() message : " + message);
            JSONObject jsonObj = new JSONObject(message);

            Bundle extras = new Bundle();
            try {
                // Every top-level key is copied as a string, so numbers, booleans and nested
                // objects arrive as their text. An error partway through keeps the keys already
                // copied.
                Iterator<String> iter = jsonObj.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    extras.putString(key, jsonObj.getString(key));
                }
            } catch (Exception e) {
                TmsLogger.error(e.toString());
            }
            intent.putExtras(extras);
        } catch (Exception e) {
            TmsLogger.error(e.toString());
            return;
        }

        // From here the extras include the flattened message fields.
        final Bundle extras = intent.getExtras();
        // The interceptor action defaults to com.tms.sdk.push.interceptor plus the package name.
        // The receiver class has no default, so with none configured the interceptor step is
        // skipped.
        String interceptor_action = PrefStore.getString(context, "notificationInterceptorAction");
        if (TextUtils.isEmpty(interceptor_action)) {
            interceptor_action = "com.tms.sdk.push.interceptor." + context.getPackageName();
        }

        String receiverClass = PrefStore.getString(context, "notificationInterceptorReceiver");
        if (TextUtils.isEmpty(receiverClass)) {
            receiverClass = "";

        }

        if (!TextUtils.isEmpty(receiverClass)) {
            if (UserInfo.isComponentDeclared(context, receiverClass)) {
                Intent interceptorIntent = null;
                Class<?> clazz = null;
                try {
                    clazz = Class.forName(receiverClass);
                    interceptorIntent = new Intent(context, clazz).putExtras(extras);
                    interceptorIntent.setAction(interceptor_action);

                } catch (ClassNotFoundException e) {
                    TmsLogger.info("NotificationInterceptor is not set or cannot found (" + receiverClass + ")");
                }

                if (interceptorIntent == null) {
                    TmsLogger.debug("innerIntent == null");
                    interceptorIntent = new Intent(interceptor_action).putExtras(extras);
                }

                // The interceptor is created by reflection and called synchronously on this
                // thread. It needs an accessible no-argument constructor and must implement
                // NotificationInterceptor; otherwise the exception is printed. Processing
                // continues whatever the interceptor does.
                NotificationInterceptor notificationInterceptor = null;
                try {
                    if (clazz != null) {
                        notificationInterceptor = (NotificationInterceptor) clazz.newInstance();
                        notificationInterceptor.onReceive(context, interceptorIntent);
                    }
                } catch (IllegalAccessException | InstantiationException | ClassCastException e) {
                    e.printStackTrace();
                }

            } else {
                TmsLogger.warn("you must declare " + receiverClass + " on your AndroidManifest.xml first");
            }
        }

        // An id of 0 or a missing id is replaced. For example, a millisecond clock of
        // 1,700,000,000,000 modulo Integer.MAX_VALUE gives 1,340,435,223, which fits in an int.
        // The id is written back so every later step posts under it.
        int notiId = intent.getExtras().getInt("notificationId");
        if (notiId == 0) {
            notiId = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);  //generate noti id
        }
        intent.putExtra("notificationId", notiId);

        NotificationData pushMsg = new NotificationData(intent.getExtras());
        TmsLogger.debug("onPushMessage pushMsg : " + pushMsg);
        // Messages missing any of these four fields are not shown. When both private flags are
        // "Y", the MQTT connection is force-started through RestartReceiver instead.
        if (StringUtils.isNullOrEmpty(pushMsg.msgId) || StringUtils.isNullOrEmpty(pushMsg.notiTitle)
                || StringUtils.isNullOrEmpty(pushMsg.notiMsg) || StringUtils.isNullOrEmpty(pushMsg.msgType)) {

            TmsLogger.info("msgId or notiTitle or notiMsg or msgType is null");
            if ("Y".equals(UserInfo.getPrivateFlag(context))) {
                if ("Y".equals(PrefStore.getString(context, "private_flag"))) {
                    Intent it = new Intent(context, RestartReceiver.class);
                    it.setAction("MQTT.FORCE_START");
                    context.sendBroadcast(it);
                }
            }

        } else {

            // dispatchMessage inserts a row with group code 999999 for each shown message, so a
            // row with this id in that group makes onReceive return without showing anything. The
            // id is escaped with sqlEscapeString before it is concatenated into the query. The
            // return inside try still runs finally, so the cursor is closed on every path.
            AppDatabase msgDb = MessageDb.getInstance(context);
            Cursor cursor = msgDb.rawQuery("SELECT *  FROM TBL_MSG WHERE MSG_ID="
                    + DatabaseUtils.sqlEscapeString(pushMsg.msgId) + " AND MSG_GRP_CD='999999'");
            try {
                if (cursor != null && cursor.getCount() >= 1) {
                    TmsLogger.info("already exist msg");

                    return;
                }
            } catch (Exception e) {
                // ignore exception
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

            //Notification On/Off//
            TmsLogger.info("NOTI FLAG : " + PrefStore.getString(context, "noti_flag"));

            // Only an explicit "N" disables notifications; a missing flag shows them.
            if (!"N".equals(PrefStore.getString(context, "noti_flag"))) {
                boolean showNoti = true;
                String isDoNotDisturbFlag = PrefStore.getString(context, "do_not_disturb_flag");
                if (isDoNotDisturbFlag.equals("Y")) {
                    try {
                        // The string is read as four two-digit fields, HHmmHHmm; "22300700" gives
                        // a start of 22:30 and an end of 07:00 on today's date, with seconds kept
                        // from now. A short or non-numeric string throws, the catch logs it, and
                        // the notification is still shown.
                        String doNotDisturbTime = PrefStore.getString(context, "do_not_disturb_time");
                        int doNotDisturb_starthour = Integer.parseInt(doNotDisturbTime.substring(0, 2));
                        int doNotDisturb_startmin = Integer.parseInt(doNotDisturbTime.substring(2, 4));
                        int doNotDisturb_endhour = Integer.parseInt(doNotDisturbTime.substring(4, 6));
                        int doNotDisturb_endmin = Integer.parseInt(doNotDisturbTime.substring(6, 8));
                        Date startTime = new Date();
                        startTime.setHours(doNotDisturb_starthour);
                        startTime.setMinutes(doNotDisturb_startmin);
                        Date endTime = new Date();
                        endTime.setHours(doNotDisturb_endhour);
                        endTime.setMinutes(doNotDisturb_endmin);

                        boolean isInDoNotDisturb = TmsUtils.isInDoNotDisturb(startTime, endTime, new Date());
                        if (isInDoNotDisturb) {
                            showNoti = false;
                            TmsLogger.warn("it's DoNotDisturb time. notification won't be shown.");
                        }

                    } catch (Exception e) {
                        TmsLogger.error(e.getMessage());
                    }
                }

                if (showNoti) {
                    // A notiImg value containing "http" is downloaded first, and PushImageListener
                    // receives the result. Otherwise, or if starting the download throws, the
                    // thumbnail step runs directly. Every branch returns, so onReceive does
                    // nothing further after the hand-off.
                    String imageUrl = intent.getExtras().getString("notiImg");
                    if (TextUtils.isEmpty(imageUrl) || !imageUrl.contains("http")) {
                        loadThumbnailAndShow(context, intent);
                        return;
                    } else {
                        try {
                            RequestQueue queue = NetworkContainer.Holder.INSTANCE.queue;
                            new ResultTask(queue, new ResponseParser())
                                    .fetch(imageUrl, new PushImageListener(this, context, intent));
                        } catch (Exception e) {
                            TmsLogger.error(e.getMessage());
                            loadThumbnailAndShow(context, intent);
                        }
                        return;
                    }
                }
            } else {
                TmsLogger.warn("NotiFlag is N, notification won't be shown.");
            }
        }
    }

    /**
     * Downloads the thumbnail URL from the extras when it contains "http", then shows the
     * notification. Every outcome, including a null bitmap, a request error or an exception while
     * starting the request, leads to showRichNotification. The bitmap itself is not stored in
     * thumbnailBitmap; only the file and the flag are kept.
     */
    public final void loadThumbnailAndShow(final Context context, final Intent intent) {
        final Bundle extras = intent.getExtras();
        String imageUrl = extras.getString("thumbnail");

        if (TextUtils.isEmpty(imageUrl) || !imageUrl.contains("http")) {
            showRichNotification(context, intent);
        } else {
            try {
                RequestQueue queue = NetworkContainer.Holder.INSTANCE.queue;
                new ResultTask(queue, new ResponseParser())
                        .fetch(imageUrl, new ResultTask.Listener() {
                            @Override
                            public void onSuccess(ResultTask.Result result) {
                                Bitmap thumbnail = result.bitmap;
                                if (thumbnail == null) {
                                    showRichNotification(context, intent);
                                    return;
                                }
                                // Set before the file is written, so hasThumbnail stays true even
                                // if the write fails.
                                hasThumbnail = true;

                                // save the thumbnail to disk so the notification can use it
                                File file = new File(context.getCacheDir(), "image");
                                // The PNG goes to cache/image/thumbnail.png and each new thumbnail
                                // overwrites it; file errors are only printed.
                                File path = new File(context.getCacheDir(), "image/thumbnail.png");
                                if (!file.exists() || !file.isDirectory()) {
                                    file.mkdirs();
                                }
                                try {
                                    path.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                // PNG is lossless, so the quality value of 100 has no effect on
                                // the output.
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                thumbnail.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                                byte[] bitmapData = byteArrayOutputStream.toByteArray();
                                try (FileOutputStream fos = new FileOutputStream(path)) {
                                    fos.write(bitmapData);
                                    fos.flush();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                showRichNotification(context, intent);

                            }

                            @Override
                            public void onError(RequestError error) {
                                TmsLogger.error("onErrorResponse:" + NetworkClient.getInstance(context).getErrorMessage(error));
                                showRichNotification(context, intent);
                            }
                        });
            } catch (Exception e) {
                TmsLogger.error(e.getMessage());
                showRichNotification(context, intent);
            }
        }
    }

    /**
     * Chooses between the foreground-service notifications and the ordinary styled path. With no
     * richPushType the styled path runs at once. Otherwise the required foreground-service
     * permissions are checked first; if one is missing, the error is logged and the styled
     * notification is shown instead.
     */
    public final void showRichNotification(final Context context, Intent intent) {
        final Bundle extras = intent.getExtras();

        int sdkVersion = Build.VERSION.SDK_INT;
        final NotificationData pushMsg = new NotificationData(extras);
        if (TextUtils.isEmpty(pushMsg.richPushType)) {
            showStyledNotification(context, intent);
            return;
        }

        NotificationHelper.getInstance();
        String errorMessage;

        // checkSelfPermission returns 0 when the permission is granted, so any other result means
        // it is missing. From API 28 FOREGROUND_SERVICE is required. On API 34 and up, when the
        // app also targets 34 or higher, FOREGROUND_SERVICE_SPECIAL_USE is checked too.
        if (sdkVersion >= 28
                && ContextCompat.checkSelfPermission(context, "android.permission.FOREGROUND_SERVICE") != 0) {
            errorMessage = "If you want to use NotificationAnimatedService, you must declare FOREGROUND_SERVICE permission in AndroidManifest.xml";
        } else if (sdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && UserInfo.getTargetSdkVersion(context) >= 34
                && ContextCompat.checkSelfPermission(context, "android.permission.FOREGROUND_SERVICE_SPECIAL_USE") != 0) {
            errorMessage = "If you want to use NotificationAnimatedService, you must declare FOREGROUND_SERVICE_SPECIAL_USE permission in AndroidManifest.xml";
        } else {
            // Type "A" starts AnimatedNotificationService with the fixed id 236 and type "S"
            // starts NotificationSlideService with 235, in place of the id chosen in onReceive.
            // Both return without calling showNotification, so the badge increment and
            // dispatchMessage are skipped. Any other type falls through to the styled path.
            if ("A".equals(pushMsg.richPushType)) {
                Intent serviceIntent = new Intent(context, AnimatedNotificationService.class);

                extras.putInt("notificationId", 236);
                extras.putString("richPushType", "A");
                extras.putBoolean("EXTRA_KEY_HAS_THUMBNAIL", hasThumbnail);
                serviceIntent.putExtras(extras);
                serviceIntent.setAction("NotificationAnimatedService.ACTION_START");

                // From API 26 the service is started through
                // ChannelBuilder.startForegroundService; older releases record the start with
                // ActivityTracker and call startService.
                if (sdkVersion >= Build.VERSION_CODES.O) {
                    ChannelBuilder.startForegroundService(context, serviceIntent);
                } else {
                    ActivityTracker.onStartService();
                    context.startService(serviceIntent);
                }

                // When the app may not post notifications, all of its notifications are cancelled
                // and the badge is zeroed after the service starts.
                if (!UserInfo.isNotificationAllowed(context)) {
                    clearNotifications(context, true);
                }

                return;

            } else if ("S".equals(pushMsg.richPushType)) {
                Intent serviceIntent = new Intent(context, NotificationSlideService.class);

                extras.putInt("notificationId", 235);
                extras.putString("richPushType", "S");
                extras.putBoolean("EXTRA_KEY_HAS_THUMBNAIL", hasThumbnail);
                serviceIntent.putExtras(extras);
                serviceIntent.setAction("NotificationSlideService.ACTION_START");

                if (sdkVersion >= Build.VERSION_CODES.O) {
                    ChannelBuilder.startForegroundService(context, serviceIntent);
                } else {
                    ActivityTracker.onStartService();
                    context.startService(serviceIntent);
                }

                if (!UserInfo.isNotificationAllowed(context)) {
                    clearNotifications(context, true);
                }

                return;

            }
            showStyledNotification(context, intent);
            return;
        }
        TmsLogger.error(errorMessage);

        showStyledNotification(context, intent);
    }

    /**
     * Builds the notification when no rich service is used. An empty rcfsType gives the normal
     * layout from buildNotification. With an rcfsType but neither bigPictureStyle nor a thumbnail,
     * a big-text or custom-layout notification is built. Otherwise rcfsType picks the layout: "C"
     * conversation, "F" full image, "Y" video style, and anything else the normal layout.
     */
    public final void showStyledNotification(final Context context, Intent intent) {
        final Bundle extras = intent.getExtras();

        Notification builtNotification;

        NotificationData pushMsg = new NotificationData(extras);

        //RCFS
        if (!TextUtils.isEmpty(pushMsg.rcfsType)) {
            if (bigPictureStyle || hasThumbnail) {
                int sdkVersion = Build.VERSION.SDK_INT;

                if ("C".equals(pushMsg.rcfsType)) {
                    // The conversation layout needs both a device and a target SDK of 28 or
                    // higher; otherwise the plain image style is used with the same bitmap.
                    if (sdkVersion >= 28 && UserInfo.getTargetSdkVersion(context) >= 28) {
                        Bitmap bigPicture = thumbnailBitmap;
                        boolean thumbnailLoaded = hasThumbnail;
                        NotificationHelper helper = NotificationHelper.getInstance();
                        TmsLogger.info("style : Conversation");
                        NotificationData conversationMsg = new NotificationData(extras);
                        NotificationCompat.Builder builder = helper.createBuilder(context, extras, false);
                        CharSequence title = helper.formatText(conversationMsg.notiTitle);
                        CharSequence message = helper.formatText(conversationMsg.notiMsg);
                        builder.setContentTitle(title);
                        builder.setContentText(message);

                        // The sender icon is the saved thumbnail when one was downloaded,
                        // otherwise the helper's large icon. If neither exists, the small icon is
                        // rendered to a bitmap and tinted with the notification colour unless that
                        // colour is 0.
                        Bitmap largeIcon;
                        if (thumbnailLoaded) {
                            largeIcon = UserInfo.getThumbnailBitmap(context);
                        } else {
                            largeIcon = helper.getLargeIcon(context, null, false);
                        }
                        boolean colorized = helper.isColorizedStyle(conversationMsg);
                        IconCompat icon;
                        if (largeIcon != null) {
                            icon = IconCompat.createWithBitmap(largeIcon);
                        } else {
                            int smallIconResId = helper.getSmallIconResId(context);
                            Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), smallIconResId);
                            if (iconBitmap == null) {
                                // vector icons cannot be decoded directly, draw them onto a bitmap
                                Drawable drawable = ContextCompat.getDrawable(context, smallIconResId);
                                iconBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                                        drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(iconBitmap);
                                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                drawable.draw(canvas);
                            }
                            icon = IconCompat.createWithBitmap(iconBitmap);
                            int iconColor = helper.getNotificationColor(context, colorized);
                            if (iconColor != 0) {
                                icon.setTintList(ColorStateList.valueOf(iconColor));
                            }
                        }
                        // The person carries only the icon and the title as its name and becomes
                        // the MessagingStyle user; both messages below have a null sender.
                        Person person = new Person.Builder()
                                .setIcon(icon)
                                .setName(title)
                                .build();
                        // This image message starts with empty text; image data is attached only
                        // once a content URI is available.
                        NotificationCompat.MessagingStyle.Message imageMessage =
                                new NotificationCompat.MessagingStyle.Message("", System.currentTimeMillis(), (Person) null);

                        File dir = new File(context.getCacheDir(), "image");
                        if (!dir.exists() || !dir.isDirectory()) {
                            dir.mkdirs();
                        }
                        // The big picture is written to cache/image/bigPicture.png so it can be
                        // shared by URI. With no bitmap the file is written empty and no URI is
                        // requested.
                        File path = new File(context.getCacheDir(), "image/bigPicture.png");
                        try {
                            path.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        if (bigPicture != null) {
                            bigPicture.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                        }
                        byte[] bitmapData = byteArrayOutputStream.toByteArray();
                        try (FileOutputStream fos = new FileOutputStream(path)) {
                            fos.write(bitmapData);
                            fos.flush();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The FileProvider authority is the package name plus ".tms.provider", and
                        // a NullPointerException from the lookup is treated as that provider being
                        // absent. Without a URI, the image style is built from the in-memory
                        // bitmap instead.
                        String authority = context.getPackageName() + ".tms.provider";
                        Uri uri;
                        try {
                            uri = bigPicture != null ? FileProvider.getUriForFile(context, authority, path) : null;
                        } catch (NullPointerException e) {
                            TmsLogger.error("cannot found FileProvider " + authority);
                            uri = null;
                        }
                        if (uri == null) {
                            builder = helper.createImageStyle(context, extras, bigPicture, thumbnailLoaded);
                        } else {
                            imageMessage.setData("image/jpeg", uri);
                            // The text message is stamped 100 ms later than the image message and
                            // added to the style first.
                            NotificationCompat.MessagingStyle.Message textMessage =
                                    new NotificationCompat.MessagingStyle.Message(message, System.currentTimeMillis() + 100L, (Person) null);
                            NotificationCompat.MessagingStyle style = new NotificationCompat.MessagingStyle(person);
                            style.addMessage(textMessage);
                            style.addMessage(imageMessage);
                            builder.setStyle(style);
                        }
                        builtNotification = builder.build();
                    } else {
                        builtNotification = NotificationHelper.getInstance().createImageStyle(context, extras, thumbnailBitmap, hasThumbnail).build();
                    }
                    // The conversation branch posts here and returns; every other branch falls
                    // through to the shared showNotification call at the end.
                    showNotification(context, intent, builtNotification);
                    return;
                } else if ("F".equals(pushMsg.rcfsType)) {
                    builtNotification = NotificationHelper.getInstance().createFullImageStyle(context, extras, thumbnailBitmap, false, hasThumbnail).build();
                } else if (!"Y".equals(pushMsg.rcfsType)) {
                    builtNotification = buildNotification(context, extras);
                } else {
                    builtNotification = NotificationHelper.getInstance().createYoutubeStyle(context, extras, thumbnailBitmap, false, hasThumbnail).build();
                }

            } else {
                NotificationHelper helper = NotificationHelper.getInstance();
                // A custom layout is used only when the stored flag is exactly "Y" and the helper
                // does not require the default layout; otherwise big text is used.
                String customLayout = PrefStore.getString(context, "notification_use_custom_layout");
                boolean useCustomLayout = TextUtils.isEmpty(customLayout) ? false : "Y".equals(customLayout);
                builtNotification = (helper.shouldUseDefaultLayout(context) || !useCustomLayout
                        ? helper.createBigTextStyle(context, extras, false, hasThumbnail)
                        : helper.createCustomTextStyle(context, extras, null, false, hasThumbnail)).build();
            }

        } else {
            //Normal
            builtNotification = buildNotification(context, extras);
        }

        showNotification(context, intent, builtNotification);
    }


    /**
     * Posts the notification under the id in the extras. When automatic badge updates are "Y", it
     * then raises the stored count by one (stored as 0 on API 26 and up) and runs dispatchMessage.
     * If notifications are not allowed, everything posted is cancelled and the badge zeroed first,
     * and notify is still called.
     */
    public final void showNotification(Context context, Intent intent, Notification notification) {
        if (!UserInfo.isNotificationAllowed(context)) {
            clearNotifications(context, true);
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle extras = intent.getExtras();
        nm.notify(extras.getInt("notificationId"), notification);

        String badgeAutoUpdateEnabled = PrefStore.getString(context, "launcher_badge_auto_update_enabled");
        if (!TextUtils.isEmpty(badgeAutoUpdateEnabled) && "Y".equals(badgeAutoUpdateEnabled)) {
            setBadgeCount(context, prefs.getInt("pref_badge_count", 0) + 1);
        }

        dispatchMessage(context, extras);
    }

    /**
     * The normal layout: the image style with the static bitmap when bigPictureStyle is set,
     * otherwise the same big-text or custom-layout choice as in showStyledNotification.
     */
    public final Notification buildNotification(Context context, Bundle extras) {
        Notification builtNotification;
        if (bigPictureStyle) {  //Big Picture
            builtNotification = NotificationHelper.getInstance().createImageStyle(context, extras, thumbnailBitmap, hasThumbnail).build();
        } else {
            NotificationHelper helper = NotificationHelper.getInstance();
            String customLayout = PrefStore.getString(context, "notification_use_custom_layout");
            boolean useCustomLayout = TextUtils.isEmpty(customLayout) ? false : "Y".equals(customLayout);
            builtNotification = (helper.shouldUseDefaultLayout(context) || !useCustomLayout
                    ? helper.createBigTextStyle(context, extras, false, hasThumbnail)
                    : helper.createCustomTextStyle(context, extras, null, false, hasThumbnail)).build();
        }

        return builtNotification;
    }


    /**
     * Runs the side effects of a posted message: wakes the screen, shows a toast or popup
     * activity, records the message in the message table, and forwards the extras to the app's
     * push receiver.
     */
    public final void dispatchMessage(Context context, Bundle extras) {
        TmsLogger.info("ALERT FLAG : " + PrefStore.getString(context, "alert_flag"));

        /* wake screen on */
        String screenWake = PrefStore.getString(context, "screen_wakeup_flag");
        boolean wakeScreen;
        if (!TextUtils.isEmpty(screenWake)) {
            wakeScreen = "Y".equals(screenWake);
        } else {
            screenWake = TmsUtils.getProperty(context, "screen_wakeup_flag");
            // when the flag is set nowhere, the screen is woken up
            wakeScreen = TextUtils.isEmpty(screenWake) || "Y".equals(screenWake);
        }

        // A dim wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired. It is
        // taken only while the screen is off, and releaseWakeLockTask releases it 30,000 ms later.
        // A new lock replaces the field even when the screen is already on.
        if (wakeScreen) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "myapp:tag");

            if (!powerManager.isScreenOn()) {
                wakeLock.acquire();
                handler.postDelayed(releaseWakeLockTask, 30000L);
            }
        }

        /* show push popup activity on alert_flag is Y */
        if ("Y".equals(PrefStore.getString(context, "alert_flag")) ||
                StringUtils.isNullOrEmpty(PrefStore.getString(context, "alert_flag"))) {

            // Popups run when alert_flag is "Y" or unset. With notiorpopup_setting "Y" and message
            // type "T", a short toast shows the message text; otherwise the popup activity starts
            // if one is configured.
            try {
                NotificationData pushMessage = new NotificationData(extras);
                Boolean isPopup = Boolean.valueOf("Y".equals(PrefStore.getString(context, "notiorpopup_setting")));
                if (isPopup && pushMessage.msgType.equals("T")) {
                    Toast toast = Toast.makeText(context, pushMessage.notiMsg, Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // The popup activity class comes from the stored prefs, falling back to the
                    // app properties; a class that cannot be loaded is logged and no activity
                    // starts.
                    String popupActivity = PrefStore.getString(context, "push_popup_activity");
                    if (TextUtils.isEmpty(popupActivity)) {
                        popupActivity = TmsUtils.getProperty(context, "push_popup_activity");
                    }
                    if (!StringUtils.isNullOrEmpty(popupActivity)) {
                        Class<?> pushPopupActivityClass = null;
                        try {
                            pushPopupActivityClass = Class.forName(popupActivity);
                        } catch (ClassNotFoundException e) {
                            TmsLogger.info("PopupActivity is not set or cannot found (" + popupActivity + ")");
                        }
                        if (pushPopupActivityClass != null) {
                            TmsLogger.info("pushPopupActivity :" + popupActivity);
                            Intent pushPopupActivityIntent = new Intent(context, pushPopupActivityClass);
                            // NEW_TASK is needed to start an activity from a non-activity context.
                            // NO_HISTORY keeps the popup out of the back stack, and MULTIPLE_TASK
                            // with NEW_TASK opens a separate task for each popup.
                            pushPopupActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                    | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            pushPopupActivityIntent.putExtras(extras);

                            // when required, the popup is only shown over the home screen or this app
                            String ispopup_activity = PrefStore.getString(context, "ispopup_activity");
                            if (!TextUtils.isEmpty(ispopup_activity) && ispopup_activity.equals("Y")) {
                                if (PushReceiver.isHomeOrOwnAppOnTop(context)) {
                                    context.startActivity(pushPopupActivityIntent);
                                }
                            } else {
                                context.startActivity(pushPopupActivityIntent);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Any failure in the popup step is logged and does not stop the insert and
                // forwarding below.
                TmsLogger.error(e.getMessage());
            }

        }

        // The row inserted here, with group code 999999 and the id from extra "i", is what the
        // duplicate check in onReceive searches for. Every other field is a blank placeholder,
        // with the read flag "N" and snooze off.
        MessageDb msgDb = MessageDb.getInstance(context);

        String msgId = extras.getString("i");

        TmsLogger.info("msg inserted");
        ConfigSource configSource = new ConfigSource();
        configSource.bnrNo = "-1";
        configSource.bnrImg = "";
        configSource.htmlUrl = "";
        configSource.notiMsg = "";
        configSource.sndDttm = "";
        configSource.deeplink = "";
        configSource.bnrLinkUrl = "";
        configSource.imgFileKey = "";
        configSource.sndResultCode = "";
        configSource.resultMessage = "";
        configSource.notiTitle = "";
        configSource.custom = "";
        configSource.notiImg = "";
        configSource.rcfsMsg = "";
        configSource.snoozeTime = "";
        configSource.snoozeFlag = "N";
        configSource.readYn = "N";
        configSource.msgGrpCd = "999999";
        configSource.expireDate = "0";
        configSource.msgId = msgId;
        msgDb.insertMessage(configSource);

        // push message is sent to the app's receiver
        String action = PrefStore.getString(context, "push_receiver_action");

        // The action is looked up in the stored prefs, then the legacy prefs (copied into the
        // current prefs when found), then the app properties, then defaults to com.tms.sdk.push
        // plus the package name.
        if (TextUtils.isEmpty(action)) {
            if (!TextUtils.isEmpty(action = PrefStore.getLegacyString(context, "push_receiver_action"))) {
                PrefStore.putString(context, "push_receiver_action", action);
            } else {
                action = TmsUtils.getProperty(context, "push_receiver_action");
                if (TextUtils.isEmpty(action)) {
                    action = "com.tms.sdk.push." + context.getPackageName();
                }
            }
        }

        // The receiver class follows the same lookup but has no default, so with none configured
        // nothing is forwarded.
        String receiverClass = PrefStore.getString(context, "push_receiver_class");
        if (TextUtils.isEmpty(receiverClass)) {
            if (!TextUtils.isEmpty(receiverClass = PrefStore.getLegacyString(context, "push_receiver_class"))) {
                PrefStore.putString(context, "push_receiver_class", receiverClass);
            } else {
                receiverClass = TmsUtils.getProperty(context, "push_receiver_class");
            }
        }

        if (!TextUtils.isEmpty(receiverClass)) {
            // The class must be declared in the manifest; a declared class that cannot be loaded
            // gets an implicit broadcast with the action instead.
            if (UserInfo.isComponentDeclared(context, receiverClass)) {

                Intent innerIntent = null;
                Class<?> clazz = null;
                try {
                    clazz = Class.forName(receiverClass);
                    innerIntent = new Intent(context, clazz).putExtras(extras);
                    innerIntent.setAction(action);

                } catch (ClassNotFoundException e) {
                    TmsLogger.info("cannot found (" + receiverClass + ")");
                }

                if (innerIntent == null) {
                    innerIntent = new Intent(action).putExtras(extras);
                }

                if (innerIntent != null) {
                    // The package name is added as a category, so for the implicit form a matching
                    // receiver's intent filter must also list that category.
                    innerIntent.addCategory(context.getPackageName());
                    context.sendBroadcast(innerIntent);
                }
            } else {
                TmsLogger.warn("you must declare " + receiverClass + " on your AndroidManifest.xml first");
            }
        }

    }

    /**
     * Posted by dispatchMessage to run 30 seconds after acquiring. The isHeld check makes it do
     * nothing when the lock was never acquired or is already released.
     */
    public final Runnable releaseWakeLockTask = new Runnable() {
        @Override
        public void run() {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    };

    /**
     * The flag decides whether every notification of the app is also cancelled. The badge is
     * always asked to go to 0, and setBadgeCount ignores that unless badges are enabled.
     */
    public final void clearNotifications(Context context, boolean isOverReceivedSet) {
        if (isOverReceivedSet) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();

        }
        setBadgeCount(context, 0);
    }

    /**
     * Lowers the stored count by one but never below 0, so 1 becomes 0 and 0 stays 0. It does
     * nothing unless automatic badge updates are "Y".
     */
    public final void decrementBadgeCount(Context context) {

        String autoUpdateEnabled = PrefStore.getString(context, "launcher_badge_auto_update_enabled");
        if (!TextUtils.isEmpty(autoUpdateEnabled) && "Y".equals(autoUpdateEnabled)) {

            int oldBadgeCount = prefs.getInt("pref_badge_count", 0);
            int newBadgeCount = oldBadgeCount > 0 ? oldBadgeCount - 1 : 0;

            setBadgeCount(context, newBadgeCount);

        }
    }

    /**
     * Acts only when launcher_badge_enabled is "Y"; otherwise even the stored count is left
     * unchanged.
     */
    public final void setBadgeCount(Context context, int badgeCount) {
        boolean isBadgeNeed = true;

        String badgeEnabled = PrefStore.getString(context, "launcher_badge_enabled");
        if (!TextUtils.isEmpty(badgeEnabled) && "Y".equals(badgeEnabled)) {
            isBadgeNeed = true;
        } else {
            isBadgeNeed = false;
        }

        if (!isBadgeNeed) {
            return;
        }

        int androidVersion = Build.VERSION.SDK_INT;
        // From API 26 every count is forced to 0 before it is stored and broadcast, so on those
        // releases the badge can only be cleared.
        if (androidVersion >= 26) { //Badge 0 from Oreo on
            badgeCount = 0;
        }

        prefs.putInt(badgeCount, "pref_badge_count");

        // The broadcast names the app's launch activity; an app with no launch intent stores the
        // count but sends nothing.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null) {
            return;
        }
        ComponentName component = launchIntent.getComponent();

        // The count goes out as a BADGE_COUNT_UPDATE broadcast carrying package name, class name
        // and count extras.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        intent.putExtra("badge_count", badgeCount);

        TmsLogger.debug("badge : " + badgeCount + " package : " + component.getPackageName() + " class : " + component.getClassName());

        Intent toSendIntent = new Intent(intent);
        context.sendBroadcast(toSendIntent);
    }

}
