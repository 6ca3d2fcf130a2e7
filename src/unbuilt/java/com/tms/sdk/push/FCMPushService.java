package com.tms.sdk.push;

import android.content.Intent;
import android.text.TextUtils;

import be.a_2;

import com.google.firebase.messaging.FirebaseMessagingService;

import support.PrefStore;

import app.notification.SdkLogger;
import app.notification.SdkUtils;
import app.notification.UserInfo;

import ha.x_2;

import org.json.JSONObject;

/**
 * FCM 서비스를 제어하는 클래스입니다.
 * 수신한 메시지를 PushReceiver로 전달하므로, PushReceiver가
 * AndroidManifest.xml에 등록되어 있어야 합니다.
 */
public class FCMPushService extends FirebaseMessagingService {
    // 메시지 수신
    @Override
    public final void d(x_2 remoteMessage) {
        String from = remoteMessage.a.getString("from");
        if (!TextUtils.isEmpty(from)) {
            SdkLogger.info("FCM OnMessageReceived From : " + from + "\npayload : " + remoteMessage.j());
            try {
                handleRemoteMessage(remoteMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SdkLogger.warn("remoteMessage.getFrom() is empty");
        }
    }

    // 메시지 전송 완료
    @Override
    public final void e(String msgId) {
        SdkLogger.info("onMessageSent() " + msgId);
    }

    // 새 토큰 발급
    @Override
    public final void f(String token) {
        if (!TextUtils.isEmpty(token)) {
            PrefStore.setPref(this.getApplicationContext(), "registration_id", token);
            SdkLogger.info("onNewToken, registration ID = " + token);
        } else {
            SdkLogger.info("onNewToken() token is null");
        }
    }

    // 메시지 전송 오류
    @Override
    public final void g(String msgId, a_2 error) {
        SdkLogger.info("onSendError() " + msgId + ", " + error.toString());
    }

    public final void handleRemoteMessage(final x_2 remoteMessage) {
        String gcmProjectID = PrefStore.getPref(FCMPushService.this, "gcm_project_id");

        if (TextUtils.isEmpty(gcmProjectID)) {
            gcmProjectID = PrefStore.getPrefFallback(FCMPushService.this, "gcm_project_id");
            if (!TextUtils.isEmpty(gcmProjectID)) {
                if (!TextUtils.isEmpty(gcmProjectID)) {
                    PrefStore.setPref(FCMPushService.this, "gcm_project_id", gcmProjectID);
                }
            } else {
                gcmProjectID = SdkUtils.getProperty(this, "gcm_project_id");
            }
        }

        if (gcmProjectID.contains(remoteMessage.a.getString("from"))) {
            if (UserInfo.isComponentEnabled(getApplicationContext(), PushReceiver.class)) {
                Intent intent = new Intent(getApplicationContext(), PushReceiver.class);
                intent.setAction("com.google.android.fcm.intent.RECEIVE");
                intent.addCategory(getApplication().getPackageName());
                intent.putExtra("org.mosquitto.android.mqtt.MSG", new JSONObject(remoteMessage.j()).toString());
                intent.putExtra("remoteMessage", remoteMessage);

                sendBroadcast(intent);
            } else {
                SdkLogger.error("you must declare " + PushReceiver.class.getCanonicalName() + " on your AndroidManifest.xml first");
            }
        } else {
            SdkLogger.error("No Match SenderID from:" + remoteMessage.a.getString("from") + " set:" + gcmProjectID);
        }
    }
}
