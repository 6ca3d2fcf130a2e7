package com.tms.sdk.push.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * MQTT 클라이언트에서 접속 이벤트를 처리하기 위한 리스너 클래스입니다.
 */
public final class ConnectListener implements IMqttActionListener {
    @Override
    public final void onSuccess(IMqttToken asyncActionToken) {

    }

    @Override
    public final void onFailure(IMqttToken token, Throwable exception) {
    }
}
