/*
 * Handles notification broadcasts. When the intent is addressed to the configured notification
 * receiver class and carries the app's notification action, it stops the service for the rich push
 * type named in the extras: AnimatedNotificationService for "A" and NotificationSlideService for
 * "S". The receiver class name comes from the preference store, then its fallback (which is copied
 * back), then the app properties. A log line is built along the way and written at the end.
 */
package com.tms.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.notification.PrefStore;

import app.notification.TmsLogger;
import app.notification.TmsUtils;
import app.notification.UserInfo;

import app.notification2.AnimatedNotificationService;
import app.notification2.NotificationSlideService;

/**
 * 푸시서버를 통해 알림메시지를 수신하기 위한 클래스입니다.
 */

public class NotificationReceiver extends BroadcastReceiver {
    public Context context;
    public Intent intent;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        StringBuilder logMsgBuilder = new StringBuilder("[NotificationReceiver] onReceive()");

        if (TextUtils.isEmpty(intent.getAction())) {
            TmsLogger.info(logMsgBuilder.append("intent action is null").toString());
            return;
        }
        // Notification Receiver 에서 동작하면 아래와 같이 처리를 수행한다.
        logMsgBuilder.append(" action=" + intent.getAction())
                .append(" notificationKey=" + intent.getStringExtra("richPushType"));
        String nofiticationReceiver = PrefStore.getPref(context, "noti_receiver_class");

        if (TextUtils.isEmpty(nofiticationReceiver)) {
            nofiticationReceiver = PrefStore.getPrefFallback(context, "noti_receiver_class");

            if (!TextUtils.isEmpty(nofiticationReceiver)) {
                PrefStore.setPref(context, "noti_receiver_class", nofiticationReceiver);
            } else {
                nofiticationReceiver = TmsUtils.getProperty(context, "noti_receiver_class");
            }
        }
        // Both tests must pass. For example, a broadcast sent to another class or carrying another
        // action stops nothing and is only logged.
        if (nofiticationReceiver.equals(intent.getComponent().getClassName())
                && UserInfo.getNotificationAction(context).equals(intent.getAction())) {
            String richPushType = intent.getStringExtra("richPushType");

            if (!TextUtils.isEmpty(richPushType)) {
                Intent callbackIntent;

                // Any other non-empty type stops no service.
                if ("A".equals(richPushType)) {
                    callbackIntent = new Intent(context, AnimatedNotificationService.class);
                    context.stopService(callbackIntent);
                } else if ("S".equals(richPushType)) {
                    callbackIntent = new Intent(context, NotificationSlideService.class);
                    context.stopService(callbackIntent);
                }
            }
        }

        TmsLogger.info(logMsgBuilder.toString());
    }
}
