/*
 * Receives FCM callbacks. New tokens are stored as "registration_id", send results are only
 * logged, and each incoming message with a non-empty sender goes to handleRemoteMessage. That
 * method looks up the expected sender ID in the preference store, then in its fallback, then in
 * the app properties. It forwards the message to PushReceiver by explicit broadcast only when the
 * sender matches and PushReceiver is enabled. Exceptions thrown while handling a message are
 * caught and printed.
 */
package com.tms.sdk.push;

import android.content.Intent;
import android.text.TextUtils;


import com.google.firebase.messaging.FirebaseMessagingService;

import app.notification.PrefStore;

import app.notification.TmsLogger;
import app.notification.TmsUtils;
import app.notification.UserInfo;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

/**
 * FCM 서비스를 제어하는 클래스입니다.
 * 수신한 메시지를 PushReceiver로 전달하므로, PushReceiver가
 * AndroidManifest.xml에 등록되어 있어야 합니다.
 */
public class FCMPushService extends FirebaseMessagingService {
    // 메시지 수신
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        if (!TextUtils.isEmpty(from)) {
            TmsLogger.info("FCM OnMessageReceived From : " + from + "\npayload : " + remoteMessage.getData());
            try {
                // Only messages with a non-empty sender get here, and the contains check in
                // handleRemoteMessage relies on that.
                handleRemoteMessage(remoteMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            TmsLogger.warn("remoteMessage.getFrom() is empty");
        }
    }

    // 메시지 전송 완료
    @Override
    public final void onMessageSent(String msgId) {
        TmsLogger.info("onMessageSent() " + msgId);
    }

    // 새 토큰 발급
    @Override
    public final void onNewToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            // Each new token overwrites the stored one.
            PrefStore.setPref(this.getApplicationContext(), "registration_id", token);
            TmsLogger.info("onNewToken, registration ID = " + token);
        } else {
            TmsLogger.info("onNewToken() token is null");
        }
    }

    // 메시지 전송 오류
    @Override
    public final void onSendError(String msgId, Exception error) {
        TmsLogger.info("onSendError() " + msgId + ", " + error.toString());
    }

    public final void handleRemoteMessage(final RemoteMessage remoteMessage) {
        String gcmProjectID = PrefStore.getPref(FCMPushService.this, "gcm_project_id");

        if (TextUtils.isEmpty(gcmProjectID)) {
            // A value found only in the fallback store is copied into the main store, so the next
            // message finds it on the first lookup.
            gcmProjectID = PrefStore.getPrefFallback(FCMPushService.this, "gcm_project_id");
            if (!TextUtils.isEmpty(gcmProjectID)) {
                if (!TextUtils.isEmpty(gcmProjectID)) {
                    PrefStore.setPref(FCMPushService.this, "gcm_project_id", gcmProjectID);
                }
            } else {
                // The property file is the last source, and its value is not written back.
                gcmProjectID = TmsUtils.getProperty(this, "gcm_project_id");
            }
        }

        // This is a substring test: sender "123" matches a stored "123" and also any longer stored
        // value that contains it, such as several IDs in one string.
        if (gcmProjectID.contains(remoteMessage.getFrom())) {
            if (UserInfo.isComponentEnabled(getApplicationContext(), PushReceiver.class)) {
                Intent intent = new Intent(getApplicationContext(), PushReceiver.class);
                intent.setAction("com.google.android.fcm.intent.RECEIVE");
                intent.addCategory(getApplication().getPackageName());
                // The data map is sent in two forms: as a JSON string under the same extra key the
                // MQTT path uses, and as the RemoteMessage itself.
                intent.putExtra("org.mosquitto.android.mqtt.MSG", new JSONObject(remoteMessage.getData()).toString());
                intent.putExtra("remoteMessage", remoteMessage);

                sendBroadcast(intent);
            } else {
                TmsLogger.error("you must declare " + PushReceiver.class.getCanonicalName() + " on your AndroidManifest.xml first");
            }
        } else {
            TmsLogger.error("No Match SenderID from:" + remoteMessage.getFrom() + " set:" + gcmProjectID);
        }
    }
}
