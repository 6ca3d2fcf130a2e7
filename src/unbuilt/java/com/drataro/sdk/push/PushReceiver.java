/*
 * Receives push broadcasts and the click and delete actions of its own notifications, and turns
 * each valid push into a stored message plus a notification and an optional toast or popup. For a
 * push, onReceive copies the JSON payload fields into the intent extras. onPushMessage may then
 * load an image with Glide. onMessage drops incomplete or already-stored message IDs, records the
 * ID in PMSDB and, if notifications are enabled, posts a text or big-picture notification. The
 * click and delete actions come back to this same receiver through PendingIntents built here; a
 * click is forwarded to an app-configured receiver, and both refresh a group summary notification.
 * Instance fields carry state between these steps: the downloaded bitmap and its flag, read when
 * the notification is built, and the wake lock released later by a delayed runnable.
 */
package com.drataro.sdk.push;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.PMS;
import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.bean.PushMsg;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.PhoneState;
import com.drataro.sdk.common.util.ProPertiesFileUtil;
import com.drataro.sdk.common.util.StringUtil;
import com.drataro.sdk.db.PMSDB;
import com.drataro.sdk.push.mqtt.RestartReceiver;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

/**
 * PMS Push Message
 *
 */
public class PushReceiver extends BroadcastReceiver implements IPMSConsts {

    /**
     * Time in milliseconds that a screen wake lock is held before finishRunnable releases it;
     * 30000 ms is 30 seconds.
     */
    private static final int DEFAULT_SHOWING_TIME = 30000;

    /**
     * Group key set on every posted push notification from KitKat Watch on;
     * updateNotificationSummary counts active notifications whose group key contains this string.
     */
    private static final String NOTIFICATION_GROUP = "com.drataro.sdk.notification_type";

    /**
     * Notification Group ID
     */
    private static final int NOTIFICATION_SUMMARY_ID = 30000;
    private static final int NOTIFICATION_GROUP_SUMMARY_ID = 1;

    /**
     * Notification ID
     */
    public static final int NOTIFICATION_ID = 2438256;
    private static int sNotificationId = NOTIFICATION_GROUP_SUMMARY_ID + 1;

    private static final String USE = "Y";

    //wakelock
    private static final int START_TASK_TO_FRONT = 2;
    /**
     * Kept in fields so finishRunnable can release the lock after the delay; onMessage creates a
     * new wake lock each time screen wakeup is enabled.
     */
    private PowerManager pm;
    private PowerManager.WakeLock wl;
    private final Handler mFinishHandler = new Handler();
    /**
     * Set by the Glide success callback and read by showNotificationImageStyle as the big picture.
     */
    private Bitmap mPushImage;
    /**
     * Chooses image or text style in showNotification: true after a successful image load, false
     * after a failed one.
     */
    private boolean mbPushImage = false;

    /**
     * Synchronized on this receiver instance. Delete and click actions are handled and return
     * before any payload parsing. Every other action except registration, including the MQTT and
     * FCM receive actions, expects a JSON string in the "org.mosquitto.android.mqtt.MSG" extra; if
     * that is not a valid JSON object, the constructor throws, the catch prints the trace, and
     * nothing is stored or shown.
     */
    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        CLog.i("onReceive() -> " + intent.toString());

