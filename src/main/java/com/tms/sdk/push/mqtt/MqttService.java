/*
 * On a start or boot action passed in the "intentAction" extra, dimly wakes the screen for up to
 * 30 seconds if it is off. It then requires a stored app user ID and stops itself if there is
 * none. The server URL is parsed on create, and again on start if that parse left it null.
 * ReleaseHandler releases the wake lock after the delay through ReleaseWakeLockTask, which reads
 * the public wakeLock field. onDestroy removes pending close messages from the shared MQTT
 * connection. Every path of onStartCommand returns START_NOT_STICKY.
 */
package com.tms.sdk.push.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import app.notification.PrefStore;

import app.notification.TmsLogger;
import app.notification.UserInfo;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * MQTT 시작 요청을 받으면 화면이 꺼져 있을 때 잠시 wakelock을 잡아두는 서비스 클래스입니다.
 * @deprecated 더 이상 사용하지 않는 서비스입니다.
 */
@Deprecated
public final class MqttService extends Service{
    /**
     * Created together with the service, so it uses the looper of the thread that creates the
     * service.
     */
    public final ReleaseHandler handler = new ReleaseHandler(this);
    public URI serverUri;
    /**
     * Created on the first start action and reused afterwards; ReleaseWakeLockTask reads it.
     */
    public PowerManager.WakeLock wakeLock;
    public Intent lastIntent;
    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // When an instance and a connection exist, queued close messages are removed so they
            // cannot disconnect after the service is gone. Every exception here is swallowed.
            if(MqttManager.instance == null){
                TmsLogger.error("MQTTBinder is null");
                throw new RuntimeException();
            }else{
                if (MqttManager.connection != null) {
                    if (MqttManager.instance == null) {
                        TmsLogger.error("MQTTBinder is null");
                        throw new RuntimeException();
                    }
                    MqttManager.connection.messageHandler.removeMessages(MqttManager.closeMessageId);
                }
            }
        }catch (Exception ignore){}
        TmsLogger.info("onDestroy()");
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        TmsLogger.info("onStartCommand()");

        String receivedAction;
        String scheme;
        String hostName;
        String protocolId;
        int port;

        PowerManager powerManager;
        PowerManager.WakeLock partialWakeLock;

        try {
            if(serverUri == null){
                serverUri = new URI(UserInfo.getServerUrl(getApplicationContext()));
            }
            TmsLogger.info("(MQTT) serverUrl: " + UserInfo.getServerUrl(getApplicationContext()));
            scheme = serverUri.getScheme();
            hostName = serverUri.getHost();
            port = serverUri.getPort();

            // A null intent ends the call; the URI has already been parsed above.
            if (intent == null) {
                return START_NOT_STICKY;
            }
            lastIntent = intent;
            receivedAction = intent.getStringExtra("intentAction");
            TmsLogger.info("receivedAction : " + receivedAction);

            if ("MQTT.START".equals(receivedAction) || "MQTT.FORCE_START".equals(receivedAction)
                    || Intent.ACTION_BOOT_COMPLETED.equals(receivedAction)) {
                powerManager = (PowerManager) getSystemService(POWER_SERVICE);

                if (wakeLock == null) {
                    // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
                    // SCREEN_DIM keeps it dim.
                    wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                                       | PowerManager.SCREEN_DIM_WAKE_LOCK, "myapp:mywakelocktag" );
                }
                partialWakeLock = wakeLock;
                // Acquired only while the screen is off and the lock is not already held, so
                // repeated starts do not stack acquisitions. Message 34590, sent after 30 000 ms,
                // releases it.
                if (!powerManager.isScreenOn() && !partialWakeLock.isHeld()) {
                    partialWakeLock.acquire();
                    handler.sendEmptyMessageDelayed(34590, 30 * 1000);
                }
            }

            protocolId = PrefStore.getPref(getApplicationContext(), "app_user_id");
            // Without an app user ID, the service stops itself using the intent it was started
            // with, then returns.
            if(TextUtils.isEmpty(protocolId)){
                try {
                    TmsLogger.warn("AppUserId is null, Please ZalreRen first");
                    stopService(lastIntent);
                } catch (Exception ignore) {
                }
                return START_NOT_STICKY;
            }
        } catch (Exception e) {
            TmsLogger.error(e.getMessage());
            return START_NOT_STICKY;
        }
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }

    @Override
    public final void onCreate() {
        TmsLogger.info("onCreate()");
        super.onCreate();
        try {
            // A malformed URL leaves serverUri null, and onStartCommand tries the parse again.
            serverUri = new URI(UserInfo.getServerUrl(getApplicationContext()));
        } catch (URISyntaxException e){
            TmsLogger.error(e.getMessage());
        }
    }
}
