package com.tms.sdk.push.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MQTT 클라이언트에서 메시지 이벤트를 처리하기 위한 리스너 클래스입니다.
 */
public final class MessageCallback implements MqttCallback {

    @Override
    public final void connectionLost(Throwable cause) {
    }

    @Override
    public final void deliveryComplete(IMqttDeliveryToken arg0) {
    }

    @Override
    public final void messageArrived(String arg0, MqttMessage arg1) {

    }
}
