/*
 * Forwards each MQTT message payload to PushReceiver by explicit broadcast, using the shared
 * MqttManager context. Lost connections and delivery completions are ignored.
 */
package com.tms.sdk.push.mqtt;

import android.content.Intent;

import com.tms.sdk.push.PushReceiver;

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
        // hands the message to PushReceiver as the SDK's MQTTBinder does
        if (arg1 == null || arg1.getPayload() == null || MqttManager.instance == null) {
            // With no payload or no MqttManager.instance, there is either nothing to send or no
            // context to send it with, so the message is dropped.
            return;
        }
        Intent messageIntent = new Intent(MqttManager.instance.context, PushReceiver.class);
        messageIntent.setAction("org.mosquitto.android.mqtt.MSGRECVD");
        // The payload bytes are decoded with the platform default charset.
        messageIntent.putExtra("org.mosquitto.android.mqtt.MSG", new String(arg1.getPayload()));
        MqttManager.instance.context.sendBroadcast(messageIntent);
    }
}