        // Registration broadcasts are ignored entirely.
        if(!intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")){
            //set the notification manager
            NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // These two branches only log the source; both sources fall through to the same
            // parsing below.
            if(intent.getAction().equals("org.mosquitto.android.mqtt.MSGRECVD")){
                CLog.i("onReceive:receive from private server");
            }else if(intent.getAction().equals("com.google.android.fcm.intent.RECEIVE")){
                CLog.i("onReceive:receive from GCM");
            }

            // push delete action
            if (intent.getAction().equals("ACTION_PUSH_DELETE")) {
                // Sent by getDeletePendingIntent when the user dismisses a notification; only the
                // group summary is recounted.
                updateNotificationSummary(context, true);
                return;
            }

            // 클릭액션
            if (intent.getAction().equals("ACTION_PUSH_CLICK")) {
                // The extras here are the full message bundle put in by getClickPendingIntent,
                // including the notificationId it added.
                sendClickEvent(context, intent.getExtras());
                updateNotificationSummary(context, true);
                return;
            }

            //receive message from server
            String message = intent.getStringExtra("org.mosquitto.android.mqtt.MSG");

            try {
                // Each known key is copied as a string into the intent extras so that PushMsg can
                // later read it from the bundle; keys missing from the JSON stay missing and are
                // caught by the empty-field check in onMessage.
                JSONObject msgJson = new JSONObject(message);

                if(msgJson.has("i"))            intent.putExtra("i", msgJson.getString("i"));            //Server Push ID
                if(msgJson.has("notiTitle"))    intent.putExtra("notiTitle", msgJson.getString("notiTitle"));        //push title
                if(msgJson.has("t"))            intent.putExtra("t", msgJson.getString("t"));            //push type
                if(msgJson.has("notiMsg"))      intent.putExtra("notiMsg", msgJson.getString("notiMsg"));        //push msg
                if(msgJson.has("message"))      intent.putExtra("message", msgJson.getString("message"));
                if(msgJson.has("sound"))        intent.putExtra("sound", msgJson.getString("sound"));            //sound
                if(msgJson.has("notiImg"))      intent.putExtra("notiImg", msgJson.getString("notiImg"));        //image
                if(msgJson.has("d"))            intent.putExtra("d", msgJson.getString("d"));

                //start message
                this.onPushMessage(context, intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * push message
     * @param context
     * @param intent
     */
    private synchronized void onPushMessage(final Context context, final Intent intent) {

        // With an http image URL on a new-style OS, the bitmap is loaded asynchronously with
        // memory and disk caching turned off, and onMessage runs from the Glide callback whether
        // the load succeeds or fails; otherwise onMessage runs at once with the current image
        // flag.
        if(isImagePush(intent.getExtras())) {

            Glide.with(context).asBitmap().load(intent.getStringExtra("notiImg")).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(
                    new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            CLog.i("[Glide] onResourceReady() resource " + (resource != null ? resource.toString() : "null"));
                            // Only a non-null bitmap switches the notification to image style.
                            if (resource != null) {
                                mbPushImage = true;
                                mPushImage = resource;
                            }
                            onMessage(context, intent);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // A failed load still posts the push, and it falls back to text style
                            // because the flag is cleared.
                            super.onLoadFailed(errorDrawable);
                            CLog.i("[Glide] onLoadFailed()");
                            mbPushImage = false;
                            onMessage(context, intent);
                        }
                    }
            );
        } else {  //텍스트 푸시일경우
            onMessage(context, intent);
        }

    }

    /**
     * push message
     * @param context
     * @param intent
     */
    private synchronized void onMessage(Context context, Intent intent) {
        // The bundle holds the fields copied in onReceive; PushMsg reads them from the same
        // bundle.
        Bundle bundle = intent.getExtras();
        PMS.getInstance(context);
        PushMsg pushMsg = new PushMsg(bundle);

        CLog.i("" + pushMsg);

        // All four of message ID, title, text and type must be non-empty, or nothing is stored or
        // shown. When the MQTT flag is "Y", a MQTT.FORCE_START broadcast is also sent to
        // RestartReceiver.
        if (StringUtil.isEmpty(pushMsg.msgId) || StringUtil.isEmpty(pushMsg.notiTitle) ||
                StringUtil.isEmpty(pushMsg.notiMsg) || StringUtil.isEmpty(pushMsg.msgType)) {
            CLog.i("msgId or notiTitle or notiMsg or msgType is null");
            if (PMSUtil.getMQTTFlag(context).equals("Y")){
                Intent alarmIntent = new Intent(context, RestartReceiver.class);
                alarmIntent.setAction("MQTT.FORCE_START");
                context.sendBroadcast(alarmIntent);  // sending the Intent
            }
            return;
        }

        //check dup msgId
        PMSDB pmsdb = PMSDB.getInstance(context);

        // A message ID that is already stored returns early, so a push delivered twice produces
        // only one notification.
        Msg msg = pmsdb.selectMsgWhereMsgId(pushMsg.msgId);
        if (msg != null && msg.msgId.equals(pushMsg.msgId)) {
            CLog.i("already exist msg");
            return;
        }

        //save message
        msg = new Msg();
        // Only the message ID is stored, with fixed defaults: unread, not deleted, group code
        // 999999, expire date 0.
        msg.readYn = "N";
        msg.delYn = "N";
        msg.msgGrpCd = "999999";
        msg.expireDate = "0";
        msg.msgId = pushMsg.msgId;

        // The insert happens before the noti_flag check, so a push is recorded even when
        // notifications are off, and a later redelivery of it is then skipped as a duplicate.
        pmsdb.insertMsg(msg);

        CLog.i("NOTI FLAG : "+DataKeyUtil.getDBKey(context, "noti_flag"));
        //notification flag check
        if("Y".equals(DataKeyUtil.getDBKey(context, "noti_flag")) ||
                StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "noti_flag"))){

            // When screen_wakeup_flag is "Y" and the screen is off, a dim wake lock that turns the
            // screen on is acquired and released after DEFAULT_SHOWING_TIME by finishRunnable; if
            // the screen is already on, the lock is created but not acquired.
            if("Y".equals(ProPertiesFileUtil.getString(context,"screen_wakeup_flag"))){
                //현재 폰 스크린 wakeup event
                pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                        "myapp:mywakelocktag");
                if(!pm.isScreenOn()) {
                    wl.acquire();    //wl 변수는 전역으로 선언
                    mFinishHandler.postDelayed(finishRunnable, DEFAULT_SHOWING_TIME);
                }
            }
            CLog.i("version code :"+Build.VERSION.SDK_INT);
            // The popup step sits inside the noti_flag branch, so turning notifications off also
            // suppresses the toast or popup whatever alert_flag says.
            showNotification(context, bundle);

