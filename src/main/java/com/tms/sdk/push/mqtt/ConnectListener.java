package com.tms.sdk.push.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import app.notification.TmsLogger;

/**
 * MQTT 클라이언트에서 접속 이벤트를 처리하기 위한 리스너 클래스입니다.
 */
public final class ConnectListener implements IMqttActionListener {
    @Override
    public final void onSuccess(IMqttToken asyncActionToken) {
        // the app's topic is its app key (MqttManager.password), at QoS 1, as the SDK's MQTTBinder subscribes
        try {
            asyncActionToken.getClient().subscribe(MqttManager.getPassword(), 1);
        } catch (Exception e) {
            TmsLogger.error("[[ onSuccess ]] " + e.getMessage());
        }
    }

    @Override
    public final void onFailure(IMqttToken token, Throwable exception) {
    }
}
