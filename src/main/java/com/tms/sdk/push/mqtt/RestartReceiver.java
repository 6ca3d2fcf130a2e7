/*
 * Starts the MQTT connection on "MQTT.START" or "MQTT.FORCE_START", which are handled the same
 * way. This happens only when the private push flag is stored and neither that flag nor the
 * private mode is "N". The receiver reads the server URL and app user ID, splits the URL into
 * scheme, host and port, and creates the shared MqttManager with this context if none exists.
 * connect then creates, reuses or replaces the connection, and start is called on the result. Any
 * exception on that path is logged.
 */
package com.tms.sdk.push.mqtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.notification.PrefStore;

import app.notification.TmsLogger;
import app.notification.UserInfo;

import java.net.URI;

/**
 * MQTT 시작 action을 받아 소켓 연결을 시작하는 리시버입니다.
 */
public class RestartReceiver extends BroadcastReceiver {
    /**
     * 수신된 Action값을 처리합니다.
     * MQTT.START 또는 MQTT.FORCE_START일 때 서버에 접속합니다.
     * @param context A instance of context.
     * @param intent A instance of intent
     */
    @Override
    public final synchronized void onReceive(Context context, Intent intent) {
        String receivedAction;
        URI serverUri;
        String url;
        String hostName;
        String scheme;
        int port;

        if (intent == null) {
            TmsLogger.warn("[ RestartReceiver ] intent is null");
            return;
        }
        receivedAction = intent.getAction();
        if(TextUtils.isEmpty(receivedAction)){
            TmsLogger.warn("[ RestartReceiver ] intent action is empty");
            return;
        }
        // An unset "private_flag" counts as disabled, the same as an explicit "N".
        if (TextUtils.isEmpty(PrefStore.getPref(context, "private_flag"))) {
            TmsLogger.warn("[ RestartReceiver ] private is not enabled");
            return;
        } else if ("N".equals(UserInfo.getPrivateMode(context)) || "N".equals(PrefStore.getPref(context, "private_flag"))) {
            TmsLogger.warn("[ RestartReceiver ] private is not enabled");
            return;
        }

        Log.d("TAG", "Device build version: " + Build.VERSION.SDK_INT + ", Release version: " + Build.VERSION.RELEASE);

        if ("MQTT.FORCE_START".equals(receivedAction) || "MQTT.START".equals(receivedAction)) {
            try {
                url = UserInfo.getServerUrl(context);
                if(TextUtils.isEmpty(url)){
                    TmsLogger.warn("url is empty");
                    return;
                }
                MqttManager instance;

                String appUserId = PrefStore.getPref(context, "app_user_id");
                if(TextUtils.isEmpty(appUserId)){
                    TmsLogger.warn("appUserId is null");
                    return;
                }

                serverUri = new URI(url);
                scheme = serverUri.getScheme();
                hostName = serverUri.getHost();
                port = serverUri.getPort();
                // The first start fixes the manager's context, and later broadcasts reuse that
                // instance.
                if(MqttManager.instance == null){
                    instance = new MqttManager();
                    instance.context = context;
                    MqttManager.instance = instance;
                }

                MqttManager.instance.connect(appUserId, scheme, port, hostName);

                if(MqttManager.instance == null){
                    TmsLogger.error("MQTTBinder is null");
                    throw new RuntimeException();
                }

                // connect may have dropped a connection that had no protocol, leaving nothing to
                // start.
                if(MqttManager.connection == null){
                    TmsLogger.warn("service is null");
                }else{
                    // The connection is made asynchronously, and the login result goes to
                    // ConnectListener.
                    MqttManager.connection.start();
                }
            }catch (Exception e){
                TmsLogger.error("Receiver error(mqtt) " + e.getMessage());
            }
        }else{
            TmsLogger.warn("[ RestartReceiver ] not support action: " + receivedAction);
        }
    }
}