            CLog.i("ALERT FLAG : "+DataKeyUtil.getDBKey(context, "alert_flag"));

            //alert flag check
            if("Y".equals(DataKeyUtil.getDBKey(context, "alert_flag")) ||
                    StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "alert_flag"))){

                //pop-up
                showPopup(context, bundle);
            }
        }
    }

    /**
     * 화면ON시 PowerManager 해제
     */
    private final Runnable finishRunnable = new Runnable(){

        @Override
        public void run(){
            // isHeld keeps release from being called on a lock that was never acquired or was
            // already released.
            if(wl != null){
                if(wl.isHeld()){
                    wl.release();
                }
            }
        }
    };
    /**
     * show notification
     * @param context
     * @param bundle
     */
    private synchronized void showNotification(Context context, Bundle bundle) {
        // The choice depends on the instance flag set by the Glide callback before onMessage ran.
        CLog.i("showNotification");
        CLog.i("Push Image State ->"+mbPushImage);

        if(mbPushImage) {
            showNotificationImageStyle(context,bundle);
        }else {
            showNotificationTextStyle(context,bundle);
        }
    }


    /**
     * show notification as text style
     * @param context
     * @param bundle
     */
    @SuppressLint("NewApi")
    private synchronized void showNotificationTextStyle(Context context, Bundle bundle) {

        CLog.i("showNotificationTextStyle");
        // The ID comes from the current time and is put into the bundle before PushMsg and the
        // click intent are built, so the click extras carry the ID of the notification that was
        // tapped.
        int notificationId = getNotificationId();
        bundle.putInt("notificationId", notificationId);

        PushMsg pushMsg = new PushMsg(bundle);
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel ID comes from the DB key and defaults to "0". From Android 8.0 the channel
        // is created if missing and passed to the builder; older versions use the builder without
        // a channel.
        String channelId = DataKeyUtil.getDBKey(context, "noti_channel_id");
        if (StringUtil.isEmpty(channelId)) {
            channelId = "0";
        }
        NotificationCompat.Builder noti = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            channelId = createNotiChannel(context, nm, channelId);
            noti = new NotificationCompat.Builder(context, channelId);
        } else {
            noti = new NotificationCompat.Builder(context);
        }

        // From Android 7.1 a badge count of 1 is set on each notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {  //os 7.1 아이콘 뱃지 정의
            noti.setNumber(1);
        }

        // Request codes notificationId + 1 and notificationId + 2 keep the click and delete
        // PendingIntents apart; for example, ID 1000 gives click code 1001 and delete code 1002.
        noti.setContentIntent(getClickPendingIntent(context, bundle, notificationId));
        noti.setDeleteIntent(getDeletePendingIntent(context, notificationId));

        noti.setAutoCancel(true);
        noti.setContentText(pushMsg.notiMsg);
        noti.setContentTitle(pushMsg.notiTitle);
        noti.setTicker(pushMsg.notiMsg);
        noti.setLights(0x00000001, 1000, 2000);
        noti.setPriority(Notification.PRIORITY_MAX);

        int small = 0, large = 0;

        // From Lollipop the small and large icons come from separate resources, plus an optional
        // accent color. Below Lollipop the large-icon resource serves as the small icon and no
        // large icon is set. An icon ID of zero or less is skipped.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            small = PMSUtil.getIconId(context);
            large = PMSUtil.getLargeIconId(context);
            String color = PMSUtil.getNotiBackColor(context);
            if(color != null){
                noti.setColor(Color.parseColor(color));
            }
        }else{
            small = PMSUtil.getLargeIconId(context);
        }

        CLog.i("small icon :"+ small);
        if(small > 0){
            noti.setSmallIcon(small);
        }

        CLog.i("large icon :"+large);
        if(large > 0){//notification_large_icon
            noti.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), large));
        }

        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        //set ring
        if((am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)){
            if ("Y".equals(DataKeyUtil.getDBKey(context, "ring_flag")) ||
                    StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "ring_flag"))) {
                //set notification ring
                int soundId = PMSUtil.getNotiSound(context);

                CLog.d("notiSound : " + soundId);
                if(soundId > 0) {
                    noti.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId));
                } else{
                    noti.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                }
            }
        }

        //vibe flag
        if("Y".equals(DataKeyUtil.getDBKey(context, "vibe_flag")) ||
                StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "vibe_flag"))){
            //set vibrate
            noti.setDefaults(Notification.DEFAULT_VIBRATE);
        }

        // When stacking is off, cancelAll removes this app's earlier notifications, including the
        // summary, so only the newest push remains visible.
        boolean shouldStackableNotification = DataKeyUtil.getDBKey(context, "notification_stackable").equals("Y");
        boolean shouldGroupableNotification = DataKeyUtil.getDBKey(context, "notification_groupable").equals("Y");

        if (!shouldStackableNotification) {
            nm.cancelAll();
        }

        // Every push joins NOTIFICATION_GROUP. When both stacking and grouping are on, the
        // notification alerts only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            noti.setGroup(NOTIFICATION_GROUP);
            if ((shouldStackableNotification && shouldGroupableNotification)) {
                noti.setOnlyAlertOnce(true);
            }
        }

        nm.notify(notificationId, noti.build());

        // Called after notify so that the new notification is already among the active ones being
        // counted.
        updateNotificationSummary(context, false);
    }

    /**
     * 노티바 형태 이미지 config설정할 부분
     * @param context
     * @param bundle
     */
    @SuppressLint("NewApi")
    private synchronized void showNotificationImageStyle(Context context, Bundle bundle) {

        // Builds the same notification as the text style, but with a configurable content text, a
        // different light color, a guarded sound lookup, and a BigPictureStyle holding the
        // downloaded bitmap.
        CLog.i("showNotificationImageStyle");
        int notificationId = getNotificationId();

        bundle.putInt("notificationId", notificationId);
        PushMsg pushMsg = new PushMsg(bundle);

        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = DataKeyUtil.getDBKey(context, "noti_channel_id");
        if (StringUtil.isEmpty(channelId)) {
            channelId = "0";
        }
        NotificationCompat.Builder noti = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            channelId = createNotiChannel(context, nm, channelId);
            noti = new NotificationCompat.Builder(context, channelId);
        } else {
            noti = new NotificationCompat.Builder(context);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {  //os 7.1 아이콘 뱃지 정의
            noti.setNumber(1);
        }

        // The collapsed text is the configured big-content message, trimmed, unless that message
        // is null or blank, in which case notiMsg is used; for example, "  See photo " becomes
        // "See photo". The expanded summary line below still shows notiMsg.
        String notificationMessage = pushMsg.notiMsg;
        String bigContentMessage;
        if (PMSUtil.getBigNotiContextMsg(context) == null) {
            bigContentMessage = notificationMessage;
        } else {
            if (StringUtil.isEmpty(PMSUtil.getBigNotiContextMsg(context).trim())) {
                bigContentMessage = pushMsg.notiMsg;
            } else {
                bigContentMessage = PMSUtil.getBigNotiContextMsg(context).trim();
            }
        }

        //intent
        noti.setContentIntent(getClickPendingIntent(context, bundle, notificationId));
        noti.setDeleteIntent(getDeletePendingIntent(context, notificationId));

        noti.setAutoCancel(true);
        noti.setContentText(bigContentMessage);
        noti.setContentTitle(pushMsg.notiTitle);
        noti.setTicker(pushMsg.notiMsg);
        noti.setLights(0xFF00FF00, 1000, 2000);

        noti.setPriority(Notification.PRIORITY_MAX);

        int small = 0, large = 0;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            small = PMSUtil.getIconId(context);
            large = PMSUtil.getLargeIconId(context);
            String color = PMSUtil.getNotiBackColor(context);
            if(color != null){
                noti.setColor(Color.parseColor(color));
            }
        } else {
            small = PMSUtil.getLargeIconId(context);
        }

        CLog.i("small icon :"+ small);
        if(small > 0){
            noti.setSmallIcon(small);
        }

        CLog.i("large icon :"+large);
        if(large > 0){//notification_large_icon
            noti.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), large));
        }

        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        //set ring
        if((am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)){
            if("Y".equals(DataKeyUtil.getDBKey(context, "ring_flag")) ||
                    StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "ring_flag"))){
                // Any exception while resolving the sound is logged, and the notification is still
                // posted without a sound.
                try{
                    //set notification ring
                    int soundId = PMSUtil.getNotiSound(context);

                    CLog.d("notiSound : " + soundId);
                    if(soundId > 0) {
                        noti.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId));
                    } else{
                        noti.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    }
                } catch(Exception e){
                    CLog.e(e.getMessage());
                }
            }
        }

        //vibe flag
        if("Y".equals(DataKeyUtil.getDBKey(context, "vibe_flag")) ||
                StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "vibe_flag"))){
            //set vibrate
            noti.setDefaults(Notification.DEFAULT_VIBRATE);
        }

        // This only logs; bigPicture is still called with the current bitmap.
        if(mPushImage == null){
            CLog.e("mPushImage is null");
        }
        //set large image
        noti.setStyle(new NotificationCompat.BigPictureStyle(noti)
                .bigPicture(mPushImage)
                .setBigContentTitle(pushMsg.notiTitle)
                .setSummaryText(pushMsg.notiMsg)
        );

        boolean shouldStackableNotification = DataKeyUtil.getDBKey(context, "notification_stackable").equals("Y");
        boolean shouldGroupableNotification = DataKeyUtil.getDBKey(context, "notification_groupable").equals("Y");

        if (!shouldStackableNotification) {
            nm.cancelAll();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            noti.setGroup(NOTIFICATION_GROUP);
            if ((shouldStackableNotification && shouldGroupableNotification)) {
                noti.setOnlyAlertOnce(true);
            }
        }

        nm.notify(notificationId, noti.build());

        updateNotificationSummary(context, false);
    }

    /**
     * 수신자 코드에서 사용할 Intent를 정의해준다.
     */
    private PendingIntent getClickPendingIntent(Context context, Bundle bundle, int notificationId) {
        // Sends the tap back to this receiver as ACTION_PUSH_CLICK with the full message bundle,
        // so onReceive can forward it through sendClickEvent and recount the summary.
        // FLAG_IMMUTABLE exists from API 23, and Android 12 and later require a PendingIntent to
        // declare its mutability.
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction("ACTION_PUSH_CLICK");
        intent.putExtras(bundle);

        return PendingIntent.getBroadcast(context, notificationId + 1, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The delete intent carries no extras; onReceive only needs its action to recount the summary.
     */
    private PendingIntent getDeletePendingIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction("ACTION_PUSH_DELETE");

        return PendingIntent.getBroadcast(context, notificationId + 2, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Resolution order: if noti_receiver_class names a class that loads, the intent is explicit to
     * that class and takes noti_receiver as its action when set. Otherwise it is an implicit
     * broadcast whose action is noti_receiver, or a built-in default action when that property is
     * null. Either way it carries the message bundle.
     */
    private void sendClickEvent(Context context, Bundle extradata) {
        Intent innerIntent = null;
        String receiverClass = ProPertiesFileUtil.getString(context, "noti_receiver_class");
        String receiverIntent = ProPertiesFileUtil.getString(context, "noti_receiver");

        CLog.i("getClickPendingIntent receiverClass" + " : " + receiverClass);
        CLog.i("getClickPendingIntent receiverAction" + " : " + receiverIntent);

        if(receiverClass != null){
            try {
                Class<?> clz = Class.forName(receiverClass);
                innerIntent = new Intent(context, clz).putExtras(extradata);

                if(receiverIntent != null){
                    innerIntent.setAction(receiverIntent);
                }
            } catch (ClassNotFoundException e) {
                // A class name that does not load is logged, and the implicit fallback below is
                // used.
                CLog.e(e.getMessage());
            }
        }

        if(innerIntent == null){
            CLog.d("innerIntent == null");
            if(receiverIntent == null){
                receiverIntent = "com.tms.sdk.notification";
            }
            // setPackage limits the implicit broadcast to receivers inside this app.
            innerIntent = new Intent(receiverIntent).putExtras(extradata).setPackage(context.getPackageName());
        }

        context.sendBroadcast(innerIntent);
    }

    /**
     * show popup
     * @param context
     * @param extradata
     */
    private synchronized void showPopup(Context context, Bundle extradata) {
        // When getNotiOrPopup is true and the message type is "T", a short toast with notiMsg
        // replaces the popup. Otherwise the activity named by push_popup_activity is started, and
        // an empty property means no popup at all. Any exception is caught and printed, so a
        // failed popup never affects the notification already posted.
        try{
            PushMsg pushMsg = new PushMsg(extradata);

            if(PMSUtil.getNotiOrPopup(context) && pushMsg.msgType.equals("T")){
                Toast.makeText(context, pushMsg.notiMsg, Toast.LENGTH_SHORT).show();
            }else{
                String pushPopupActivity = ProPertiesFileUtil.getString(context, "push_popup_activity");

                if(StringUtil.isEmpty(pushPopupActivity)) {
                    return;
                }

                // PushPopupActivity is the fallback when the named class cannot be loaded.
                Class<?> clz = PushPopupActivity.class;
                try {
                    clz = Class.forName(pushPopupActivity);
                } catch (ClassNotFoundException e) {
                    CLog.e(e.getMessage());
                }

                CLog.i("pushPopupActivity :" + pushPopupActivity);
                Intent intent = new Intent(context, clz);
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver context is not an
                // Activity; NO_HISTORY keeps the popup out of the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(extradata);

                // When getPopupActivity is true, the popup opens only if isOtherApp reports a
                // suitable top app; otherwise it always opens.
                if(PMSUtil.getPopupActivity(context)){
                    if(isOtherApp(context)){
                        context.startActivity(intent);
                    }
                }else{
                    context.startActivity(intent);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the screen is unlocked and the top app is this app, or, with
     * push_popup_showing_flag "Y", also a package whose name contains "launcher" or "locker" or is
     * one of three fixed home or search packages. A locked screen always returns false. Android 9
     * and later check isKeyguardLocked; earlier versions use inKeyguardRestrictedInputMode.
     */
    @SuppressLint("DefaultLocale")
    private boolean isOtherApp(Context context){
        KeyguardManager kMgr = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        boolean isLockScr;

        //sdk 28부터 deprecated
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (kMgr.isKeyguardLocked()) {
                CLog.d("screen is locked");
                isLockScr = true;
            } else {
                CLog.d("screen is unlocked");
                isLockScr = false;
            }
        } else {
            if (kMgr.inKeyguardRestrictedInputMode()) {
                CLog.d("screen is locked");
                isLockScr = true;
            } else {
                CLog.d("screen is unlocked");
                isLockScr = false;
            }
        }

        if(!isLockScr){
            String packageName;
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Above KitKat Watch, the hidden processState field is read by reflection from each
            // foreground process, and the first one whose state equals START_TASK_TO_FRONT is
            // taken as the top app, with its process name used as the package name. If none
            // matches, the method returns false. Older versions take the top activity of the first
            // running task.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH){
                RunningAppProcessInfo currentInfo = null;
                Field field = null;
                try {
                    field = RunningAppProcessInfo.class.getDeclaredField("processState");
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                List<RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();
                for (RunningAppProcessInfo app : appList) {
                    if (field != null && app.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        Integer state = null;
                        try {
                            state = field.getInt(app);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        if (state != null && state == START_TASK_TO_FRONT) {
                            currentInfo = app;
                            break;
                        }
                    }
                }
                if (currentInfo == null) {
                    return false;
                }
                packageName = currentInfo.processName;
            }else{
                ComponentName cn = activityManager.getRunningTasks(10).get(0).topActivity;
                packageName = cn.getPackageName();
            }

            CLog.e("TOP Activity : "+packageName);

            if("Y".equals(ProPertiesFileUtil.getString(context,"push_popup_showing_flag"))){
                // The launcher and locker checks are substring matches on the lower-cased name;
                // the other names must match exactly.
                if(packageName.toLowerCase().indexOf("launcher") != -1 || packageName.toLowerCase().indexOf("locker") != -1 ||
                        packageName.equals("com.google.android.googlequicksearchbox") || packageName.equals("com.cashslide") ||
                        packageName.equals("com.kakao.home")){
                    return true;
                }else if(packageName.equals(context.getPackageName())){
                    return true;
                }
            }else{
                // Without the showing flag, only this app's own package being on top allows the
                // popup.
                if(packageName.equals(context.getPackageName())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * check image payload url
     * @param bundle
     * @return
     */
    private boolean isImagePush(Bundle bundle){
        // Returns true only on a new-style OS when notiImg is non-empty and contains "http"
        // anywhere; for example, "img/a.png" gives false. Each failing case, including a null
        // bundle, throws and is caught, logged and turned into false.
        try {
            if(!PhoneState.isNotificationNewStyle()) {
                throw new Exception("wrong os version");
            }

            String notiImg = bundle.getString("notiImg");
            CLog.i("notiImg:"+notiImg);

            if(notiImg == null || "".equals(notiImg) || notiImg.indexOf("http") == -1) {
                throw new Exception("no image type");
            }
            return true;
        } catch (Exception e) {
            CLog.e("isImagePush:" + e.getMessage());
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private String createNotiChannel(Context context, NotificationManager notificationManager, String channelId) {
        // Returns channelId unchanged and only creates the channel when none exists with that ID.
        // An existing channel keeps its first settings, because Android does not let an app change
        // a channel's sound, vibration or importance after creation. Here vibe and ring need
        // exactly "Y", whereas the builder path also treats an empty flag as on.
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);

        boolean isShowBadge = DataKeyUtil.getDBKey(context, "notification_badge_enable").equals("Y");
        boolean isEnableVibe = "Y".equals(DataKeyUtil.getDBKey(context, "vibe_flag"));
        "Y".equals(ProPertiesFileUtil.getString(context, "noti_group_flag"));
        boolean isPlaySound = "Y".equals(DataKeyUtil.getDBKey(context, "ring_flag"));

        CLog.d("AppSetting " + "isShowBadge " + isShowBadge + " isPlaySound " + isPlaySound + " isEnableVibe " + isEnableVibe);

        if (channel == null) {
            CLog.d("notification channel is initialized");

            // The channel is named after the application, with high importance so that pushes show
            // as heads-up.
            channel = new NotificationChannel(channelId, PMSUtil.getApplicationName(context), NotificationManager.IMPORTANCE_HIGH);  //IMPORANCE_HIGH 가 NOTIFICATON_AS_STRING.PRIORITY_MAX와 같은 개념
            channel.setShowBadge(isShowBadge);
            channel.enableVibration(isEnableVibe);
            channel.setLightColor(1);
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // The vibration pattern alternates off and on durations: 1000 ms wait, then 1000 ms
            // vibrate.
            if (isEnableVibe) {
                channel.setVibrationPattern(new long[]{1000, 1000});
            }

            if (isPlaySound) {
                Uri uri;
                try {
                    int soundId = PMSUtil.getNotiSound(context);
                    // A sound ID of zero or less throws on purpose so that the catch picks the
                    // default notification tone; any other failure ends the same way.
                    if (soundId <= 0) {
                        throw new Exception("default ringtone is set");
                    }
                    uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId);
                    CLog.d("notiSound " + soundId + " uri " + uri.toString());
                } catch (Exception e) {
                    uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
                channel.setSound(uri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                CLog.d("setChannelSound " + "ring with initialize notichannel");
            } else {
                // Passing null for the sound makes the channel silent.
                channel.setSound(null, null);
                CLog.d("setChannelSound " + "muted with initialize notichannel");
            }

            notificationManager.createNotificationChannel(channel);
        } else {
            CLog.d("notification channel is exist");
        }

        return channelId;
    }

    /**
     * Get notices for identifiers
     *
     * @return notification id derived from the current time.
     */
    public int getNotificationId() {
        // The remainder keeps the result within 0 to Integer.MAX_VALUE - 1. For example,
        // 1,700,000,000,000 ms gives 1,700,000,000,000 - 791 × 2,147,483,647 = 1,340,435,223.
        return (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
    }

    /**
     * 노티 ID 동일 시 통합하기 위한 NotificationCompat 생성 및 알람 활성화 method
     * @param context
     * @param shouldClear
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void updateNotificationSummary(Context context, boolean shouldClear) {

        // Runs only above Android 6.0 and only when both stacking and grouping are "Y". The count
        // starts at the number of active notifications. Each one with a non-empty group key loses
        // one if the key lacks NOTIFICATION_GROUP and another if it is the summary itself. For
        // example, three grouped pushes plus an existing summary give 4 - 1 = 3.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            boolean shouldStackableNotification = DataKeyUtil.getDBKey(context, "notification_stackable").equals("Y");
            boolean shouldGroupableNotification = DataKeyUtil.getDBKey(context, "notification_groupable").equals("Y");

            if (!shouldStackableNotification || !shouldGroupableNotification) return;

            StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
            int numberOfNotifications = statusBarNotifications.length;
            for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                if (!TextUtils.isEmpty(statusBarNotification.getGroupKey())) {
                    if (!statusBarNotification.getGroupKey().contains(NOTIFICATION_GROUP)) {
                        numberOfNotifications -= 1;
                    }
                    if (statusBarNotification.getId() == NOTIFICATION_SUMMARY_ID) {
                        numberOfNotifications -= 1;
                    }
                }
            }
            CLog.i("numberOfNotifications " + numberOfNotifications);

            // With at least one push counted, the summary is posted or replaced under
            // NOTIFICATION_SUMMARY_ID; with none left, it is cancelled.
            if (numberOfNotifications >= 1) {
                String channelId = DataKeyUtil.getDBKey(context, "noti_channel_id");
                if (StringUtil.isEmpty(channelId)) {
                    channelId = "0";
                }
                NotificationCompat.Builder notificationBuilder = null;
                // A channel is used only when the app's target SDK is also above 25.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 && PMSUtil.getTargetVersion(context) > 25) {
                    channelId = createNotiChannel(context, notificationManager, channelId);
                    notificationManager.getNotificationChannel(channelId);
                    notificationBuilder = new NotificationCompat.Builder(context, channelId);
                } else {
                    notificationBuilder = new NotificationCompat.Builder(context);
                }

                // GROUP_ALERT_SUMMARY silences the children of the group so that only the summary
                // may alert, and setOnlyAlertOnce keeps updates to the summary silent.
                notificationBuilder.setContentTitle(PMSUtil.getApplicationName(context))
                        .setPriority(NotificationCompat.PRIORITY_MIN)
                        .setContentText("새로운 메시지가 있습니다")
                        .setGroup(NOTIFICATION_GROUP)
                        .setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY)
                        .setOnlyAlertOnce(true)
                        .setAutoCancel(true)
                        .setGroupSummary(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android 8.0 the subtext shows the counted number of unread pushes.
                    notificationBuilder.setSubText(numberOfNotifications + "개의 안 읽은 메시지");
                }

                // Each line is the ticker text of an active notification other than the summary,
                // taken from all active notifications, counted or not.
                NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
                for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                    if (statusBarNotification.getId() != NOTIFICATION_SUMMARY_ID) {
                        style.addLine(statusBarNotification.getNotification().tickerText);
                    }
                }
                notificationBuilder.setStyle(style);

                int small = 0, large = 0;

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    small = PMSUtil.getIconId(context);
                    large = PMSUtil.getLargeIconId(context);
                    String color = PMSUtil.getNotiBackColor(context);
                    if(color != null){
                        notificationBuilder.setColor(Color.parseColor(color));
                    }
                }else{
                    small = PMSUtil.getLargeIconId(context);
                }

                CLog.i("small icon :"+ small);
                if(small > 0){
                    notificationBuilder.setSmallIcon(small);
                }

                CLog.i("large icon :"+large);
                if(large > 0){//notification_large_icon
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), large));
                }

                // Reusing the fixed ID replaces the previous summary instead of adding another.
                notificationManager.notify(NOTIFICATION_SUMMARY_ID, notificationBuilder.build());
            } else {
                // Cancelling removes a stale summary once the last counted push is gone, for
                // example after the delete action.
                notificationManager.cancel(NOTIFICATION_SUMMARY_ID);
            }

        }
    }
}
